/*
 * Robolectric tests on a 360x640 dp screen for the news tab: its category tabs and pager, the
 * pull-to-refresh news lists, and the WebViewActivity opened from a news row, a banner advert or
 * the login screen's agreement link. Every test reaches the main screen through
 * AppStartTest.startMain, and three of them switch to the news tab with openNewsTab. A category's
 * list is taken from the fragment the ConsultPageAdapter holds for that page. Replies arrive on
 * other threads, so each check polls with Screen.waitFor. The pull helper drives a list with
 * synthetic touch events, and one test swaps the JVM-wide ProxySelector to make requests fail,
 * restoring it in a finally block.
 */
package com.rensalor.agricultureconsulting.consultationinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The news tab, its category pages and the web pages (news, advert, agreement). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewsTest {
	/**
	 * Every expected page address is this base plus a path and an id query.
	 */
	private static final String API = "http://www.agri-news.example/farm-webapi/web/api/";

	@Test
	public void aCategoryTabListsItsNewsAndATapOpensTheNewsPage() {
		IndexActivity main = openNewsTab();
		TextView tabA = (TextView) main.findViewById(R.id.tv_tab_title_a);
		TextView tabB = (TextView) main.findViewById(R.id.tv_tab_title_b);
		assertEquals("政策法规", tabA.getText().toString());
		assertEquals("种植技术", tabB.getText().toString());

		// Tapping the second tab must move the pager to item 1, give that tab the bg_head_color
		// text colour and give the first tab a different one.
		main.findViewById(R.id.rl_tab_b).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		assertEquals(1, pager.getCurrentItem());
		int head = main.getResources().getColor(R.color.bg_head_color);
		assertEquals(head, tabB.getCurrentTextColor());
		assertFalse(head == tabA.getCurrentTextColor());
		View cursor = main.findViewById(R.id.iv_cursor);
		// The cursor's slide must end one cursor width to the right, the second of the equal
		// slots; cursorX reads the X translation at the animation's end.
		assertEquals(cursor.getWidth(), cursorX(cursor), 0.5f);
		PullToRefreshListView list = list(main, 1);
		// category 2 ("种植技术") newest first, as the server pages it
		Screen.waitFor(() -> rows(list) == 4 && !list.isRefreshing());
		List<String> texts = Screen.texts(list);
		assertTrue(texts.toString(), texts.contains("玉米合理密植增产技术") && texts.contains("水稻育秧期如何防止烂秧"));

		ListView rows = list.getRefreshableView();
		// Clicks child and position 1 of the inner ListView; the page this opens must load
		// newsDetails.do with id 7.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		WebViewActivity page = Screen.follow(main, WebViewActivity.class);
		WebView web = (WebView) page.findViewById(R.id.wv_news);
		assertEquals("资讯详情", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
		assertEquals(API + "news/newsDetails.do?id=7", shadowOf(web).getLastLoadedUrl());

		// the page, then a link followed inside it: Back goes back to the news first, then closes the screen
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		// Gives the shadow WebView a back history of two entries: the loaded page, then the page
		// with id 6.
		shadowOf(web).pushEntryToHistory(API + "news/newsDetails.do?id=6");
		// onKeyDown is called directly, not dispatched, so only the activity's own Back handling
		// runs.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(page.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void advertAndAgreementPagesLoadTheirOwnUrlAndTitle() {
		IndexActivity main = AppStartTest.startMain();
		ViewPager banner = (ViewPager) main.findViewById(R.id.index_view_flow);
		// The banner may still be loading, so this waits for an adapter with at least one page.
		Screen.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
		// Only the child whose left edge equals the pager's scroll offset is the page on screen;
		// the other pages the pager holds are not clicked.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				banner.getChildAt(i).performClick();
			}
		}
		WebViewActivity advert = Screen.follow(main, WebViewActivity.class);
		assertEquals("资讯详情", ((TextView) advert.findViewById(R.id.top_title)).getText().toString());
		// The advert id must be the current banner item plus one, e.g. item 0 loads id=1.
		assertEquals(API + "advert/advertDetails.do?id=" + (banner.getCurrentItem() + 1),
				shadowOf((WebView) advert.findViewById(R.id.wv_news)).getLastLoadedUrl());

		// Opens the login screen with the nofinish extra, as Screen.login does, so its agreement
		// link can be tapped.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("nofinish", 1)).setup().get();
		login.findViewById(R.id.tv_agreement_info).performClick();
		WebViewActivity agreement = Screen.follow(login, WebViewActivity.class);
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.top_title)).getText().toString());
		// The agreement is loaded from the same advertDetails.do with the fixed id 17, under the
		// title 用户协议 rather than 资讯详情.
		assertEquals(API + "advert/advertDetails.do?id=17",
				shadowOf((WebView) agreement.findViewById(R.id.wv_news)).getLastLoadedUrl());
		// The title bar's back button must finish the page.
		agreement.findViewById(R.id.top_back).performClick();
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void anEmptyCategoryShowsTheNoDataView() {
		// a first page cached when the category still had news: the empty reply replaces it
		SharePreferenceUtil.getInstance().setString("queryNewsList5",
				"{\"datas\":[{\"id\":99,\"content\":\"\",\"ndesc\":\"\",\"title\":\"旧资讯\",\"lpic\":\"\",\"dpic\":\"\"}]}");
		IndexActivity main = openNewsTab();
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		// five categories: four tabs, the fifth page is reached by swiping
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		PullToRefreshListView list = list(main, 4);
		// waitFor only sees the refresh end; settle then lets any later replies run, so the
		// no-data view and the zero row count below are final.
		Screen.waitFor(() -> !list.isRefreshing());
		Screen.settle();
		// layout_nodata is looked up in the list's parent, as a sibling of the list, not inside
		// it.
		View noData = ((View) list.getParent()).findViewById(R.id.layout_nodata);
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertTrue(Screen.texts(noData).contains("暂无数据"));
		// Zero rows shows that the seeded 旧资讯 item is no longer in the list.
		assertEquals(0, rows(list));

		// the tab's view made again, the fragment kept: each category once
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment news = fm.findFragmentById(R.id.center_layout);
		// Detach and attach with commitNow tear down and rebuild the fragment's view right away
		// while keeping the same fragment instance, so the tab setup runs a second time.
		fm.beginTransaction().detach(news).commitNow();
		fm.beginTransaction().attach(news).commitNow();
		// Both the page count and the top bar's weight sum must still read 5 after that second
		// setup.
		assertEquals(5, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals(5f, ((LinearLayout) main.findViewById(R.id.ll_cosult_top_bar)).getWeightSum(), 0f);
	}

	@Test
	public void pullUpAsksForTheNextPageAndPullDownForTheFirst() {
		IndexActivity main = openNewsTab();
		PullToRefreshListView list = list(main, 0);
		// The first category's first page holds three rows; the pulls below start from that count.
		Screen.waitFor(() -> rows(list) == 3);
		// the network down for the first pull-up: the next one asks for page 2 again
		List<String> asked = new ArrayList<>();
		// A one-element array, so the anonymous selector reads later changes to the flag.
		boolean[] down = {true};
		ProxySelector direct = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (uri.getPath().endsWith("queryNewsList.do")) {
					asked.add(uri.getQuery());
				}
				return Collections.singletonList(down[0] ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		// finally puts the original selector back even if a wait times out, so later tests connect
		// directly.
		try {
			pull(list, false);
			// The failed pull-up must show the toast 加载失败 and end the refresh.
			Screen.waitFor(() -> "加载失败".equals(Screen.lastToast()) && !list.isRefreshing());
			down[0] = false;
			pull(list, false);
			// With the network back, the retry finds no further rows and shows the toast 没有更多数据.
			Screen.waitFor(() -> "没有更多数据".equals(Screen.lastToast()) && !list.isRefreshing());
		} finally {
			ProxySelector.setDefault(direct);
		}
		// Exactly two list requests, and the retry still asks for pageNumber=2, so the failed
		// request did not move the page counter; the list keeps its 3 rows.
		assertTrue(asked.toString(), asked.size() == 2 && asked.get(1).contains("pageNumber=2"));
		assertEquals(3, rows(list));

		// A pull-down reloads the first page: the row count must stay 3 rather than growing, and
		// no toast may appear.
		int toasts = ShadowToast.shownToastCount();
		pull(list, true);
		Screen.waitFor(() -> !list.isRefreshing());
		Screen.settle();
		assertEquals(3, rows(list));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	/**
	 * Taps the fourth child of the tab widget and returns only once the view rl_tab_d has been
	 * found and is visible.
	 */
	private static IndexActivity openNewsTab() {
		IndexActivity main = AppStartTest.startMain();
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
		Screen.waitFor(() -> main.findViewById(R.id.rl_tab_d) != null
				&& main.findViewById(R.id.rl_tab_d).getVisibility() == View.VISIBLE);
		return main;
	}

	/**
	 * Takes the fragment the adapter returns for a page index; its view must already exist, or
	 * getView returns null here.
	 */
	private static PullToRefreshListView list(IndexActivity main, int page) {
		ConsultPageAdapter pages = (ConsultPageAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
		return (PullToRefreshListView) pages.getItem(page).getView().findViewById(R.id.list_view);
	}

	/** News rows, without the list's loading header and footer. */
	private static int rows(PullToRefreshListView list) {
		// Without an adapter there are no rows; otherwise, e.g., 5 adapter items with one header
		// and one footer give 3 rows.
		ListView rows = list.getRefreshableView();
		return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount() - rows.getHeaderViewsCount()
				- rows.getFooterViewsCount();
	}

	/** Where the cursor's slide animation ends. */
	private static float cursorX(View cursor) {
		// Initializes the cursor's current animation with the cursor's own size as both object and
		// parent size, evaluates it at its full duration and reads the X translation from the
		// resulting matrix.
		Animation slide = cursor.getAnimation();
		slide.initialize(cursor.getWidth(), cursor.getHeight(), cursor.getWidth(), cursor.getHeight());
		// A start time of 0 makes getTransformation at the duration land exactly on the
		// animation's end.
		slide.setStartTime(0);
		Transformation end = new Transformation();
		slide.getTransformation(slide.getDuration(), end);
		float[] m = new float[9];
		end.getMatrix().getValues(m);
		return m[Matrix.MTRANS_X];
	}

	/** A finger drag down (from the top) or up (from the end) of the list, then released. */
	private static void pull(PullToRefreshListView list, boolean down) {
		// Starts 10 px inside the top or bottom edge; 40 moves of 20 px at 10 ms steps cover 800
		// px, and the release is at that final point.
		float x = list.getWidth() / 2f, y = down ? 10 : list.getHeight() - 10, dy = down ? 1 : -1;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * 20 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + dy * 800, 0));
	}
}
