package com.rensalor.agricultureconsulting.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * RestClient 的回调。子类覆盖 android-async-http 1.4.4 的 onSuccess(int, String) 与
 * onFailure(int, Throwable, String)；回调在发起请求的线程（主线程）上执行，内容按 UTF-8 解码。
 */
public class BaseAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
}
