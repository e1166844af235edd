/*
 * Tests the search screen and the "more" lists behind its section headers. openSearch reaches
 * search from the home tab and waits for the hot keywords. search() types a keyword, taps the
 * button, and waits until some section shows an expected text. section, entry and entryShowing
 * reach into the results, where each adapter row is one section whose entries sit in
 * ll_search_child. rows counts a list's data rows without headers and footers, and the booking and
 * detail tests use it too. The checks cover section order and titles, keyword highlighting,
 * rejection of special characters, the detail screens opened from each section, and paging in the
 * more lists.
 */
package com.rensalor.agricultureconsulting.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.consultationinfo.WebViewActivity;
import com.rensalor.agricultureconsulting.mall.MallProductDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search and the "more" lists. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** The search screen, opened from the home tab's search icon, with its hot keywords loaded. */
	static SearchActivity openSearch() {
		IndexActivity main = AppStartTest.startMain();
		main.findViewById(R.id.bt_right).performClick();
		SearchActivity search = Screen.follow(main, SearchActivity.class);
		GridView words = (GridView) search.findViewById(R.id.gv_search);
		// The hot-keyword grid is considered loaded once its adapter holds at least one item.
		Screen.waitFor(() -> words.getAdapter().getCount() > 0);
		return search;
	}

	/** Types the keyword, taps 搜索 and waits until a result section shows the given text. */
	static ListView search(SearchActivity search, String keyword, String shown) {
		((EditText) search.findViewById(R.id.edt_search)).setText(keyword);
		search.findViewById(R.id.bt_right_text).performClick();
		ListView list = (ListView) search.findViewById(R.id.lv_consult);
		// Every section is scanned, because the expected text may appear in any of them; the wait
		// ends at the first match.
		Screen.waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (Screen.texts(section(list, i)).contains(shown)) {
					return true;
				}
			}
			return false;
		});
		return list;
	}

	/** Row of one section (rows are built as the list builds them, also those below the screen). */
	static View section(ListView list, int i) {
		// Passing a null convertView makes the adapter build a new view for position i, which
		// works for sections that are not on screen; taps on it still reach the entries'
		// listeners.
		return list.getAdapter().getView(i, null, list);
	}

	static View entry(View section, int i) {
		return ((ViewGroup) section.findViewById(R.id.ll_search_child)).getChildAt(i);
	}

	/** The entry of a section that shows the given text (other users' consultations may come first). */
	static View entryShowing(View section, String text) {
		ViewGroup entries = (ViewGroup) section.findViewById(R.id.ll_search_child);
		for (int i = 0; i < entries.getChildCount(); i++) {
			if (Screen.texts(entries.getChildAt(i)).contains(text)) {
				return entries.getChildAt(i);
			}
		}
		// Fails with the missing text in the message, so a search that ran but lacked the entry is
		// easy to tell apart.
		throw new AssertionError(text + " not shown");
	}

	@Test
	public void searchShowsSectionsWithTheKeywordInRedAndOpensDetails() {
		SearchActivity search = openSearch();
		assertTrue(Screen.texts(search).contains("水稻"));
		EditText box = (EditText) search.findViewById(R.id.edt_search);
		// The field drops the '#' and shows a toast, leaving only the keyword.
		box.setText("水稻#");
		assertEquals("水稻", box.getText().toString());
		assertEquals("请勿输入特殊字符", Screen.lastToast());

		// An empty box brings the hot-keyword grid back; tapping the cell that shows the keyword
		// fills the box with it and runs the search.
		box.setText("");
		GridView words = (GridView) search.findViewById(R.id.gv_search);
		assertEquals(View.VISIBLE, words.getVisibility());
		for (int i = 0; i < words.getChildCount(); i++) {
			if (Screen.texts(words.getChildAt(i)).contains("水稻")) {
				words.performItemClick(words.getChildAt(i), i, i);
			}
		}
		ListView list = (ListView) search.findViewById(R.id.lv_consult);
		Screen.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("水稻", box.getText().toString());
		// Results come as exactly 4 sections, in the title order listed below.
		assertEquals(4, list.getAdapter().getCount());
		String[] titles = {"相关资讯结果", "相关专家", "相关商品", "相关咨询"};
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((TextView) section(list, i).findViewById(R.id.tv_search_title)).getText().toString());
		}
		View news = section(list, 0);
		assertEquals(2, ((ViewGroup) news.findViewById(R.id.ll_search_child)).getChildCount());
		TextView intro = (TextView) entry(news, 1).findViewById(R.id.tv_consult_second_tilte);
		assertEquals("控制苗床温度和水分，是预防水稻烂秧的关键。", intro.getText().toString());
		Spanned spans = (Spanned) intro.getText();
		// The second foreground span is the keyword highlight. OR-ing with 0xff000000 forces full
		// alpha, so the comparison with Color.RED depends only on the color channels.
		ForegroundColorSpan red = spans.getSpans(0, spans.length(), ForegroundColorSpan.class)[1];
		assertEquals(Color.RED, red.getForegroundColor() | 0xff000000);
		assertEquals("水稻", spans.subSequence(spans.getSpanStart(red), spans.getSpanEnd(red)).toString());

		// Each section opens its own detail: a news page (id 13), an expert, a product (code
		// G0001), and, for a consultation, the expert who answered it.
		entry(news, 0).performClick();
		WebViewActivity page = Screen.follow(search, WebViewActivity.class);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_news))
				.getLastLoadedUrl().endsWith("news/newsDetails.do?id=13"));
		entry(section(list, 1), 0).performClick();
		ExpertInfoActivity expert = Screen.follow(search, ExpertInfoActivity.class);
		Screen.waitFor(() -> Screen.texts(expert).contains("张建国"));
		entry(section(list, 2), 0).performClick();
		assertEquals("G0001", Screen.follow(search, MallProductDetailActivity.class).getIntent().getStringExtra("gcode"));
		entryShowing(section(list, 3), "水稻叶片发黄是什么原因，需要补什么肥？").performClick();
		ExpertInfoActivity consulted = Screen.follow(search, ExpertInfoActivity.class);
		Screen.waitFor(() -> Screen.texts(consulted).contains("马丽"));

		// A keyword with no match empties the adapter and shows the no-data view.
		box.setText("无此内容");
		search.findViewById(R.id.bt_right_text).performClick();
		Screen.waitFor(() -> search.findViewById(R.id.ll_or_nodata).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void sectionHeadersOpenThePagedMoreLists() {
		SearchActivity search = openSearch();
		ListView list = search(search, "农", "农机购置补贴申请流程简化");
		// Each pair holds the type extra, passed as a string, and a title the more screen must
		// show.
		String[][] expected = {{"0", "相关资讯"}, {"1", "相关专家"}, {"2", "相关商品"}};
		for (int i = 0; i < 3; i++) {
			section(list, i).findViewById(R.id.rl_search_item_title).performClick();
			SearchMoreActivity more = Screen.follow(search, SearchMoreActivity.class);
			assertEquals(expected[i][0], more.getIntent().getStringExtra("type"));
			assertTrue(Screen.texts(more).contains(expected[i][1]));
			ListView rows = ((PullToRefreshListView) more.findViewById(R.id.expert_list)).getRefreshableView();
			Screen.waitFor(() -> rows(rows) > 0);
			// 12 experts match, so paging gives 10, then 12, then a no-more toast; pull-down
			// returns to 10 before a row is opened.
			if ("1".equals(expected[i][0])) {
				// 12 experts match "农": 10 on the first page, 2 more on the next
				assertEquals(10, rows(rows));
				more.onPullUpToRefresh((PullToRefreshListView) more.findViewById(R.id.expert_list));
				Screen.waitFor(() -> rows(rows) == 12);
				more.onPullUpToRefresh((PullToRefreshListView) more.findViewById(R.id.expert_list));
				Screen.waitFor(() -> "没有更多数据".equals(Screen.lastToast()));
				more.onPullDownToRefresh((PullToRefreshListView) more.findViewById(R.id.expert_list));
				Screen.waitFor(() -> rows(rows) == 10);
				rows.performItemClick(rows.getChildAt(2), 2, 2);
				ExpertInfoActivity expert = Screen.follow(more, ExpertInfoActivity.class);
				Screen.waitFor(() -> Screen.texts(expert).contains("华南农业大学"));
			}
			if ("2".equals(expected[i][0])) {
				// this goods list cannot add to the cart, so its rows offer no cart icon to tap
				View goodsRow = rows.getChildAt(rows.getHeaderViewsCount());
				assertEquals(View.GONE, goodsRow.findViewById(R.id.iv_add_shopcart).getVisibility());
			}
		}

		// a description that ends with the keyword still shows it
		search(search, "防治", "水稻栽培、病虫害防治");
		// The last section is opened, which by the section order is the consultations section.
		ListView consults = search(search, "修剪", "柑橘树什么时候修剪最好？");
		section(consults, consults.getAdapter().getCount() - 1).findViewById(R.id.rl_search_item_title).performClick();
		SearchMoreActivity more = Screen.follow(search, SearchMoreActivity.class);
		ListView rows = ((PullToRefreshListView) more.findViewById(R.id.expert_list)).getRefreshableView();
		Screen.waitFor(() -> rows(rows) > 0);
		assertTrue(Screen.texts(more).containsAll(Arrays.asList("相关咨询", "柑橘树什么时候修剪最好？")));
		// Starts at child 1 to skip the header at child 0, and stops after one tap so only one
		// detail screen is started.
		for (int i = 1; i < rows.getChildCount(); i++) {
			if (Screen.texts(rows.getChildAt(i)).contains("柑橘树什么时候修剪最好？")) {
				rows.performItemClick(rows.getChildAt(i), i, i);
				break;
			}
		}
		ExpertInfoActivity expert = Screen.follow(more, ExpertInfoActivity.class);
		Screen.waitFor(() -> Screen.texts(expert).contains("李秀英"));
	}

	static int rows(ListView list) {
		// For example, 11 adapter items with one header and no footer give 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
