/*
 * Exercises the home tab of the main screen: its banner, the grid of hot experts, the entries
 * leading to search, booking and the other tabs, and paging of the hot-expert grid. home() starts
 * the main screen and waits for the grid's adapter to hold items. current() returns whichever
 * fragment occupies center_layout, so a test can wait for a tab switch by checking the fragment's
 * type. The Before hook clears a static flag that is shared by every test in the process.
 */
package com.rensalor.agricultureconsulting.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.consultationinfo.ConsultationInformationFragment;
import com.rensalor.agricultureconsulting.consultationinfo.WebViewActivity;
import com.rensalor.agricultureconsulting.consulting.ConsultingFragment;
import com.rensalor.agricultureconsulting.mall.MallFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Before
	public void freshProcess() {
		// a new app process: the hot-expert list has not been cached yet
		Constant.ISLOCAL_INDEX_EXPERTLIST = false;
	}

	/** The main screen with its home tab's first page of hot experts loaded. */
	static IndexActivity home() {
		IndexActivity main = AppStartTest.startMain();
		GridView grid = (GridView) main.findViewById(R.id.discount_products);
		// Waits on the adapter count, which includes items whether or not they have been laid out
		// as child views.
		Screen.waitFor(() -> grid.getAdapter().getCount() > 0);
		return main;
	}

	@Test
	public void homeShowsBannerAndHotExpertsAndItsEntriesOpen() {
		IndexActivity main = home();
		GridView grid = (GridView) main.findViewById(R.id.discount_products);
		ViewPager banner = (ViewPager) main.findViewById(R.id.index_view_flow);
		Screen.waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
		assertEquals("首页", ((TextView) main.findViewById(R.id.top_title)).getText().toString());
		// The banner has 3 pages and the first page of hot experts holds 10 entries.
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(10, grid.getAdapter().getCount());
		assertTrue(Screen.texts(grid).containsAll(Arrays.asList("张建国", "李秀英", "从事水稻栽培研究三十年，擅长解决稻田病虫害问题。")));

		// The first banner page opens the web view at the advert detail address with id 1.
		banner.getChildAt(0).performClick();
		WebViewActivity advert = Screen.follow(main, WebViewActivity.class);
		WebView web = (WebView) advert.findViewById(R.id.wv_news);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("advert/advertDetails.do?id=1"));

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ExpertInfoActivity expert = Screen.follow(main, ExpertInfoActivity.class);
		Screen.waitFor(() -> Screen.texts(expert).contains("华南农业大学"));
		assertTrue(Screen.texts(expert).contains("李秀英"));

		// bt_right starts an activity with type 1; SearchTest opens the search screen through the
		// same button.
		main.findViewById(R.id.bt_right).performClick();
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
		main.findViewById(R.id.book_expert_line).performClick();
		Screen.follow(main, BookExpertActivity.class);

		// free_consulting switches to the consulting tab. updateTab(0) then returns to home, and
		// the wait also needs the fragment's view, since a freshly attached fragment may not have
		// built it yet.
		main.findViewById(R.id.free_consulting).performClick();
		Screen.waitFor(() -> current(main) instanceof ConsultingFragment);
		main.updateTab(0);
		Screen.waitFor(() -> current(main) instanceof IndexFragment && current(main).getView() != null);
		current(main).getView().findViewById(R.id.consuting_info).performClick();
		Screen.waitFor(() -> current(main) instanceof ConsultationInformationFragment);
		main.updateTab(0);
		Screen.waitFor(() -> current(main) instanceof IndexFragment && current(main).getView() != null);
		// The mall entry is found in the fragment's own view, the same way as the information
		// entry above.
		current(main).getView().findViewById(R.id.agriculture_mall).performClick();
		Screen.waitFor(() -> current(main) instanceof MallFragment);
		Screen.settle();
	}

	@Test
	public void pullUpAddsTheNextPageAndPullDownReloadsTheFirst() {
		IndexActivity main = home();
		GridView grid = (GridView) main.findViewById(R.id.discount_products);
		IndexFragment index = (IndexFragment) current(main);
		PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.sv_pull);
		// Calls the callbacks directly. The first pull-up appends one expert (11 in total), the
		// second shows a toast and keeps 11, and pull-down replaces the grid with the first page
		// of 10.
		index.onPullUpToRefresh(pull);
		Screen.waitFor(() -> grid.getAdapter().getCount() == 11);
		assertTrue(Screen.texts(grid).contains("孙红梅"));
		index.onPullUpToRefresh(pull);
		Screen.waitFor(() -> "没有更多数据".equals(Screen.lastToast()));
		assertEquals(11, grid.getAdapter().getCount());
		index.onPullDownToRefresh(pull);
		Screen.waitFor(() -> grid.getAdapter().getCount() == 10);
		assertTrue(Screen.texts(grid).contains("张建国"));
	}

	static Fragment current(IndexActivity main) {
		// Returns null until a fragment has been attached to center_layout.
		return main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
	}
}
