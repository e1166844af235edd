/* Stand-in for the RongCloud IMKit context handed to input plugins. */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

	public RongContext(Context base) {
		super(base);
	}
}
