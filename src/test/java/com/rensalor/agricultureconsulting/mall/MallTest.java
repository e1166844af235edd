/*
 * Drives the mall screens end to end under Robolectric against the server the app talks to, so
 * every count and price asserted matches that server's data. Each test starts in openMall, which
 * starts the app, waits for the home banners, switches to the third tab and waits for the goods
 * grid. The static helpers find a list or grid row by the text it shows, tap it, unwrap
 * pull-to-refresh lists, read texts and report the next started activity; OrderTest imports them
 * as well. Tests that expect a cart action to succeed log a fresh phone number in first, because
 * without a login those actions open the login screen instead.
 */
package com.rensalor.agricultureconsulting.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.index.SearchMallActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mall tab and goods search, products of a category, product detail, cart. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	/** The main screen on its mall tab, with the first goods page. */
	static IndexActivity openMall() {
		// a new process: Robolectric clears the preferences that hold the cached goods, not this flag
		Constant.ISLOCAL_MALLLIST = false;
		IndexActivity main = AppStartTest.startMain();
		// the mall's banners are the ones the home tab has fetched
		Screen.waitFor(() -> ((ViewPager) main.findViewById(R.id.index_view_flow)).getAdapter() != null);
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(2).performClick();
		// The tab's views are only created on the switch, so the grid id is polled for rather than
		// assumed, and settle then lets the first page of goods arrive.
		Screen.waitFor(() -> main.findViewById(R.id.product_list) != null);
		Screen.settle();
		return main;
	}

	/**
	 * The fragment currently in center_layout; the cast holds only while the mall tab is the one
	 * shown there.
	 */
	static MallFragment mall(IndexActivity main) {
		return (MallFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
	}

	/** The child of a list or grid that shows the text. */
	static View row(ViewGroup list, String text) {
		// Walks only the children currently attached, top first, so a row scrolled away or not yet
		// laid out is not found; the first child with any text containing the substring wins, so a
		// name that is a prefix of another matches whichever comes first.
		for (int i = 0; i < list.getChildCount(); i++) {
			for (String shown : Screen.texts(list.getChildAt(i))) {
				if (shown.contains(text)) {
					return list.getChildAt(i);
				}
			}
		}
		// The failure message lists every text in the list, so it shows what was on screen
		// instead.
		throw new AssertionError("no row shows " + text + ": " + Screen.texts(list));
	}

	/** Taps the item of a list or grid that shows the text. */
	static void tap(AdapterView<?> list, String text) {
		View item = row(list, text);
		// getPositionForView turns the view into its adapter position, which for a pull-to-refresh
		// ListView includes the header placed before the goods; the item id passed is 0 whatever
		// ids the adapter has.
		list.performItemClick(item, list.getPositionForView(item), 0);
	}

	static ListView list(Activity activity, int id) {
		// The screens use the PullToRefreshListView wrapper, but the rows and the adapter belong
		// to the ListView inside it.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	static GridView grid(IndexActivity main) {
		return (GridView) main.findViewById(R.id.product_list);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a goods cell's cart icon on the mall tab and waits for the server's answer. */
	static void addFromMall(IndexActivity main, String goods) {
		// Finds the cell by goods name and then its own cart icon, so the tap adds that goods; the
		// icon is checked as shown so that a hidden icon fails here rather than doing nothing.
		View cart = row(grid(main), goods).findViewById(R.id.iv_add_shopcart);
		assertTrue(cart.isShown());
		cart.performClick();
		// Settling first makes the toast check see the answer to this add, not an earlier toast.
		Screen.settle();
		assertEquals("成功添加到购物车", Screen.lastToast());
	}

	static String startedClass(Activity from) {
		// getNextStartedActivity takes the intent off the activity's queue, so each call reports
		// the next start not yet checked, and null means nothing has started since the last check.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void mallTabShowsBannersCategoriesPagedGoodsAndSearches() {
		IndexActivity main = openMall();
		// Three banner pages, taken from the home tab's earlier fetch.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.mall_view_flow)).getAdapter().getCount());
		// The category grid's texts in order, kept in shown to compare after the view is rebuilt.
		List<String> shown = Screen.texts(main.findViewById(R.id.product_type));
		assertEquals("[种子秧苗, 化肥, 农药, 农业服务, 农机具, 饲料兽药, 园艺工具]", shown.toString());
		// the tab's view made again lists each category once
		MallFragment tab = mall(main);
		// Detaching and attaching the same fragment destroys and recreates its view without making
		// a new fragment, so category cells added on every view creation would show up twice in
		// the next assertion.
		main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
		Screen.settle();
		assertEquals(shown, Screen.texts(main.findViewById(R.id.product_type)));
		// The first page holds 10 goods; the grid has no header views, so its count is the goods
		// alone.
		assertEquals(10, grid(main).getAdapter().getCount());
		List<String> first = Screen.texts(grid(main).getChildAt(0));
		// Each cell shows the name, then the discount price, then the original price, both with
		// two decimals.
		assertEquals("杂交水稻种子 隆两优 1kg", first.get(0));
		assertEquals("￥58.00", first.get(1));
		assertEquals("￥68.00", first.get(2));

		// a pull-up that fails (nothing listens at the proxy) loses no page
		System.setProperty("https.proxyHost", "127.0.0.1");
		// Port 9 on the local host has no listener, so the page-2 request fails; clearing only the
		// host afterwards is enough, because the JDK ignores the port property when no host is
		// set.
		System.setProperty("https.proxyPort", "9");
		mall(main).onPullUpToRefresh(null);
		Screen.settle();
		System.clearProperty("https.proxyHost");
		assertEquals("加载失败...", Screen.lastToast());
		// This second pull asks for page 2 again and gets it: 10 + 4 = 14.
		mall(main).onPullUpToRefresh(null);
		Screen.settle();
		assertEquals(14, grid(main).getAdapter().getCount());
		// A third pull finds nothing past page 2, so it toasts and leaves the count at 14.
		mall(main).onPullUpToRefresh(null);
		Screen.settle();
		assertEquals("没有更多数据", Screen.lastToast());
		assertEquals(14, grid(main).getAdapter().getCount());

		EditText search = (EditText) main.findViewById(R.id.edt_search);
		// The '#' triggers the toast and is dropped from the field, which keeps 种子.
		search.setText("种子#");
		assertEquals("请勿输入特殊字符", Screen.lastToast());
		assertEquals("种子", search.getText().toString());
		main.findViewById(R.id.ll_mall_right_sure).performClick();
		SearchMallActivity found = Screen.follow(main, SearchMallActivity.class);
		Screen.settle();
		ListView goods = list(found, R.id.expert_list);
		assertEquals(View.VISIBLE, found.findViewById(R.id.expert_list).getVisibility());
		// the seeds by name, the seedlings by their category's name
		row(goods, "杂交水稻种子");
		row(goods, "鲜食玉米种子");
		row(goods, "番茄秧苗");
		// Three goods plus the two views the pull-to-refresh list adds around its rows; this is
		// the same +2 seen in every ListView count in these tests.
		assertEquals(3 + 2, goods.getAdapter().getCount());

		// the hot words, then one of them
		found.findViewById(R.id.iv_delete).performClick();
		// Clearing the box swaps the results for the hot-word grid, and settle lets the words load
		// before one is tapped.
		GridView words = (GridView) found.findViewById(R.id.gv_search);
		assertEquals(View.VISIBLE, words.getVisibility());
		Screen.settle();
		tap(words, "化肥");
		Screen.settle();
		// Tapping 化肥 searches for it: three fertilizer goods plus the two added views.
		assertEquals(3 + 2, goods.getAdapter().getCount());
		row(goods, "复合肥");

		// The login happens after the results are on screen, so the same list is used for an add
		// that needs a logged-in user.
		Screen.login(Screen.newPhone());
		row(goods, "尿素").findViewById(R.id.iv_add_shopcart).performClick();
		Screen.settle();
		assertEquals("成功添加到购物车", Screen.lastToast());

		// all 14 goods: a page-2 pull-up that fails offline loads page 2 when pulled again online
		found.findViewById(R.id.iv_delete).performClick();
		// With the box empty, this button's search answers with the first page of all goods: 10
		// plus the 2 added views.
		found.findViewById(R.id.bt_right_text).performClick();
		Screen.settle();
		assertEquals(10 + 2, goods.getAdapter().getCount());
		ConnectivityManager net = (ConnectivityManager) found.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// With no active network the next pull-up fails; the saved NetworkInfo is put back so that
		// the retry runs online.
		shadowOf(net).setActiveNetworkInfo(null);
		found.onPullUpToRefresh(null);
		Screen.settle();
		assertEquals("加载失败...", Screen.lastToast());
		shadowOf(net).setActiveNetworkInfo(online);
		found.onPullUpToRefresh(null);
		Screen.settle();
		// The retry loads page 2, not page 3, which shows the failed pull did not advance the
		// page: 14 plus 2.
		assertEquals(14 + 2, goods.getAdapter().getCount());
	}

	@Test
	public void cartBadgeCountsTheCartAndShows99PlusPastIt() {
		IndexActivity main = openMall();
		// While logged out, the badge reads 0.
		assertEquals("0", text(main, R.id.bt_right_text));
		Screen.login(Screen.newPhone());
		addFromMall(main, "复合肥");
		// Each add from the mall counts as one piece.
		assertEquals("1", text(main, R.id.bt_right_text));

		tap(grid(main), "尿素");
		// left (home key) while the product loads, then back: it still arrives
		MallProductDetailActivity detail = Robolectric.buildActivity(MallProductDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().pause().stop().restart().start().resume().get();
		Screen.settle();
		((EditText) detail.findViewById(R.id.edt_number)).setText("99");
		detail.findViewById(R.id.tv_add_shopping_cart).performClick();
		Screen.settle();
		// 1 + 99 = 100 appears as a plain number on the detail screen's badge.
		assertEquals("100", text(detail, R.id.bt_right_text));
		addFromMall(main, "复合肥");
		// One more piece makes 101, which is past 99, and the mall tab's badge reads 99+.
		assertEquals("99+", text(main, R.id.bt_right_text));
	}

	@Test
	public void loggedOutUsersAreSentToLoginFirst() {
		IndexActivity main = openMall();
		// Without a login, each cart or buy entry point starts LoginActivity instead of acting;
		// startedClass consumes each start, so every check sees only its own.
		row(grid(main), "复合肥").findViewById(R.id.iv_add_shopcart).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(main));
		main.findViewById(R.id.bt_right).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(main));

		main.findViewById(R.id.fertilizer).performClick();
		ProductActivity products = Screen.follow(main, ProductActivity.class);
		Screen.settle();
		row(list(products, R.id.list_view), "尿素").findViewById(R.id.iv_add_shopcart).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(products));

		tap(grid(main), "尿素");
		MallProductDetailActivity detail = Screen.follow(main, MallProductDetailActivity.class);
		Screen.settle();
		// The detail screen's badge also reads 0 while logged out.
		assertEquals("0", text(detail, R.id.bt_right_text));
		detail.findViewById(R.id.tv_add_shopping_cart).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(detail));
		detail.findViewById(R.id.tv_buy).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(detail));
		detail.findViewById(R.id.bt_right).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(detail));
	}

	@Test
	public void categoryScreensListTheirOwnGoods() {
		IndexActivity main = openMall();
		// a fixed button
		main.findViewById(R.id.fertilizer).performClick();
		ProductActivity fertilizer = Screen.follow(main, ProductActivity.class);
		Screen.settle();
		assertEquals("化肥", text(fertilizer, R.id.top_title));
		ListView goods = list(fertilizer, R.id.list_view);
		// Three fertilizer goods plus the list's two added views.
		assertEquals(3 + 2, goods.getAdapter().getCount());
		row(goods, "复合肥");
		row(goods, "生物有机肥");
		row(goods, "尿素");

		// a cell of the server's category grid
		ViewGroup types = (ViewGroup) main.findViewById(R.id.product_type);
		row(types, "农机具").performClick();
		ProductActivity tools = Screen.follow(main, ProductActivity.class);
		Screen.settle();
		ListView toolGoods = list(tools, R.id.list_view);
		// Two tool goods plus two added views, and the no-data panel stays hidden because goods
		// exist.
		assertEquals(2 + 2, toolGoods.getAdapter().getCount());
		assertEquals(View.GONE, tools.findViewById(R.id.ll_or_nodata).getVisibility());
		Screen.login(Screen.newPhone());
		row(toolGoods, "手动喷雾器").findViewById(R.id.iv_add_shopcart).performClick();
		Screen.settle();
		assertEquals("成功添加到购物车", Screen.lastToast());
		tap(toolGoods, "小型微耕机");
		MallProductDetailActivity detail = Screen.follow(tools, MallProductDetailActivity.class);
		Screen.settle();
		assertEquals("小型微耕机", text(detail, R.id.tv_good_name));

		// a category without goods
		row(types, "园艺工具").performClick();
		ProductActivity empty = Screen.follow(main, ProductActivity.class);
		Screen.settle();
		// An empty answer toasts 暂无数据 and shows the no-data panel in place of rows.
		assertEquals("暂无数据", Screen.lastToast());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_or_nodata).getVisibility());
	}

	@Test
	public void productDetailShowsTheGoodsAndBuysTheChosenQuantity() {
		IndexActivity main = openMall();
		Screen.login(Screen.newPhone());
		tap(grid(main), "鲜食玉米种子");
		MallProductDetailActivity detail = Screen.follow(main, MallProductDetailActivity.class);
		Screen.settle();
		assertEquals("鲜食玉米种子 甜糯88", text(detail, R.id.tv_good_name));
		// On the detail screen prices keep one decimal, unlike the two-decimal grid cells and
		// totals.
		assertEquals("￥39.5", text(detail, R.id.discount_price));
		assertEquals("￥45.0", text(detail, R.id.orginal_price));
		assertEquals("210", text(detail, R.id.tv_sell_number));
		assertTrue(text(detail, R.id.tv_good_introduce).startsWith("甜糯口感"));
		assertEquals("湖南省,广东省,广西壮族自治区", text(detail, R.id.sale_area_tv));
		// Tapping the sale-area line opens a list of the same provinces, split at the commas.
		detail.findViewById(R.id.sale_area_info_ll).performClick();
		SaleAreaActivity areas = Screen.follow(detail, SaleAreaActivity.class);
		assertEquals("[返回, 该产品销售区域, 湖南省, 广东省, 广西壮族自治区]", Screen.texts(areas).toString());

		// the quantity starts at the goods' minimum of 2
		assertEquals("2", text(detail, R.id.edt_number));
		// Decreasing while at the minimum shows a toast and leaves the quantity at 2.
		detail.findViewById(R.id.tv_decrease_number).performClick();
		assertEquals("最少购买2件", Screen.lastToast());
		assertEquals("2", text(detail, R.id.edt_number));
		detail.findViewById(R.id.tv_add_number).performClick();
		assertEquals("3", text(detail, R.id.edt_number));
		// Totals are quantity times price: 3 × 39.5 = 118.50 and 3 × 45.0 = 135.00.
		assertEquals("￥118.50", text(detail, R.id.tv_total_promPrice));
		assertEquals("￥135.00", text(detail, R.id.tv_total_counterPrice));
		((EditText) detail.findViewById(R.id.edt_number)).setText("5");
		// A typed quantity updates the total too: 5 × 39.5 = 197.50.
		assertEquals("￥197.50", text(detail, R.id.tv_total_promPrice));

		detail.findViewById(R.id.tv_add_shopping_cart).performClick();
		Screen.settle();
		assertEquals("成功添加到购物车", Screen.lastToast());
		// Adding from the detail screen is followed by the cart, where the corn row shows the five
		// pieces as X5.
		ShoppingCartActivity cart = Screen.follow(detail, ShoppingCartActivity.class);
		Screen.settle();
		assertTrue(Screen.texts(row(list(cart, R.id.shopping_cart_list), "鲜食玉米种子")).contains("X5"));

		// Buying now skips the cart and puts the chosen 5 pieces on the confirm screen at 197.50.
		detail.findViewById(R.id.tv_buy).performClick();
		CommitOrderActivity order = Screen.follow(detail, CommitOrderActivity.class);
		List<String> line = Screen.texts(row((ViewGroup) order.findViewById(R.id.buy_goods_list), "鲜食玉米种子"));
		assertEquals("[鲜食玉米种子 甜糯88, ¥197.50, X5]", line.toString());
		assertEquals("¥197.50", text(order, R.id.tv_total_price));

		// goods sold everywhere
		tap(grid(main), "杂交水稻种子");
		MallProductDetailActivity rice = Screen.follow(main, MallProductDetailActivity.class);
		Screen.settle();
		// Here the area line reads 全国, and tapping it starts no activity.
		assertEquals("全国", text(rice, R.id.sale_area_tv));
		rice.findViewById(R.id.sale_area_info_ll).performClick();
		assertNull(startedClass(rice));
	}

	@Test
	public void cartTicksItemsTotalsThemDeletesAndSubmits() {
		IndexActivity main = openMall();
		Screen.login(Screen.newPhone());
		addFromMall(main, "杂交水稻种子");
		addFromMall(main, "鲜食玉米种子");
		addFromMall(main, "复合肥");
		main.findViewById(R.id.bt_right).performClick();
		ShoppingCartActivity cart = Screen.follow(main, ShoppingCartActivity.class);
		Screen.settle();
		ListView rows = list(cart, R.id.shopping_cart_list);
		// Three added goods plus the two added list views.
		assertEquals(3 + 2, rows.getAdapter().getCount());
		// Nothing starts ticked, so the total is 0.00 for 0 pieces and buying is refused with a
		// toast.
		assertEquals("合计：￥0.00（共0件）", text(cart, R.id.tv_total_info));
		cart.findViewById(R.id.buy_bt).performClick();
		assertEquals("请选择要购买的商品", Screen.lastToast());
		assertNull(startedClass(cart));

		row(rows, "复合肥").findViewById(R.id.cb_select).performClick();
		// Ticking one row totals only that row: 160.00 for one piece.
		assertEquals("合计：￥160.00（共1件）", text(cart, R.id.tv_total_info));
		cart.findViewById(R.id.select_all).performClick();
		// Select all adds the other two rows, 160 + 58 + 39.50 = 257.50 for three pieces; a second
		// tap clears every tick.
		assertEquals("合计：￥257.50（共3件）", text(cart, R.id.tv_total_info));
		cart.findViewById(R.id.select_all).performClick();
		assertEquals("合计：￥0.00（共0件）", text(cart, R.id.tv_total_info));

		// Deleting asks first, and the dialog's right-hand button confirms.
		row(rows, "鲜食玉米种子").findViewById(R.id.delete).performClick();
		assertEquals("[确定删除, 是否删除选中的商品?, 取消, 确定]",
				Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.text_rigth).performClick();
		Screen.settle();
		// Two goods are left, plus the two added views.
		assertEquals(2 + 2, rows.getAdapter().getCount());
		assertFalse(Screen.texts(rows).toString().contains("鲜食玉米种子"));

		cart.findViewById(R.id.select_all).performClick();
		// Select all over the remaining rows: 160 + 58 = 218.00.
		assertEquals("合计：￥218.00（共2件）", text(cart, R.id.tv_total_info));
		cart.findViewById(R.id.buy_bt).performClick();
		CommitOrderActivity order = Screen.follow(cart, CommitOrderActivity.class);
		ViewGroup lines = (ViewGroup) order.findViewById(R.id.buy_goods_list);
		// Each order line shows the name, the line total and the count.
		assertEquals("[复合肥 15-15-15 50kg, ¥160.00, X1]", Screen.texts(row(lines, "复合肥")).toString());
		assertEquals("[杂交水稻种子 隆两优 1kg, ¥58.00, X1]", Screen.texts(row(lines, "杂交水稻种子")).toString());
		assertEquals("¥218.00", text(order, R.id.tv_total_price));

		// the server has dropped the deleted line
		main.findViewById(R.id.bt_right).performClick();
		ShoppingCartActivity again = Screen.follow(main, ShoppingCartActivity.class);
		Screen.settle();
		assertEquals(2 + 2, list(again, R.id.shopping_cart_list).getAdapter().getCount());
	}
}
