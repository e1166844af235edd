package com.rensalor.agricultureconsulting.util;

import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 异步 GET（android-async-http），所有请求共用一个客户端
 */
public class RestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// 每个请求一个线程：默认的 10 个复用线程上，同时发出的请求有的既不回成功也不回失败
		client.setThreadPool((ThreadPoolExecutor) Executors.newCachedThreadPool());
	}

	public static void get(String url, BaseAsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}
}
