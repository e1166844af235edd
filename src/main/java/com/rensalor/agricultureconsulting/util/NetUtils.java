/*
 * Blocking form POST and GET over HttpURLConnection. Both open their connection through open,
 * which adds Constant.URL in front and sets the timeouts, and both read through read, which
 * returns the UTF-8 body for HTTP 200 and null otherwise. Every exception is logged and also
 * turned into null, so a caller can't tell a network error from a non-200 status.
 */
package com.rensalor.agricultureconsulting.util;

import com.rensalor.agricultureconsulting.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 HTTP 请求（须在后台线程调用）。path 相对于 Constant.URL；出错返回 null。
 */
public class NetUtils {

	private static final int TIMEOUT = 10 * 1000;

	/** 表单 POST */
	public static String sendPostRequest(String path, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined in the map's iteration order, e.g. {a=1, b=x y} gives "a=1&b=x+y",
			// since URLEncoder writes spaces as plus; a null map throws and yields null.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = open(path);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Getting the output stream connects; the response is read only after the body is
			// written and closed.
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** GET */
	public static String sendGetRequest(String path) {
		try {
			return read(open(path));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Constant.URL + path).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Disconnects even when the status is not 200 or reading fails; exceptions pass on to
			// the caller's catch.
			conn.disconnect();
		}
	}
}
