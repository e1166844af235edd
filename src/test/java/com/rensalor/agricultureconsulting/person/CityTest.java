/*
 * Runs the city picker end to end under Robolectric and checks the pinyin sort on its own. The
 * flow test sets the system property location.city before the app starts and again before
 * re-locating. It then reads the picker's list as nine hot-city rows followed by letter-grouped
 * rows, drives the side index and picks a row. The picker's result intent is handed back to the
 * main activity by hand, and the me tab is checked for the new city and its weather. rowOf and
 * letter read CargoEntity items straight from the adapter the picker's ListView holds.
 */
package com.rensalor.agricultureconsulting.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.model.CargoEntity;
import com.rensalor.agricultureconsulting.util.CharacterParser;
import com.rensalor.agricultureconsulting.util.PinyinComparator;
import com.rensalor.agricultureconsulting.util.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city picker. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

	/**
	 * Runs after each test so the next one does not start with a location.city value left over
	 * from this one.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("location.city");
	}

	/**
	 * Linear search that starts at 9, past the hot-city rows, so a city listed both as hot and
	 * alphabetically resolves to its lettered row; an absent name fails the test with that name.
	 */
	static int rowOf(ListAdapter rows, String name) {
		for (int i = 9; i < rows.getCount(); i++) {
			if (((CargoEntity) rows.getItem(i)).getName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	static String letter(ListAdapter rows, int i) {
		return ((CargoEntity) rows.getItem(i)).getSortLetters();
	}

	@Test
	public void locateListAndPickACityWhoseWeatherFollows() throws Exception {
		// Set before startMain so the me tab's first location lookup already yields this city.
		System.setProperty("location.city", "长沙市");
		IndexActivity main = AppStartTest.startMain();
		PersonCenterFragment me = PersonCenterTest.meTab(main);
		assertEquals("长沙市", PersonCenterTest.text(me.getView(), R.id.tv_city));

		me.getView().findViewById(R.id.ll_my_top_right).performClick();
		// Captured now because the same request intent is needed later to deliver the picker's
		// result to the main activity.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		CityActivity city = Screen.follow(main, CityActivity.class);
		TextView located = (TextView) city.findViewById(R.id.tv_position_city);
		assertEquals("长沙市", located.getText().toString());
		// The new property only shows after bt_research re-locates, and the update arrives
		// asynchronously, hence the polling wait.
		System.setProperty("location.city", "广州市");
		city.findViewById(R.id.bt_research).performClick();
		Screen.waitFor(() -> "广州市".equals(located.getText().toString()));

		ListView list = (ListView) city.findViewById(R.id.lv_city);
		Screen.waitFor(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		List<String> hot = new ArrayList<>();
		// Rows 0 to 8 hold the hot cities, in the order of the R.array.hot_city resource.
		for (int i = 0; i < 9; i++) {
			hot.add(((CargoEntity) rows.getItem(i)).getName());
		}
		assertEquals(Arrays.asList(city.getResources().getStringArray(R.array.hot_city)), hot);
		assertTrue(Screen.texts(list.getChildAt(0)).contains("热门城市"));
		// From row 9 on each sort letter is one capital and never smaller than the row above, so
		// the lettered rows form contiguous groups.
		for (int i = 9; i < rows.getCount(); i++) {
			assertTrue(letter(rows, i), letter(rows, i).matches("[A-Z]"));
			assertTrue(i == 9 || letter(rows, i - 1).compareTo(letter(rows, i)) <= 0);
		}
		// Both cities share C, so 重庆 is filed by the reading chong.
		assertEquals("C", letter(rows, rowOf(rows, "长沙市")));
		assertEquals("C", letter(rows, rowOf(rows, "重庆市")));
		int xiamen = rowOf(rows, "厦门市");
		assertEquals("X", letter(rows, xiamen));

		// the side index: touching H brings the first H city up
		int firstH = rowOf(rows, "呼和浩特市");
		// A G row just above proves firstH is the first row of the H group, the position the side
		// index should scroll to.
		assertTrue("G".equals(letter(rows, firstH - 1)) && "H".equals(letter(rows, firstH)));
		SideBar bar = (SideBar) city.findViewById(R.id.sideBar);
		long now = SystemClock.uptimeMillis();
		// A touch at 8.5/28 of the bar's height is expected to hit H, as the tv_dialog letter then
		// shows.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 8.5f / 28, 0));
		assertEquals("H", ((TextView) city.findViewById(R.id.tv_dialog)).getText().toString());
		Screen.waitFor(() -> list.getFirstVisiblePosition() == firstH);

		// Tapping a row finishes the picker; Robolectric does not route its result, so the test
		// passes the result intent to the main activity itself.
		list.performItemClick(null, xiamen, xiamen);
		assertTrue(city.isFinishing());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertEquals("厦门市", PersonCenterTest.text(me.getView(), R.id.tv_city));
		// The weather for the new city loads asynchronously, so the test polls until it matches
		// what the weather page serves.
		Screen.waitFor(() -> PersonCenterTest.weatherShown(me).equals(PersonCenterTest.weatherServed("厦门市")));

		// back on the me tab later: still the picked city and its weather
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(0).performClick();
		// Settling both before and after meTab lets the tab switch and the fragment's resume
		// finish before its views are read.
		Screen.settle();
		PersonCenterFragment again = PersonCenterTest.meTab(main);
		Screen.settle();
		assertEquals("厦门市", PersonCenterTest.text(again.getView(), R.id.tv_city));
		assertEquals(PersonCenterTest.weatherServed("厦门市"), PersonCenterTest.weatherShown(again));
	}

	@Test
	public void citySort() {
		CharacterParser parser = CharacterParser.getInstance();
		// getSelling yields the whole lowercase pinyin with no separators, e.g. 厦门市 becomes
		// xiamenshi.
		assertEquals("changshashi", parser.getSelling("长沙市"));
		assertEquals("xiamenshi", parser.getSelling("厦门市"));
		assertEquals("chongqingshi", parser.getSelling("重庆市"));
		List<CargoEntity> cities = new ArrayList<>();
		for (String letters : new String[] {"#", "Z", "*", "A", "*", "C"}) {
			CargoEntity c = new CargoEntity();
			c.setSortLetters(letters);
			cities.add(c);
		}
		// Expected order: the two "*" entries first and together, letters ascending, and "#" last,
		// regardless of input order.
		Collections.sort(cities, new PinyinComparator());
		List<String> sorted = new ArrayList<>();
		for (CargoEntity c : cities) {
			sorted.add(c.getSortLetters());
		}
		assertEquals(Arrays.asList("*", "*", "A", "C", "Z", "#"), sorted);
	}
}
