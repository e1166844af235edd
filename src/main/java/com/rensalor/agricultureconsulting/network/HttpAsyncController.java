/*
 * Wraps AsyncTask in a small template. onPre runs on the main thread before the work, doInBack
 * runs on a worker thread with the execute arguments, and onPost receives its JSONObject back on
 * the main thread. Subclasses fill in only these three hooks.
 */
package com.rensalor.agricultureconsulting.network;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * 异步请求基类：把 AsyncTask 的三个步骤交给子类的 doInBack / onPre / onPost
 */
public abstract class HttpAsyncController extends AsyncTask<Object, Integer, JSONObject> {

	@Override
	protected JSONObject doInBackground(Object... params) {
		return doInBack(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		onPre();
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		onPost(result);
	}

	/**
	 * This runs off the main thread, so it must not touch views. Its return value, which may be
	 * null, goes straight to onPost.
	 */
	protected abstract JSONObject doInBack(Object... arg);

	protected abstract void onPre();

	protected abstract void onPost(JSONObject jsonobj);
}
