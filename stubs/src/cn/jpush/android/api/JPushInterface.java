/* Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): sends and receives nothing; keeps the
   alias the app sets so a test can read it. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> tags) {
		alias = newAlias;
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	/** For tests: the alias last set, or null. */
	public static String getAlias() {
		return alias;
	}
}
