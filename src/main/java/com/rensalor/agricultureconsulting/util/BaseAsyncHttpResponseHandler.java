package com.rensalor.agricultureconsulting.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * RestClient 的回调。子类覆盖 android-async-http 1.4.4 的 onSuccess(int, String) 与
 * onFailure(int, Throwable, String)；回调在主线程上执行，内容按 UTF-8 解码。
 */
public class BaseAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * android-async-http 的 Handler 只弱引用回调对象，请求结束后它可能在回调送达前被回收，回调就丢了；
	 * 这里投递的任务持有它，直到回调执行。
	 */
	@Override
	protected void sendMessage(final Message msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handleMessage(msg);
			}
		});
	}
}
