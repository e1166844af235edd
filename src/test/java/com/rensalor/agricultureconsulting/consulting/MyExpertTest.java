/*
 * Drives the main screen end to end to check the my-experts list. A new user first sees the
 * no-data view. The user then consults one expert for free and books a paid service with another,
 * after which the list shows both experts under separate section headers. The helper myExperts
 * reaches that list through the fifth tab and is called twice, so the second call shows the
 * updated state. The Before hook resets two static flags in Constant, which live for the whole
 * process and would otherwise carry over from earlier tests.
 */
package com.rensalor.agricultureconsulting.consulting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.index.ExpertInfoActivity;
import com.rensalor.agricultureconsulting.index.StartChatActivity;
import com.rensalor.agricultureconsulting.mall.AlipayActivity;
import com.rensalor.agricultureconsulting.mall.CommitOrderActivity;
import com.rensalor.agricultureconsulting.person.MyExpertActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My experts. */
@RunWith(RobolectricTestRunner.class)
public class MyExpertTest {

	@Before
	public void freshProcess() {
		// Both flags are static, so an earlier test could leave them true; clearing them stops
		// that test's state from changing what these lists load.
		Constant.ISLOCAL_CONSULTING_EXPERTLIST = false;
		Constant.ISLOCAL_INDEX_EXPERTLIST = false;
	}

	/**
	 * Taps the tab at index 4 of tab_widget. The ll_my_expert entry exists only once that tab's
	 * content is built, hence the wait before clicking it.
	 */
	static MyExpertActivity myExperts(IndexActivity main) {
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(4).performClick();
		Screen.waitFor(() -> main.findViewById(R.id.ll_my_expert) != null);
		main.findViewById(R.id.ll_my_expert).performClick();
		MyExpertActivity mine = Screen.follow(main, MyExpertActivity.class);
		Screen.settle();
		return mine;
	}

	@Test
	public void myExpertsGroupsTheConsultedAndTheBookedExperts() {
		Screen.login(Screen.newPhone());
		IndexActivity main = AppStartTest.startMain();
		MyExpertActivity mine = myExperts(main);
		// A freshly made phone number has no consultations or bookings, so the no-data view must
		// be visible.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_or_nodata).getVisibility());

		StartChatActivity start = ConsultingTest.startChat(main, "朱强");
		((EditText) start.findViewById(R.id.edt_input)).setText("猪不吃食");
		ConsultingTest.submit(start);
		ConsultingTest.followChat(start);

		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(0).performClick();
		Screen.waitFor(() -> main.findViewById(R.id.discount_products) != null
				&& ((GridView) main.findViewById(R.id.discount_products)).getChildCount() > 0);
		GridView hot = (GridView) main.findViewById(R.id.discount_products);
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		ExpertInfoActivity info = Screen.follow(main, ExpertInfoActivity.class);
		Screen.waitFor(() -> info.findViewById(R.id.rl_msg_content).getVisibility() == View.VISIBLE);
		Screen.settle();
		// The expected name is read from the detail screen rather than fixed, because the booked
		// expert is whichever one happens to sit first in the hot grid.
		String booked = ((TextView) info.findViewById(R.id.expert_name)).getText().toString();
		info.findViewById(R.id.ll_service_time).performClick();
		// Confirms the service-time wheel at its current entry; without a chosen duration, the buy
		// button only shows a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		info.findViewById(R.id.bt_bottom_buy).performClick();
		CommitOrderActivity order = Screen.follow(info, CommitOrderActivity.class);
		Screen.settle();
		order.findViewById(R.id.confirm_tv).performClick();
		// Waits until the order screen has started its next activity before following it to
		// AlipayActivity.
		Screen.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Screen.follow(order, AlipayActivity.class);

		// Reopening the list picks up both actions; the expected order is free-consultation
		// header, consulted name, booked header, booked name.
		mine = myExperts(main);
		List<String> texts = Screen.texts(mine.findViewById(R.id.lv_consult));
		assertEquals(Arrays.asList("免费咨询过的专家", "朱强", "预约过的专家", booked), texts);

		// A volume key must leave the screen open; only back finishes it.
		mine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(mine.isFinishing());
		mine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(mine.isFinishing());
	}
}
