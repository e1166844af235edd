package com.rensalor.agricultureconsulting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: what a screen shows, waiting for replies, following started activities. */
public final class Screen {

	private Screen() {
	}

	/** The texts of the visible TextViews (buttons included) under a view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads), at most 15 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the requests a screen has just sent come back (any throw in their handlers fails the test). */
	public static void settle() {
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			waitFor(() -> true);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the activity the given activity has just started, with that intent, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** A phone number no earlier test has used, so each test starts as a new user. */
	public static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** Logs in through the login screen (as opened with nofinish=1) with the code the stand-in SMS gateway issued. */
	public static void login(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("nofinish", 1)).setup().get();
		((EditText) login.findViewById(R.id.edt_user_phone)).setText(phone);
		int before = smsCodes(phone).size();
		login.findViewById(R.id.btn_getcode).performClick();
		waitFor(() -> smsCodes(phone).size() > before);
		((EditText) login.findViewById(R.id.edt_phone_code)).setText(smsCode(phone));
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
	}

	/** The last SMS code the stand-in server's gateway wrote to its log for this phone. */
	public static String smsCode(String phone) {
		List<String> codes = smsCodes(phone);
		return codes.isEmpty() ? null : codes.get(codes.size() - 1);
	}

	/** Every SMS code the stand-in server's gateway wrote to its log for this phone, oldest first. */
	public static List<String> smsCodes(String phone) {
		List<String> codes = new ArrayList<>();
		try {
			String log = new String(Files.readAllBytes(Paths.get("stubs/.run/server.log")), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(log);
			while (m.find()) {
				codes.add(m.group(1));
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return codes;
	}
}
