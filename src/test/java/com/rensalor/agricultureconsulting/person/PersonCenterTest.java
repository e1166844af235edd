/*
 * Covers the me tab and the about screen under Robolectric. meTab switches to the fifth tab and
 * waits until the fragment is resumed, and text reads a TextView. weatherShown collects the six
 * weather labels, while weatherServed builds the same six strings from the weather page's day
 * blocks so the two can be compared. started names the next activity launched. The tests cover the
 * logged-out and logged-in tab, avatar changes via gallery and camera, weather icon mapping, a
 * cached one-day weather reply, and the about text across a pause and restart.
 */
package com.rensalor.agricultureconsulting.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.util.HttpService;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The me tab and about. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

	static Fragment current(IndexActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
	}

	static PersonCenterFragment meTab(IndexActivity main) {
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(4).performClick();
		// The tab switch commits the fragment asynchronously, so polling waits until it is both
		// current and resumed before its views are used.
		Screen.waitFor(() -> current(main) instanceof PersonCenterFragment && current(main).isResumed());
		return (PersonCenterFragment) current(main);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The three days the me tab shows: low~high and the weather text of each. */
	static List<String> weatherShown(PersonCenterFragment me) {
		View v = me.getView();
		return Arrays.asList(text(v, R.id.tv_temperature_today), text(v, R.id.tv_weather_today),
				text(v, R.id.tv_temperature_tomorrow), text(v, R.id.tv_weather_tomorrow),
				text(v, R.id.tv_temperature_after_tommorrow), text(v, R.id.tv_weather_after_tommorrow));
	}

	/** The same, read from the weather stand-in's page for the city (t2 low, t1 high, s1 weather). */
	static List<String> weatherServed(String city) throws Exception {
		// The page is requested with the 市 suffix removed from the city name.
		String page = HttpService.getWeather(city.replace("市", ""));
		List<String> days = new ArrayList<>();
		// Each {s1:...} block is one day and yields two entries in weatherShown's order:
		// {s1:'晴',t1:'5',t2:'0'} gives "0℃~5℃" then "晴".
		Matcher day = Pattern.compile("\\{s1:[^}]*\\}").matcher(page);
		while (day.find()) {
			days.add(field(day.group(), "t2") + "℃~" + field(day.group(), "t1") + "℃");
			days.add(field(day.group(), "s1"));
		}
		return days;
	}

	private static String field(String day, String name) {
		Matcher m = Pattern.compile(name + ":'([^']*)'").matcher(day);
		// Returns null when the block lacks the field.
		return m.find() ? m.group(1) : null;
	}

	static String started(Activity from) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls see
		// consecutive launches.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void meTabShowsUserWeatherAvatarAndEntries() throws Exception {
		IndexActivity main = AppStartTest.startMain();
		PersonCenterFragment me = meTab(main);
		View v = me.getView();
		assertEquals("未登陆", text(v, R.id.tv_user_name));
		assertEquals("北京市", text(v, R.id.tv_city));   // the location stand-in's city
		Screen.waitFor(() -> weatherShown(me).equals(weatherServed("北京市")));
		assertEquals("今天", text(v, R.id.tv_date_today));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		// Tomorrow's label is the device date plus one day in MM月dd日 form.
		assertEquals(new SimpleDateFormat("MM月dd日").format(day.getTime()), text(v, R.id.tv_date_tomorrow));
		// While logged out, both the orders entry and the avatar lead to the login screen.
		v.findViewById(R.id.ll_my_order).performClick();
		assertEquals(LoginActivity.class.getName(), started(main));
		v.findViewById(R.id.iv_user_head).performClick();
		assertEquals(LoginActivity.class.getName(), started(main));

		String phone = Screen.newPhone();
		Screen.login(phone);
		PersonCenterFragment in = meTab(main);
		View w = in.getView();
		// The default name is 农友 followed by the phone from index 7 on.
		assertEquals("农友" + phone.substring(7), text(w, R.id.tv_user_name));
		assertEquals(phone, text(w, R.id.tv_user_phone));

		// avatar: gallery, crop, upload
		w.findViewById(R.id.iv_user_head).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("拍照", "从手机相册选择", "取消"), Screen.texts(choose.getWindow().getDecorView()));
		// dialog_center is the middle choice, the gallery.
		choose.findViewById(R.id.dialog_center).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A picked image leads straight to a crop request on the same URI.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		Bitmap face = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		face.eraseColor(0xFF336699);
		// The cropped bitmap returns in the data extra; it is then shown, saved under the files
		// directory and uploaded.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		Screen.waitFor(() -> "头像修改成功".equals(Screen.lastToast()));
		assertTrue(((BitmapDrawable) ((ImageView) w.findViewById(R.id.iv_user_head)).getDrawable()).getBitmap().sameAs(face));
		assertTrue(new File(main.getFilesDir(), "image/HeadIcon.png").length() > 0);
		String pic = UserInfoUtil.getUserInfo(main).getUserPic();
		assertTrue(pic, pic.startsWith("http://farm.example/farm-webapi/upload/"));
		// Logging in again refetches the user from the server, proving the upload updated the
		// stored picture.
		Screen.login(phone);   // the server now hands out the new picture
		assertEquals(pic, UserInfoUtil.getUserInfo(main).getUserPic());

		// the entries
		int[] entries = {R.id.ll_my_top_right, R.id.ll_my_expert, R.id.ll_my_order, R.id.ll_my_address, R.id.ll_my_about};
		Class<?>[] screens = {CityActivity.class, MyExpertActivity.class, MyOrderActivity.class, MyAddressActivity.class,
				AboutActivity.class};
		// entries and screens are parallel arrays: each click must launch the screen at the same
		// index.
		for (int i = 0; i < entries.length; i++) {
			w.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), started(main));
		}
	}

	@Test
	public void cameraWithoutStorage() {
		Screen.login(Screen.newPhone());
		IndexActivity main = AppStartTest.startMain();
		PersonCenterFragment me = meTab(main);
		me.getView().findViewById(R.id.iv_user_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_top).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A camera result with no data intent is answered with a toast, not a crop.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		// no storage mounted under the test: nothing to crop
		assertEquals("没有找到图片", Screen.lastToast());
	}

	@Test
	public void weatherIcons() {
		PersonCenterFragment me = new PersonCenterFragment();
		// 雷阵雨 contains 阵雨 yet must map to s_7, not s_3.
		assertEquals(R.drawable.s_7, me.imageResoId("雷阵雨"));
		assertEquals(R.drawable.s_3, me.imageResoId("阵雨"));
		assertEquals(R.drawable.s_1, me.imageResoId("晴转多云"));
		assertEquals(R.drawable.s_2, me.imageResoId("多云转阴"));
		assertEquals(R.drawable.s_13, me.imageResoId("晴"));
		assertEquals(R.drawable.s_12, me.imageResoId("雾"));
	}

	@Test
	public void cachedWeatherOfOneDay() {
		IndexActivity main = AppStartTest.startMain();
		// The cached reply holds one day, fewer than the three the tab shows.
		SharePreferenceUtil.getInstance().setString("weather_city", "var w=[];w['北京']=[{s1:'晴',t1:'5',t2:'0'}];");
		PersonCenterFragment me = meTab(main);   // no crash
		// the same short reply from the weather page, then the tab shown again: no crash
		SharePreferenceUtil.getInstance().setString("current_city_name", "北京");
		// The inner task is made through the fragment and onPostExecute is called directly, so the
		// reply is handled synchronously on the test thread.
		me.new QueryAsyncTask().onPostExecute("var w=[];w['北京']=[{s1:'晴',t1:'5',t2:'0'}];");
		me.onResume();
	}

	@Test
	public void aboutShowsServerTextAndVersion() throws Exception {
		IndexActivity main = AppStartTest.startMain();
		meTab(main).getView().findViewById(R.id.ll_my_about).performClick();
		// left (home key) while the text loads, then back: it still arrives
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().pause().stop().restart().start().resume().get();
		Screen.waitFor(() -> text(about.getWindow().getDecorView(), R.id.tv_content).length() > 0);
		String content = text(about.getWindow().getDecorView(), R.id.tv_content);
		// The served text arrives with its <p> markup removed.
		assertTrue(content, content.startsWith("问农是一款面向农户的农业咨询应用") && !content.contains("<p>"));
		String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		assertEquals("问农 " + version, text(about.getWindow().getDecorView(), R.id.version_tv));
	}
}
