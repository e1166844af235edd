/*
 * Adds a Rong IM extension-panel plugin shown with the launcher icon and an empty title; tapping
 * it does nothing.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rensalor.agricultureconsulting.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

public class TestProvider extends InputProvider.ExtendProvider {

	private Context mContext;
	public TestProvider(RongContext context) {
		super(context);
		// RongContext is assignable to Context, so it is kept as mContext.
		mContext=context;
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) { 
		// Uses the Context passed to this call, not mContext.
		return context.getResources().getDrawable(R.drawable.ic_launcher);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "";
	}

	@Override
	public void onPluginClick(View view) {
	}

}
