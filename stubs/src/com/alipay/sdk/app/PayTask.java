/* Stand-in for the Alipay SDK's pay call (billing): it never pays, every order comes back cancelled by the user
   (resultStatus 6001, not 9000). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Called off the main thread by the app; answers in Alipay's result-string form. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
