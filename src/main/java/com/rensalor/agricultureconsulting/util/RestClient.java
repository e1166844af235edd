/*
 * Shares one AsyncHttpClient for asynchronous GETs. get passes the URL and a
 * BaseAsyncHttpResponseHandler straight to it, and the overridden sendRequest wraps the shared
 * HttpContext in a new per-request BasicHttpContext before delegating.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 异步 GET（android-async-http），所有请求共用一个客户端
 */
public class RestClient {

	private static AsyncHttpClient client = new AsyncHttpClient() {
		// 每个请求用自己的 HttpContext：共用一个时，同时进行的请求会读到别人的已关闭连接而失败
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A BasicHttpContext with a parent reads through to the shared context, but attributes
			// this request sets stay in the child.
			return super.sendRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	public static void get(String url, BaseAsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}
}
