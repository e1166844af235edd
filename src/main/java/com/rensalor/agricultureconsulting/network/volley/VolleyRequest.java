/*
 * Builds a Volley GET StringRequest. The keys and values become a URL-encoded query string, the
 * response is decoded as UTF-8 unless the headers name a charset, and the request is tagged and
 * added to the application's shared queue. The response or error is passed to the given
 * VolleyInterface.
 */
package com.rensalor.agricultureconsulting.network.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.rensalor.agricultureconsulting.app.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Volley GET 请求：参数拼成 URL 编码的查询串，按 tag 加入应用的请求队列
 */
public class VolleyRequest {
	private static final String CHARSET = "UTF-8";

	public static void RequestGet(Context context, String url, String tag, String[] keys, String[] values,
			final VolleyInterface vif) {
		// Volley delivers both listeners on the main thread, so the VolleyInterface callbacks may
		// touch views.
		StringRequest request = new StringRequest(Request.Method.GET, buildUrl(url, keys, values),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						vif.onMySuccess(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						vif.onMyError(error);
					}
				}) {
			// 未声明编码时按 UTF-8 解码，保证中文正常
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					// parseCharset takes the charset from the Content-Type header and uses UTF-8
					// only when none is named.
					parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
				} catch (UnsupportedEncodingException e) {
					// An unknown charset name falls back to the platform default decoding.
					parsed = new String(response.data);
				}
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// The tag lets callers cancel every request with that tag through the queue's cancelAll.
		request.setTag(tag);
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * A null array or empty keys returns the URL unchanged. For example, "/list?p=1" with keys
	 * {"k"} and values {"a b"} becomes "/list?p=1&k=a+b". Pairs stop at the shorter array, so
	 * extra keys or values are dropped, and a null value is sent as an empty string.
	 */
	private static String buildUrl(String url, String[] keys, String[] values) {
		if (keys == null || values == null || keys.length == 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		// The first pair uses "&" when the URL already has a query string, and "?" otherwise.
		char sep = url.contains("?") ? '&' : '?';
		try {
			for (int i = 0; i < keys.length && i < values.length; i++) {
				sb.append(sep).append(URLEncoder.encode(keys[i], CHARSET)).append('=')
						.append(URLEncoder.encode(values[i] == null ? "" : values[i], CHARSET));
				sep = '&';
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
