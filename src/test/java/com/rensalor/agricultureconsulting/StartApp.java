/*
 * Builds and sets up the welcome activity, runs the main looper once, then prints the activity's
 * simple name and each visible text on it.
 */
package com.rensalor.agricultureconsulting;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: opens the launcher activity and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Screen.waitFor(() -> true);
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		for (String text : Screen.texts(activity)) {
			System.out.println(text);
		}
		ViewPager pages = (ViewPager) activity.findViewById(R.id.vp);
		// The page number is one-based, so item 0 of a 3-page adapter prints as "page 1 of 3".
		System.out.println("[page " + (pages.getCurrentItem() + 1) + " of " + pages.getAdapter().getCount() + "]");
	}
}
