/*
 * Applies a pair of enter and exit animations to an activity's pending transition, chosen by a
 * Constant code. All the work happens in the constructor, so creating the object is the call, and
 * it must come right after startActivity or finish.
 */
package com.rensalor.agricultureconsulting.util;

import android.app.Activity;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.constant.Constant;

/**
 * Activity跳转动画效果
 */
public class ActivityAnimation {
	public ActivityAnimation(Activity activity,  int ANIMATION_TYPE) {
		switch (ANIMATION_TYPE) {
		case Constant.RIGHT_ENTER:
			activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case Constant.RIGHT_QUITE:
			activity.overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
			break;
		case Constant.DOWN_ENTER:
			activity.overridePendingTransition(R.anim.push_top_in, R.anim.push_left_in_new);
			break;
		case Constant.DOWN_QUITE:
			activity.overridePendingTransition(R.anim.push_left_in_new, R.anim.push_top_out3);
			break;
		case Constant.NO_ANIMATION:
			// Zero for both resources turns the transition animation off; a code not matched by
			// any case leaves the system default.
			activity.overridePendingTransition(0, 0);
		default:
			break;
		}
	}
}
