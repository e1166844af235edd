/*
 * Checks the paid-expert booking list. The list is opened from the home screen, narrowed by area
 * and major through wheel dialogs, paged with pull-up and pull-down, and used to open an expert's
 * detail. The helpers openBookExpert, list, choose and text are shared with ExpertInfoTest. Rows
 * arrive asynchronously, so each step waits for a row count before asserting. Rows are counted
 * with SearchTest.rows, which leaves out the list's header and footer views.
 */
package com.rensalor.agricultureconsulting.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.model.AdressEnity;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.view.wheelview.WheelView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Book an expert. */
@RunWith(RobolectricTestRunner.class)
public class BookExpertTest {

	/**
	 * Returns only after at least one row has loaded, so callers can read or tap rows right away.
	 */
	static BookExpertActivity openBookExpert() {
		IndexActivity main = AppStartTest.startMain();
		main.findViewById(R.id.book_expert_line).performClick();
		BookExpertActivity book = Screen.follow(main, BookExpertActivity.class);
		ListView list = list(book);
		Screen.waitFor(() -> SearchTest.rows(list) > 0);
		Screen.settle();
		return book;
	}

	static ListView list(BookExpertActivity book) {
		// The pull-to-refresh widget wraps a plain ListView; counts and item clicks go to that
		// inner view.
		return ((PullToRefreshListView) book.findViewById(R.id.expert_list)).getRefreshableView();
	}

	/** Taps a filter, turns its wheel to the given entry and confirms. */
	static void choose(BookExpertActivity book, int filter, int item) {
		book.findViewById(filter).performClick();
		// Takes the dialog that the tap just opened; the wheel and the confirm button are both
		// found inside it.
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.focus_wheelViewhead)).setCurrentItem(item);
		wheel.findViewById(R.id.tv_confirm).performClick();
	}

	static String text(BookExpertActivity book, int id) {
		return ((TextView) book.findViewById(id)).getText().toString();
	}

	@Test
	public void paidExpertsFilterByProvinceAndMajorAndOpenTheDetail() {
		AdressEnity home = new AdressEnity();
		home.setAtfProvinceName("广东省");
		// Stores a default address with a province before the list opens. Its name must still read
		// the same afterwards, and the list must still hold the first page.
		UserInfoUtil.setUserDefaultAddress(RuntimeEnvironment.getApplication(), home);
		BookExpertActivity book = openBookExpert();
		ListView list = list(book);
		// The first page holds 10 rows.
		assertEquals(10, SearchTest.rows(list));
		// the province list is kept apart from the default address's province name
		assertEquals("广东省", UserInfoUtil.getDefaultAddress(book).getAtfProvinceName());
		assertTrue(Screen.texts(list).contains("张建国"));

		// Area wheel entry 19 is the entry whose label the next line checks; after it is applied,
		// a single row remains.
		choose(book, R.id.rl_area, 19);
		assertEquals("广东省", text(book, R.id.tv_area));
		Screen.waitFor(() -> SearchTest.rows(list) == 1);
		assertTrue(Screen.texts(list).contains("李秀英"));
		// Major entry 2 still leaves one row after settling, so the major filter is applied
		// together with the area, not in place of it.
		choose(book, R.id.rl_major, 2);
		assertEquals("园艺", text(book, R.id.tv_major));
		Screen.settle();
		assertEquals(1, SearchTest.rows(list));

		// With one row loaded, the tap uses position 1, because position 0 is taken by the list's
		// header view.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ExpertInfoActivity expert = Screen.follow(book, ExpertInfoActivity.class);
		Screen.waitFor(() -> Screen.texts(expert).contains("华南农业大学"));
		assertTrue(Screen.texts(expert).contains("李秀英"));
	}

	@Test
	public void aCancelledAreaIsNotAppliedByTheMajorFilter() {
		BookExpertActivity book = openBookExpert();
		// Turns the area wheel to entry 1 and then cancels. The label must stay at its default,
		// and the later major filter must not pick up the cancelled entry.
		book.findViewById(R.id.rl_area).performClick();
		Dialog area = ShadowDialog.getLatestDialog();
		((WheelView) area.findViewById(R.id.focus_wheelViewhead)).setCurrentItem(1);
		area.findViewById(R.id.tv_cancel).performClick();
		choose(book, R.id.rl_major, 1);
		assertEquals("全国", text(book, R.id.tv_area));
		// Major entry 1 with the default area gives 2 rows.
		Screen.waitFor(() -> SearchTest.rows(list(book)) == 2);
	}

	@Test
	public void pagingAndFiltersAfterPaging() {
		BookExpertActivity book = openBookExpert();
		ListView list = list(book);
		PullToRefreshListView pull = (PullToRefreshListView) book.findViewById(R.id.expert_list);
		// Calls the refresh callback directly instead of using a gesture. The first pull-up adds
		// the remaining 2 rows (10 + 2 = 12); the second finds nothing, shows a toast and leaves
		// the count at 12.
		book.onPullUpToRefresh(pull);
		Screen.waitFor(() -> SearchTest.rows(list) == 12);
		book.onPullUpToRefresh(pull);
		Screen.waitFor(() -> "没有更多数据".equals(Screen.lastToast()));
		assertEquals(12, SearchTest.rows(list));

		// a filter chosen after paging starts again from its first page
		choose(book, R.id.rl_major, 1);
		assertEquals("农业", text(book, R.id.tv_major));
		// Two rows match major entry 1, the same count as in the cancelled-area test.
		Screen.waitFor(() -> SearchTest.rows(list) == 2);
		assertTrue(Screen.texts(list).containsAll(Arrays.asList("张建国", "郑伟")));
		// Area entry 1 combined with that major matches nothing. The list empties, the no-data
		// view shows, and a toast reports no data.
		choose(book, R.id.rl_area, 1);
		assertEquals("北京市", text(book, R.id.tv_area));
		Screen.waitFor(() -> book.findViewById(R.id.ll_or_nodata).getVisibility() == View.VISIBLE);
		Screen.settle();
		assertEquals(0, SearchTest.rows(list));
		assertEquals("暂无数据", Screen.lastToast());
		// Pull-down reloads the first page under the same filters, so the no-data view stays
		// visible.
		book.onPullDownToRefresh(pull);
		Screen.settle();
		assertEquals(View.VISIBLE, book.findViewById(R.id.ll_or_nodata).getVisibility());
	}
}
