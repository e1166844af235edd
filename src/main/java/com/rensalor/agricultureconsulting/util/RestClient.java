package com.rensalor.agricultureconsulting.util;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 异步 GET（android-async-http），所有请求共用一个客户端
 */
public class RestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, BaseAsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}
}
