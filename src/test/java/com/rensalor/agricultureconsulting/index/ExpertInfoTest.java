/*
 * Covers three cases of the expert detail screen. A paid expert's buy button needs a chosen
 * service duration and a login, then opens the order screen carrying the service's type, id, price
 * and duration. A free expert offers only consulting, which also needs a login and then opens the
 * start screen. A user who already bought a service gets a consult button that opens a chat link
 * and records the consultation on the server. The helpers wait for rl_msg_content to become
 * visible before any reads, and chooseService drives the same wheel dialog as the booking filters.
 * recordedConsultations counts accepted record calls in the server log, so a test compares that
 * count before and after an action.
 */
package com.rensalor.agricultureconsulting.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.mall.CommitOrderActivity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.view.wheelview.WheelView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The expert detail. */
@RunWith(RobolectricTestRunner.class)
public class ExpertInfoTest {

	@Before
	public void freshProcess() {
		Constant.ISLOCAL_INDEX_EXPERTLIST = false;
	}

	/** Taps the hot expert at this position on the home tab and waits for the detail and its requests. */
	static ExpertInfoActivity openHotExpert(IndexActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.discount_products);
		// Waits until the grid has a child at that position, so getChildAt does not return null.
		Screen.waitFor(() -> grid.getChildCount() > position);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shown(Screen.follow(main, ExpertInfoActivity.class));
	}

	static ExpertInfoActivity shown(ExpertInfoActivity info) {
		// Detail data is taken as loaded once rl_msg_content becomes visible; settling then lets
		// the remaining requests finish.
		Screen.waitFor(() -> info.findViewById(R.id.rl_msg_content).getVisibility() == View.VISIBLE);
		Screen.settle();
		return info;
	}

	static void chooseService(ExpertInfoActivity info, int item) {
		info.findViewById(R.id.ll_service_time).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.focus_wheelViewhead)).setCurrentItem(item);
		dialog.findViewById(R.id.tv_confirm).performClick();
	}

	static boolean shows(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	@Test
	public void paidExpertShowsServicesAndBuyLogsInThenOpensTheServiceOrder() {
		IndexActivity main = HomeTabTest.home();
		ExpertInfoActivity info = openHotExpert(main, 1);
		assertTrue(Screen.texts(info).containsAll(Arrays.asList("李秀英", "副教授", "华南农业大学", "果树修剪、花卉栽培",
				"长期指导柑橘荔枝种植户，熟悉南方果树管理。", "¥0.00")));
		assertTrue(shows(info.findViewById(R.id.bt_bottom_buy)));
		assertTrue(!shows(info.findViewById(R.id.bt_bottom_consult)));
		info.findViewById(R.id.bt_bottom_buy).performClick();
		// Buying before a duration is chosen only shows a toast and opens nothing.
		assertEquals("你还没选择服务时长", Screen.lastToast());

		// Wheel entry 2 is the one-day service; the screen then shows its duration together with
		// two prices.
		chooseService(info, 2);
		assertTrue(Screen.texts(info).containsAll(Arrays.asList("1天", "¥199.00", "¥299.00")));
		info.findViewById(R.id.bt_bottom_buy).performClick();
		// While logged out, buying opens the login screen with nofinish set to 1.
		assertEquals(1, Screen.follow(info, LoginActivity.class).getIntent().getIntExtra("nofinish", 0));

		Screen.login(Screen.newPhone());
		// After the login, the detail is reopened from the same main screen, so it reads the
		// logged-in state.
		info = openHotExpert(main, 1);
		// Entry 1 is the one-hour service. The order intent carries type 3, service id 202 and a
		// total of 45.0, which is compared with a 0.001 tolerance because it is a double.
		chooseService(info, 1);
		info.findViewById(R.id.bt_bottom_buy).performClick();
		CommitOrderActivity order = Screen.follow(info, CommitOrderActivity.class);
		Intent intent = order.getIntent();
		assertEquals(3, intent.getIntExtra("type", 0));
		assertEquals(202, intent.getIntExtra("service_id", 0));
		assertEquals(45.0, intent.getDoubleExtra("total_price", 0), 0.001);
		assertEquals("1小时", intent.getStringExtra("service_time"));
		assertEquals("李秀英", ((ExpertEntity) intent.getSerializableExtra("expert_order")).getEname());
	}

	@Test
	public void freeExpertShowsOnlyConsultWhichLogsInThenOpensTheStartScreen() {
		SearchActivity search = SearchTest.openSearch();
		ListView list = SearchTest.search(search, "马丽", "马丽");
		// entryShowing is used because other users' consultations may come first in this section.
		SearchTest.entryShowing(SearchTest.section(list, 0), "马丽").performClick();
		ExpertInfoActivity info = shown(Screen.follow(search, ExpertInfoActivity.class));
		assertTrue(!shows(info.findViewById(R.id.bt_bottom_buy)));
		assertTrue(!shows(info.findViewById(R.id.ll_service_time)));
		// A free expert's consult button also requires a login first.
		info.findViewById(R.id.bt_bottom_consult).performClick();
		Screen.follow(info, LoginActivity.class);

		Screen.login(Screen.newPhone());
		// The search list is still open, so after the login the same section row is tapped again.
		SearchTest.entryShowing(SearchTest.section(list, 0), "马丽").performClick();
		info = shown(Screen.follow(search, ExpertInfoActivity.class));
		info.findViewById(R.id.bt_bottom_consult).performClick();
		Intent start = shadowOf(info).getNextStartedActivity();
		assertEquals(StartChatActivity.class.getName(), start.getComponent().getClassName());
		// The start screen receives the expert's user id (2013) and name.
		assertEquals(2013, start.getIntExtra("atfUserId", 0));
		assertEquals("马丽", start.getStringExtra("expert_name"));
	}

	@Test
	public void consultWithAnActiveConsultationOpensTheChat() throws Exception {
		// the seeded user has bought expert 李秀英's service and has an open consultation with her
		Screen.login("13800000000");
		// Filtering by area entry 19 leaves only the expert whose service the seeded user has
		// bought.
		BookExpertActivity book = BookExpertTest.openBookExpert();
		BookExpertTest.choose(book, R.id.rl_area, 19);
		ListView list = BookExpertTest.list(book);
		Screen.waitFor(() -> SearchTest.rows(list) == 1);
		// The count is taken before the tap, so the final check sees only record calls made after
		// it.
		int recorded = recordedConsultations();
		list.performItemClick(list.getChildAt(1), 1, 1);
		ExpertInfoActivity info = shown(Screen.follow(book, ExpertInfoActivity.class));
		assertTrue(!shows(info.findViewById(R.id.bt_bottom_buy)));
		// The bought duration is shown and the buy button is hidden; opening the duration wheel
		// only shows a toast refusing a second purchase.
		assertTrue(Screen.texts(info).contains("30分钟"));
		info.findViewById(R.id.ll_service_time).performClick();
		assertEquals("你已经购买专家服务，不要重复购买", Screen.lastToast());

		info.findViewById(R.id.bt_bottom_consult).performClick();
		// The chat opens through a URI with scheme rong, a target id prefixed by expert_, and a
		// title made of name and id joined by a slash.
		Uri chat = shadowOf(info).getNextStartedActivity().getData();
		assertEquals("rong", chat.getScheme());
		assertEquals("expert_2002", chat.getQueryParameter("targetId"));
		assertEquals("李秀英/2002", chat.getQueryParameter("title"));
		// the server took the consultation record (expert name and id in their places)
		assertTrue(recordedConsultations() > recorded);
	}

	/** How many addMyConsult.do calls the stand-in server has accepted so far (from its log). */
	static int recordedConsultations() throws Exception {
		// Reads the whole log as UTF-8 on each call; if the file is missing, readAllBytes throws
		// and the test fails.
		String log = new String(Files.readAllBytes(Paths.get("stubs/.run/server.log")), StandardCharsets.UTF_8);
		// The limit of -1 keeps trailing empty pieces, so pieces minus one equals the number of
		// occurrences. For example, a log that is just the marker splits into two empty pieces and
		// gives 1, and "a M b M" gives 3 pieces and a count of 2.
		return log.split("/api/addMyConsult.do -> 200 0", -1).length - 1;
	}
}
