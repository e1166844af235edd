/*
 * Drives the my-orders screen under Robolectric. The helpers chain: buyNow goes from the mall tab
 * through a product's detail to the confirm-order screen, placeOrder submits that and closes the
 * cashier unpaid, and openOrders enters from the me tab. rows and row read order rows from the
 * pull-to-refresh list, skipping children without tv_order_num. confirm taps a row's button and
 * accepts the dialog. The first test logs in a new phone, adds an address and places two orders.
 * The second uses a seeded account and also checks MyOrderAdapter's view reuse directly.
 */
package com.rensalor.agricultureconsulting.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.mall.AlipayActivity;
import com.rensalor.agricultureconsulting.mall.CommitOrderActivity;
import com.rensalor.agricultureconsulting.mall.MallProductDetailActivity;
import com.rensalor.agricultureconsulting.model.OrderEntity;
import com.rensalor.agricultureconsulting.model.OrderItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

	/** Each test is a new app process: the mall's in-memory "list cached" flag starts unset (prefs are new too). */
	@Before
	public void newProcess() {
		// The static flag lives in the JVM, not the app, so it must be reset by hand before each
		// test.
		Constant.ISLOCAL_MALLLIST = false;
	}

	/** Mall tab → the product at this grid position → 立即购买: the confirm-order screen. */
	static CommitOrderActivity buyNow(IndexActivity main, int position) {
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(2).performClick();
		Screen.settle();
		GridView grid = (GridView) main.findViewById(R.id.product_list);
		// Waits until the mall grid has loaded more than position items, so the click lands on a
		// real product.
		Screen.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
		grid.performItemClick(null, position, position);
		MallProductDetailActivity detail = Screen.follow(main, MallProductDetailActivity.class);
		Screen.settle();
		detail.findViewById(R.id.tv_buy).performClick();
		CommitOrderActivity commit = Screen.follow(detail, CommitOrderActivity.class);
		// The detail screen is finished once the confirm screen has been taken from it.
		detail.finish();
		return commit;
	}

	/** Submits an order for the product (needs a default address); the cashier is left unpaid. */
	static void placeOrder(IndexActivity main, int position) {
		CommitOrderActivity commit = buyNow(main, position);
		commit.findViewById(R.id.confirm_tv).performClick();
		// Submitting is asynchronous; the cashier only starts after the server answers.
		Screen.waitFor(() -> shadowOf(commit).peekNextStartedActivity() != null);
		Screen.follow(commit, AlipayActivity.class).finish();
		commit.finish();
	}

	static MyOrderActivity openOrders(IndexActivity main) {
		PersonCenterTest.meTab(main).getView().findViewById(R.id.ll_my_order).performClick();
		MyOrderActivity orders = Screen.follow(main, MyOrderActivity.class);
		Screen.settle();
		return orders;
	}

	/** The texts of each order row on screen, top first. */
	static List<List<String>> rows(MyOrderActivity orders) {
		// Only the ListView's current children are read, so the result reflects rows laid out on
		// screen, not the whole data set.
		ListView lv = ((PullToRefreshListView) orders.findViewById(R.id.list_view)).getRefreshableView();
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (lv.getChildAt(i).findViewById(R.id.tv_order_num) != null) {
				rows.add(Screen.texts(lv.getChildAt(i)));
			}
		}
		return rows;
	}

	static View row(MyOrderActivity orders, int index) {
		ListView lv = ((PullToRefreshListView) orders.findViewById(R.id.list_view)).getRefreshableView();
		for (int i = 0; i < lv.getChildCount(); i++) {
			// index counts down only on order rows: for index 1 the first order row compares 1 and
			// fails, and the second compares 0 and is returned.
			if (lv.getChildAt(i).findViewById(R.id.tv_order_num) != null && index-- == 0) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row");
	}

	static void tab(MyOrderActivity orders, int id) {
		orders.findViewById(id).performClick();
		Screen.settle();
	}

	/** Taps a row's button and answers the confirm dialog with 确定; returns the dialog's question. */
	static String confirm(MyOrderActivity orders, int index, int button) {
		row(orders, index).findViewById(button).performClick();
		// The texts are read before 确定 is tapped, since the dialog closes after it; the second
		// text is the question returned below.
		List<String> dialog = Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		ShadowDialog.getLatestDialog().findViewById(R.id.text_rigth).performClick();
		Screen.settle();
		return dialog.get(1);
	}

	@Test
	public void cancelPayAndPageNewOrders() {
		Screen.login(Screen.newPhone());
		IndexActivity main = AppStartTest.startMain();
		MyAddressActivity list = AddressTest.openAddresses(main);
		AddressTest.add(list, "张三", "13811112222", "人民路1号", 2, 1, 1);
		list.finish();
		placeOrder(main, 0);   // 杂交水稻种子, 58
		placeOrder(main, 3);   // 复合肥, 160

		MyOrderActivity orders = openOrders(main);
		List<List<String>> rows = rows(orders);
		// The order placed last (复合肥) is listed first.
		assertEquals(2, rows.size());
		assertTrue(rows.toString(), rows.get(0).contains("复合肥 15-15-15 50kg") && rows.get(0).contains("￥160.00"));
		assertTrue(rows.toString(), rows.get(1).contains("杂交水稻种子 隆两优 1kg") && rows.get(1).contains("￥58.00"));

		// pulling up asks for page 2: nothing more, nothing doubled
		orders.onPullUpToRefresh(null);
		Screen.settle();
		// Page 2 is empty: the toast appears and no rows are appended or duplicated.
		assertEquals("没有更多数据", Screen.lastToast());
		assertEquals(2, rows(orders).size());

		tab(orders, R.id.rl_tab_c);   // 待发货
		assertEquals(0, rows(orders).size());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.ll_or_nodata).getVisibility());

		tab(orders, R.id.rl_tab_b);   // 待付款
		assertEquals(2, rows(orders).size());
		// Row 1 is the older order, the seed at grid position 0, so 复合肥 remains.
		assertEquals("是否取消该订单?", confirm(orders, 1, R.id.bt_cancel));
		assertEquals(1, rows(orders).size());
		tab(orders, R.id.rl_tab_a);   // the cancelled order is gone from 全部 too
		assertEquals(1, rows(orders).size());
		assertTrue(rows(orders).get(0).contains("复合肥 15-15-15 50kg"));

		// This pull-up advances the page again, which the return from the cashier below must undo.
		orders.onPullUpToRefresh(null);
		Screen.settle();
		assertEquals("是否立即付款?", confirm(orders, 0, R.id.bt_offer_money));
		Intent cashier = shadowOf(orders).peekNextStartedActivity();
		// The cashier is started with type 4 in its extras.
		assertEquals(4, cashier.getIntExtra("type", 0));
		AlipayActivity pay = Screen.follow(orders, AlipayActivity.class);
		Screen.settle();
		assertTrue(Screen.texts(pay).contains("¥160.00"));
		// Clearing toasts first means any "没有更多数据" toast after the return would reveal a page-2
		// reload.
		ShadowToast.reset();   // back from the cashier after that pull-up: page 1 again, not page 2
		shadowOf(orders).receiveResult(cashier, Activity.RESULT_CANCELED, null);
		Screen.settle();
		assertEquals(null, Screen.lastToast());
		assertEquals(1, rows(orders).size());
	}

	@Test
	public void statusTabsAndConfirmReceipt() {
		Screen.login("13800000000");   // seeded: one order unsent, one unreceived, two done
		IndexActivity main = AppStartTest.startMain();
		MyOrderActivity orders = openOrders(main);
		// Checks view reuse: a row built for an order with one item, then recycled for an order
		// with none, must drop the item child and hide the bottom buttons.
		OrderEntity full = new OrderEntity();   // an order without items on a row that showed one with items
		full.setOstatus("NO_PAY");
		full.getAtfOrderDetailDTOs().add(new OrderItemEntity());
		MyOrderAdapter adapter = new MyOrderAdapter(orders, new ArrayList<>(Arrays.asList(full, new OrderEntity())));
		// The view made for position 0 is passed back as convertView for position 1.
		View reused = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(0, ((ViewGroup) reused.findViewById(R.id.ll_order_child)).getChildCount());
		assertEquals(View.GONE, reused.findViewById(R.id.rl_order_bottom).getVisibility());

		tab(orders, R.id.rl_tab_c);   // 待发货: no actions
		assertEquals(1, rows(orders).size());
		assertTrue(rows(orders).get(0).contains("复合肥 15-15-15 50kg"));
		assertEquals(View.GONE, row(orders, 0).findViewById(R.id.rl_order_bottom).getVisibility());

		tab(orders, R.id.rl_tab_d);   // 待收货
		assertEquals(1, rows(orders).size());
		List<String> unreceived = rows(orders).get(0);
		assertTrue(unreceived.contains("吡虫啉杀虫剂 100g") && unreceived.contains("多菌灵杀菌剂 500g"));
		assertEquals("是否立即收货?", confirm(orders, 0, R.id.bt_offer_money));
		assertEquals(0, rows(orders).size());
		// A volume key press must not close the order screen.
		orders.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(!orders.isFinishing());

		orders.finish();
		// A fresh activity reloads from the server, so an empty 待收货 tab shows the receipt was
		// stored, not just removed locally.
		orders = openOrders(main);   // the server has it as received
		tab(orders, R.id.rl_tab_d);
		assertEquals(0, rows(orders).size());
	}
}
