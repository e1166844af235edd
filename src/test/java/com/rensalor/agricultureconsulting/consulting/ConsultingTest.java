/*
 * Robolectric tests of the free consulting tab: listing experts by category, opening an expert,
 * entering the problem text and photos, submitting it through the IM client and following the chat
 * it opens. The Gallery provider, registered under the authority media before each test, answers
 * media queries from a static list of rows that the gallery helper and AlbumPickerTest fill with
 * PNG files they write. The helpers chain: startChat runs freeExpert and then follows to
 * StartChatActivity, camera and gallery add photos through the add cell's dialog, and submit taps
 * the button and collects what RongIMClient.getSentMessages reports. The tests that consult log in
 * first with Screen.login and a new phone number.
 */
package com.rensalor.agricultureconsulting.consulting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.index.ExpertInfoActivity;
import com.rensalor.agricultureconsulting.index.StartChatActivity;
import com.rensalor.agricultureconsulting.util.Bimp;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The free consulting tab, starting a consultation, chat. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingTest {

	/** The phone's media store as the gallery and the camera's file scan see it: rows {_id, _data, bucket_id, bucket_display_name}. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static rows of {id, path, bucket id, bucket name}; they outlive a single test, so each
		 * test clears them before use.
		 */
		static final List<Object[]> rows = new ArrayList<>();
		static final List<String> COLUMNS = Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name");

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Builds a cursor with exactly the requested columns, each of which must be one of
			// COLUMNS; a URI ending in media returns every row, any other only the rows whose id
			// equals its last segment, e.g. .../media/2 gives row 2 alone.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				if ("media".equals(uri.getLastPathSegment()) || String.valueOf(row[0]).equals(uri.getLastPathSegment())) {
					Object[] values = new Object[projection.length];
					for (int i = 0; i < projection.length; i++) {
						values[i] = row[COLUMNS.indexOf(projection[i])];
					}
					cursor.addRow(values);
				}
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers every call with the same content URI, ending in media/0, under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/0"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Before each test: resets the static expert-list flag, empties and registers Gallery again,
	 * and reports external storage as mounted.
	 */
	@Before
	public void phone() {
		// A fresh process: the list cache flag is static, while Robolectric gives every test empty preferences.
		Constant.ISLOCAL_CONSULTING_EXPERTLIST = false;
		Gallery.rows.clear();
		Robolectric.setupContentProvider(Gallery.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Writes a black w by h PNG with the JVM's ImageIO, creating the parent folders; size later
	 * reads the same dimensions back.
	 */
	static File png(File file, int w, int h) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/**
	 * Depth-first search for the first visible TextView with exactly this text; unlike
	 * Screen.texts it also descends into hidden groups, and it returns null when nothing matches.
	 */
	static View find(View root, String text) {
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView
				&& text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/** Tab 1 of the main screen, a tap on the free expert's cell, the detail loaded. */
	static ExpertInfoActivity freeExpert(IndexActivity main, String name) {
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
		// Waits for the expert's name, then clicks the name's parent, the expert's cell.
		Screen.waitFor(() -> find(main, name) != null);
		((View) find(main, name).getParent()).performClick();
		ExpertInfoActivity info = Screen.follow(main, ExpertInfoActivity.class);
		// Waits until the detail has loaded the same name, then settles its other requests.
		Screen.waitFor(() -> name.equals(((TextView) info.findViewById(R.id.expert_name)).getText().toString()));
		Screen.settle();
		return info;
	}

	/** The logged-in user opens a free expert's detail and taps 咨询. */
	static StartChatActivity startChat(IndexActivity main, String name) {
		ExpertInfoActivity info = freeExpert(main, name);
		info.findViewById(R.id.bt_bottom_consult).performClick();
		return Screen.follow(info, StartChatActivity.class);
	}

	/** The chat screen the IM stand-in opened through the manifest's rong:// filter. */
	static RongYunChatActivity followChat(Activity from) {
		// The intent is resolved through the package manager, so the manifest's filter, not an
		// explicit class, must route it to RongYunChatActivity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no chat started", intent);
		assertEquals(RongYunChatActivity.class.getName(),
				from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(RongYunChatActivity.class, intent).setup().get();
	}

	/** A finger drag down from the top of the list, then released. */
	static void pullDown(View list) {
		// The same gesture as NewsTest's pull downwards: 40 moves of 20 px from y 10, released at
		// y 810.
		float x = list.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + 20 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 810, 0));
	}

	static GridView photos(StartChatActivity start) {
		return (GridView) start.findViewById(R.id.mgv_photo);
	}

	static void tapAdd(StartChatActivity start, int button) {
		GridView grid = photos(start);
		// The last cell of the photo grid is taken as the add button; its dialog's top button
		// starts the camera, its centre button the gallery.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	static void camera(StartChatActivity start, int w, int h, int result) throws Exception {
		tapAdd(start, R.id.dialog_top);
		// The capture must be started for a result; the test writes the photo file itself at
		// temp_photo.jpg in external storage before delivering the given result code.
		Intent shot = shadowOf(start).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", shot.getAction());
		png(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg"), w, h);
		shadowOf(start).receiveResult(shot, result, null);
	}

	static void gallery(StartChatActivity start, int w, int h) throws Exception {
		tapAdd(start, R.id.dialog_center);
		Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The new id is one past the row count, e.g. 3 after two rows, and the result URI ends in
		// that id, so Gallery's query returns only this row.
		int id = Gallery.rows.size() + 1;
		File file = png(new File(start.getCacheDir(), "pick" + id + ".png"), w, h);
		Gallery.rows.add(new Object[]{id, file.getPath(), "camera", "Camera"});
		shadowOf(start).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/" + id)));
	}

	/** Submits and returns what went out through the IM: the text, then the images (sent from a worker) as "WxH". */
	static List<String> submit(StartChatActivity start) {
		// Expects one text message plus one image per entry in Bimp.drr, e.g. 1 + 2 = 3 for two
		// photos; the wait uses at least that many because images arrive from a worker.
		int before = RongIMClient.getSentMessages().size();
		int expected = before + 1 + Bimp.drr.size();
		start.findViewById(R.id.bt_bottom_consult).performClick();
		Screen.waitFor(() -> start.isFinishing() && RongIMClient.getSentMessages().size() >= expected);
		Screen.settle();
		List<String> texts = new ArrayList<>();
		List<String> images = new ArrayList<>();
		// Reads only the messages added since the count above; texts come first in the result,
		// then each image's size read from its local file.
		for (Message m : RongIMClient.getSentMessages().subList(before, RongIMClient.getSentMessages().size())) {
			if (m.getContent() instanceof TextMessage) {
				texts.add(((TextMessage) m.getContent()).getContent());
			} else {
				images.add(size(((ImageMessage) m.getContent()).getLocalUri().getPath()));
			}
		}
		texts.addAll(images);
		return texts;
	}

	/**
	 * Decodes only the bounds, so no bitmap is allocated; a 40 by 30 file gives "40x30".
	 */
	static String size(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return o.outWidth + "x" + o.outHeight;
	}

	@Test
	public void freeConsultingTabListsCategoriesAndOpensTheExpert() {
		IndexActivity main = AppStartTest.startMain();
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
		Screen.waitFor(() -> find(main, "马丽") != null);
		List<String> texts = Screen.texts(main);
		// The first six visible texts: the tab title, then each category followed by its experts.
		assertEquals(Arrays.asList("免费咨询", "农业", "马丽", "何平", "园艺", "朱强"), texts.subList(0, 6));

		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.lv_consult);
		pullDown(list);
		// The pull must put the list into refreshing at once, before any reply arrives.
		assertTrue(list.isRefreshing());
		Screen.waitFor(() -> !list.isRefreshing());
		Screen.waitFor(() -> find(main, "朱强") != null);

		((View) find(main, "朱强").getParent()).performClick();
		ExpertInfoActivity info = Screen.follow(main, ExpertInfoActivity.class);
		// 朱强's cell passes type "4" to the detail, and there book_bt is invisible while keeping
		// its space.
		assertEquals("4", info.getIntent().getStringExtra("type"));
		Screen.waitFor(() -> Screen.texts(info).contains("朱强"));
		assertEquals(View.INVISIBLE, info.findViewById(R.id.book_bt).getVisibility());
	}

	@Test
	public void consultationSendsTheProblemAndPhotosAndOpensTheChat() throws Exception {
		// A new phone number gives a user with no earlier consultation.
		Screen.login(Screen.newPhone());
		IndexActivity main = AppStartTest.startMain();
		StartChatActivity start = startChat(main, "马丽");
		camera(start, 40, 30, Activity.RESULT_OK);
		gallery(start, 20, 50);
		// Two photos plus the add cell make three grid children.
		Screen.waitFor(() -> photos(start).getChildCount() == 3);
		((EditText) start.findViewById(R.id.edt_input)).setText("玉米叶子发黄怎么办");

		// The text goes out first, then the camera photo (40x30) and the gallery photo (20x50), in
		// the order they were added.
		assertEquals(Arrays.asList("玉米叶子发黄怎么办", "40x30", "20x50"), submit(start));
		RongYunChatActivity chat = followChat(start);
		assertEquals("马丽专家", ((TextView) chat.findViewById(R.id.top_title)).getText().toString());

		// Keeps the last sent image message that is 40x30 and passes it to the conversation
		// listener as a tap in the chat.
		Message first = null;
		for (Message m : RongIMClient.getSentMessages()) {
			if (m.getContent() instanceof ImageMessage && "40x30".equals(size(((ImageMessage) m.getContent()).getLocalUri().getPath()))) {
				first = m;
			}
		}
		RongIM.getConversationBehaviorListener().onMessageClick(chat, null, first);
		RongYunImageMessageActivity big = Screen.follow(chat, RongYunImageMessageActivity.class);
		ImageView image = (ImageView) big.findViewById(R.id.image);
		// The large image loads asynchronously; the wait ends when its bitmap is 40 wide, then its
		// height must be 30.
		Screen.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
		assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void problemTextAndPhotoListRules() throws Exception {
		Screen.login(Screen.newPhone());
		IndexActivity main = AppStartTest.startMain();
		StartChatActivity start = startChat(main, "朱强");
		EditText input = (EditText) start.findViewById(R.id.edt_input);
		View submit = start.findViewById(R.id.bt_bottom_consult);
		// An empty text and a single character are each refused with their own toast, and the
		// screen stays open.
		submit.performClick();
		assertEquals("请输入你要咨询的内容", Screen.lastToast());
		input.setText("黄");
		submit.performClick();
		assertEquals("请尽可能清晰描述所碰到的问题(至少2个文字)", Screen.lastToast());
		assertFalse(start.isFinishing());

		camera(start, 11, 11, Activity.RESULT_OK);
		camera(start, 12, 12, Activity.RESULT_CANCELED);
		Screen.waitFor(() -> true);
		// A cancelled camera result adds nothing: one photo plus the add cell is two children.
		assertEquals(2, photos(start).getChildCount());
		gallery(start, 13, 13);
		gallery(start, 14, 14);
		Screen.waitFor(() -> true);
		GridView grid = photos(start);
		// After the two gallery picks the grid has three children.
		assertEquals(3, grid.getChildCount());

		grid.getChildAt(0).findViewById(R.id.iv_item).performClick();
		// Tapping the first photo and its dialog's top button removes the 11x11 photo, as the
		// submitted list below shows; the grid still has three children.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_top).performClick();
		Screen.waitFor(() -> true);
		assertEquals(3, grid.getChildCount());
		input.setText("番茄裂果");
		assertEquals(Arrays.asList("番茄裂果", "13x13", "14x14"), submit(start));
	}

	@Test
	public void endingTheChatClosesTheConsultation() {
		Screen.login(Screen.newPhone());
		IndexActivity main = AppStartTest.startMain();
		StartChatActivity start = startChat(main, "何平");
		((EditText) start.findViewById(R.id.edt_input)).setText("鱼塘浮头");
		assertEquals(Arrays.asList("鱼塘浮头"), submit(start));
		RongYunChatActivity chat = followChat(start);

		ExpertInfoActivity info = freeExpert(main, "何平");
		info.findViewById(R.id.bt_bottom_consult).performClick();
		// peek leaves the intent queued; consulting the same expert again must carry the open
		// chat's data URI.
		Intent again = shadowOf(info).peekNextStartedActivity();
		assertEquals(chat.getIntent().getData(), again.getData());

		chat.findViewById(R.id.bt_right_text).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Screen.texts(ask.getWindow().getDecorView()).contains("结束咨询后需要重新发起，确定吗？"));
		// Ending asks for confirmation; the negative button must leave the chat open.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screen.settle();
		assertFalse(chat.isFinishing());
		chat.findViewById(R.id.bt_right_text).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming finishes the chat and starts IndexActivity; a new consult with the same
		// expert then starts StartChatActivity again.
		Screen.waitFor(chat::isFinishing);
		Screen.follow(chat, IndexActivity.class);

		info = freeExpert(main, "何平");
		info.findViewById(R.id.bt_bottom_consult).performClick();
		Screen.follow(info, StartChatActivity.class);

		// A second chat screen built from the ended chat's intent: ending it again must fail with
		// the toast 结束工单失败，请重新结束。 and keep the screen open.
		RongYunChatActivity stale = Robolectric.buildActivity(RongYunChatActivity.class, chat.getIntent()).setup().get();
		stale.findViewById(R.id.bt_right_text).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.waitFor(() -> "结束工单失败，请重新结束。".equals(Screen.lastToast()));
		assertFalse(stale.isFinishing());
	}
}
