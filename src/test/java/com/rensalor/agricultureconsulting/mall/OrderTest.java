/*
 * Follows goods and expert-service purchases from the confirm-order screen to the cashier, reusing
 * MallTest's helpers to find mall, cart and list rows. addAddress creates an address from inside
 * the confirm screen and passes the activity results back by hand. buyExpertService logs a new
 * user in and buys an expert service up to the cashier, which three tests then drive. Payment
 * answers fail unless a test installs PaidPayTask through @Config, which makes the Alipay call
 * report a paid result.
 */
package com.rensalor.agricultureconsulting.mall;

import static com.rensalor.agricultureconsulting.mall.MallTest.addFromMall;
import static com.rensalor.agricultureconsulting.mall.MallTest.list;
import static com.rensalor.agricultureconsulting.mall.MallTest.openMall;
import static com.rensalor.agricultureconsulting.mall.MallTest.row;
import static com.rensalor.agricultureconsulting.mall.MallTest.startedClass;
import static com.rensalor.agricultureconsulting.mall.MallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.index.BookExpertActivity;
import com.rensalor.agricultureconsulting.index.ExpertInfoActivity;
import com.rensalor.agricultureconsulting.model.OrderEntity;
import com.rensalor.agricultureconsulting.person.MyAddAddressActivity;
import com.rensalor.agricultureconsulting.person.MyAddressActivity;
import com.rensalor.agricultureconsulting.person.MyExpertActivity;
import com.rensalor.agricultureconsulting.person.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Confirm order (goods and expert service) and the cashier. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** Alipay answering paid: only this test code makes the billing stand-in pay. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		/**
		 * Once the class is installed as a shadow, Robolectric calls this in place of PayTask.pay;
		 * it returns a result string built around the order info, which the cashier then shows as
		 * paid, as paidAnswerShowsSuccessAndBackGoesHome asserts.
		 */
		@Implementation
		protected String pay(String orderInfo) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
	}

	/** Adds an address through the confirm-order screen's picker: the region wheels' first entries, Beijing. */
	private static void addAddress(CommitOrderActivity order) {
		// The receiver block opens My Addresses from the order screen, and bt_right there opens
		// the empty form.
		order.findViewById(R.id.person_short_info).performClick();
		MyAddressActivity addresses = Screen.follow(order, MyAddressActivity.class);
		Screen.settle();
		addresses.findViewById(R.id.bt_right).performClick();
		MyAddAddressActivity form = Screen.follow(addresses, MyAddAddressActivity.class);
		((EditText) form.findViewById(R.id.et_user_name)).setText("张三");
		((EditText) form.findViewById(R.id.et_user_phone)).setText("13912345678");
		((EditText) form.findViewById(R.id.et_user_address)).setText("长安街1号");
		form.findViewById(R.id.et_user_province).performClick();
		// The region popup is confirmed with its wheels untouched, so the first province, city and
		// district are taken.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_confirm).performClick();
		form.findViewById(R.id.bt_save).performClick();
		// The form finishes only after the server has accepted the save, so the test waits for
		// that before reading the form's result.
		Screen.waitFor(form::isFinishing);
		// Robolectric does not deliver activity results by itself, so the form's result code and
		// intent are passed to the address list with receiveResult, matched by the intent that
		// started the form.
		shadowOf(addresses).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		Screen.settle();
		addresses.findViewById(R.id.top_back).performClick();
		// Going back from the list returns RESULT_CANCELED with no data, yet the order screen
		// shows the new address afterwards, as the confirm-order test asserts.
		shadowOf(order).receiveResult(addresses.getIntent(), Activity.RESULT_CANCELED, null);
	}

	/** Logs a new user in and orders an expert's cheapest service from the expert's page (购买) up to the cashier. */
	private static AlipayActivity buyExpertService(IndexActivity main) {
		Screen.login(Screen.newPhone());
		main.findViewById(R.id.book_expert_line).performClick();
		BookExpertActivity experts = Screen.follow(main, BookExpertActivity.class);
		Screen.settle();
		ListView rows = list(experts, R.id.expert_list);
		MallTest.tap(rows, "张建国");
		ExpertInfoActivity expert = Screen.follow(experts, ExpertInfoActivity.class);
		// tapped until the service durations have come
		Screen.waitFor(() -> {
			// Each poll taps the service-time line again, and the loop ends once a dialog that is
			// showing has its confirm button.
			expert.findViewById(R.id.ll_service_time).performClick();
			Dialog durations = ShadowDialog.getLatestDialog();
			return durations != null && durations.isShowing() && durations.findViewById(R.id.tv_confirm) != null;
		});
		// Confirming without choosing keeps the dialog's preselected duration, which the total
		// below shows is priced at 29.90.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		expert.findViewById(R.id.bt_bottom_buy).performClick();
		CommitOrderActivity order = Screen.follow(expert, CommitOrderActivity.class);
		// A service order hides the address block, and confirming goes on to the cashier without
		// asking for an address.
		assertEquals(View.GONE, order.findViewById(R.id.person_short_info).getVisibility());
		assertEquals("¥29.90", text(order, R.id.tv_total_price));
		order.findViewById(R.id.confirm_tv).performClick();
		Screen.settle();
		return Screen.follow(order, AlipayActivity.class);
	}

	@Test
	public void confirmOrderChecksTheAddressThenCreatesTheOrder() {
		IndexActivity main = openMall();
		Screen.login(Screen.newPhone());
		addFromMall(main, "鲜食玉米种子");
		addFromMall(main, "复合肥");
		main.findViewById(R.id.bt_right).performClick();
		ShoppingCartActivity cart = Screen.follow(main, ShoppingCartActivity.class);
		Screen.settle();
		cart.findViewById(R.id.select_all).performClick();
		cart.findViewById(R.id.buy_bt).performClick();
		CommitOrderActivity order = Screen.follow(cart, CommitOrderActivity.class);
		// Carriage is 0.00 for these goods.
		assertEquals("¥0.00", text(order, R.id.transportation));
		// With no address yet, confirming shows a toast and starts nothing.
		order.findViewById(R.id.confirm_tv).performClick();
		assertEquals("收货人不能为空", Screen.lastToast());
		assertNull(startedClass(order));

		addAddress(order);
		assertEquals("张三", text(order, R.id.receiver_person));
		assertEquals("13912345678", text(order, R.id.person_phone_number));
		assertEquals("长安街1号", text(order, R.id.address));
		// the corn is not sold in Beijing
		assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单中有商品无法发往该地区"));
		// Dismissing the dialog and confirming again raises it once more, and nothing starts while
		// the corn is in the order.
		ShadowDialog.getLatestDialog().dismiss();
		order.findViewById(R.id.confirm_tv).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(startedClass(order));

		// back in the cart, the fertilizer alone; the stored default address is filled in
		order.findViewById(R.id.top_back).performClick();
		// Select all was left on, so this tap clears every tick before the fertilizer alone is
		// ticked.
		cart.findViewById(R.id.select_all).performClick();
		Screen.settle();
		row(list(cart, R.id.shopping_cart_list), "复合肥").findViewById(R.id.cb_select).performClick();
		cart.findViewById(R.id.buy_bt).performClick();
		CommitOrderActivity second = Screen.follow(cart, CommitOrderActivity.class);
		// The new address was stored as the default, so the second confirm screen fills it in
		// without a visit to the picker.
		assertEquals("张三", text(second, R.id.receiver_person));
		second.findViewById(R.id.confirm_tv).performClick();
		Screen.settle();
		AlipayActivity cashier = Screen.follow(second, AlipayActivity.class);
		// The cashier total is the fertilizer alone: 160.00.
		assertEquals("¥160.00", text(cashier, R.id.tv_total_price));
	}

	@Test
	public void anOrderOpenedAgainListsItsGoods() {
		// Gson builds an unpaid order with one line of 2 pieces totalling 320, in the JSON shape
		// that the reopened order would carry.
		OrderEntity unpaid = new Gson().fromJson("{\"ostatus\":\"NO_PAY\",\"atfOrderDetailDTOs\":"
				+ "[{\"gcode\":\"G1\",\"goodsName\":\"复合肥\",\"gcount\":2,\"disTotalPrice\":320}]}", OrderEntity.class);
		// Started with type 1 and the order extra, the confirm screen lists the order's own lines,
		// showing disTotalPrice with two decimals and the count as X2.
		CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class,
				new Intent().putExtra("type", 1).putExtra("order", unpaid)).setup().get();
		ViewGroup lines = (ViewGroup) order.findViewById(R.id.buy_goods_list);
		assertEquals("[复合肥, ¥320.00, X2]", Screen.texts(row(lines, "复合肥")).toString());
	}

	@Test
	public void expertServiceOrderIsVirtualAndUnpaidLeadsToMyExperts() {
		IndexActivity main = AppStartTest.startMain();
		AlipayActivity cashier = buyExpertService(main);
		assertEquals("¥29.90", text(cashier, R.id.tv_total_price));
		// Without the PaidPayTask shadow, the payment answer is a failure, shown both as a toast
		// and as the status text.
		cashier.findViewById(R.id.cb_alipay).performClick();
		cashier.findViewById(R.id.btn_pay).performClick();
		Screen.settle();
		assertEquals("支付失败", Screen.lastToast());
		assertEquals("支付失败", text(cashier, R.id.tv_alipay_status));
		// For a service order the start-payment block and the goods result buttons are hidden,
		// which leaves btn_my_expert.
		assertEquals(View.GONE, cashier.findViewById(R.id.ll_pay_start).getVisibility());
		assertEquals(View.GONE, cashier.findViewById(R.id.result_goods_ll).getVisibility());
		// A volume-up key press does not close the cashier.
		cashier.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(cashier.isFinishing());
		// The unpaid service still appears under My Experts with the expert's name.
		cashier.findViewById(R.id.btn_my_expert).performClick();
		MyExpertActivity mine = Screen.follow(cashier, MyExpertActivity.class);
		Screen.settle();
		assertTrue(Screen.texts(mine).contains("张建国"));
	}

	@Test
	public void cashierRepaysAnOrderWithTheServersPayInfo() {
		IndexActivity main = AppStartTest.startMain();
		buyExpertService(main);
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(4).performClick();
		Screen.waitFor(() -> main.findViewById(R.id.ll_my_order) != null);
		main.findViewById(R.id.ll_my_order).performClick();
		MyOrderActivity orders = Screen.follow(main, MyOrderActivity.class);
		Screen.settle();
		// The row is found by the order's title; its pay button asks for confirmation, and the
		// dialog's right-hand button opens the cashier for that order.
		row(list(orders, R.id.list_view), "张建国专家 30分钟").findViewById(R.id.bt_offer_money).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_rigth).performClick();
		AlipayActivity cashier = Screen.follow(orders, AlipayActivity.class);
		Screen.settle();
		assertEquals("¥29.90", text(cashier, R.id.tv_total_price));

		// Paying before Alipay is ticked shows a toast and does nothing else.
		cashier.findViewById(R.id.btn_pay).performClick();
		assertEquals("请选择支付方式", Screen.lastToast());
		cashier.findViewById(R.id.cb_alipay).performClick();
		cashier.findViewById(R.id.btn_pay).performClick();
		Screen.settle();
		assertEquals("支付失败", text(cashier, R.id.tv_alipay_status));
		// Reached from My Orders, a failed payment shows the goods result buttons, unlike the
		// fresh service purchase, and each button starts its own screen.
		assertEquals(View.VISIBLE, cashier.findViewById(R.id.result_goods_ll).getVisibility());
		cashier.findViewById(R.id.btn_my_order).performClick();
		assertEquals(MyOrderActivity.class.getName(), startedClass(cashier));
		cashier.findViewById(R.id.btn_buy_continue).performClick();
		assertEquals(IndexActivity.class.getName(), startedClass(cashier));
	}

	/**
	 * PaidPayTask can only shadow PayTask when that package is instrumented, hence
	 * instrumentedPackages alongside shadows.
	 */
	@Test
	@Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
	public void paidAnswerShowsSuccessAndBackGoesHome() {
		IndexActivity main = AppStartTest.startMain();
		AlipayActivity cashier = buyExpertService(main);
		cashier.findViewById(R.id.cb_alipay).performClick();
		cashier.findViewById(R.id.btn_pay).performClick();
		Screen.settle();
		// With the paid answer the status reads 支付成功, the My Experts button shows and the top-left
		// label becomes 首页, and back then starts the main screen.
		assertEquals("支付成功", text(cashier, R.id.tv_alipay_status));
		assertEquals(View.VISIBLE, cashier.findViewById(R.id.btn_my_expert).getVisibility());
		assertEquals("首页", text(cashier, R.id.top_left_tv));
		cashier.findViewById(R.id.top_back).performClick();
		assertEquals(IndexActivity.class.getName(), startedClass(cashier));
	}
}
