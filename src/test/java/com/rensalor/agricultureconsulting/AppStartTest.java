/*
 * Robolectric tests for the launch path: the three welcome pages reveal a start button only on the
 * last page, and the button opens IndexActivity on its home fragment. They also check that each of
 * the five bottom tabs shows its own fragment. startMain and current are shared helpers that the
 * other test classes use to reach the main screen and read its fragment.
 */
package com.rensalor.agricultureconsulting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.rensalor.agricultureconsulting.consultationinfo.ConsultationInformationFragment;
import com.rensalor.agricultureconsulting.consulting.ConsultingFragment;
import com.rensalor.agricultureconsulting.index.IndexFragment;
import com.rensalor.agricultureconsulting.mall.MallFragment;
import com.rensalor.agricultureconsulting.person.PersonCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome pages and the main screen's five tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Opens the main screen from the launcher, as a user does. */
	public static IndexActivity startMain() {
		// setup drives the activity through create, start and resume, so its views are ready to
		// use.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		((ViewPager) welcome.findViewById(R.id.vp)).setCurrentItem(2);
		// The start button is only visible on the third page, so the pager is moved there before
		// the click.
		welcome.findViewById(R.id.welcome_btn_start).performClick();
		return Screen.follow(welcome, IndexActivity.class);
	}

	@Test
	public void welcomePagesLeadToTheMainScreen() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp);
		View start = welcome.findViewById(R.id.welcome_btn_start);
		ViewGroup dots = (ViewGroup) welcome.findViewById(R.id.act_merchant_main_ad_focus_box);
		// One indicator dot is expected per welcome page.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());

		start.performClick();
		IndexActivity main = Screen.follow(welcome, IndexActivity.class);
		assertTrue(welcome.isFinishing());
		assertTrue(current(main) instanceof IndexFragment);
	}

	@Test
	public void theFiveTabsOpenTheirScreens() {
		IndexActivity main = startMain();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_widget);
		Class<?>[] screens = {IndexFragment.class, ConsultingFragment.class, MallFragment.class,
				ConsultationInformationFragment.class, PersonCenterFragment.class};
		// Starting from the home tab and walking backwards, each click goes to a different tab
		// than the one shown, so every step really switches fragments.
		for (int i = screens.length - 1; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			final Class<?> screen = screens[i];
			Screen.waitFor(() -> screen.isInstance(current(main)) && current(main).isResumed());
			Screen.settle();
		}
		// This is a switch made in code rather than a click; the tab bar must still mark tab 2 as
		// selected.
		main.updateTab(2);
		Screen.waitFor(() -> current(main) instanceof MallFragment);
		assertTrue(tabs.getChildAt(2).isSelected());
	}

	static Fragment current(IndexActivity main) {
		// The fragment shown in the main screen's content container is the one the tabs switch.
		return main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
	}
}
