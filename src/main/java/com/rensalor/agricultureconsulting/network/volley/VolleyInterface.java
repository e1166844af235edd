/*
 * Receives the result of a Volley request, either the response text or a VolleyError, through the
 * listeners set up in VolleyRequest.
 */
package com.rensalor.agricultureconsulting.network.volley;

import com.android.volley.VolleyError;

/**
 * Volley 请求的回调，在主线程调用
 */
public abstract class VolleyInterface {

	public VolleyInterface() {
	}

	public abstract void onMySuccess(String result);

	public abstract void onMyError(VolleyError error);
}
