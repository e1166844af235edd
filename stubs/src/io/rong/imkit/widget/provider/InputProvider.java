/* Stand-in for the RongCloud IMKit chat input plugins: an extend provider gives an icon, a title and a click. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

	public static abstract class ExtendProvider extends InputProvider {

		public ExtendProvider(RongContext context) {
		}

		public abstract Drawable obtainPluginDrawable(Context context);

		public abstract CharSequence obtainPluginTitle(Context context);

		public abstract void onPluginClick(View view);
	}
}
