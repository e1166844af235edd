/*
 * Network helpers for image uploads and the weather lookup. An upload hands one named file to
 * MulFileLoadup on ThreadPool and reports on the main thread in a fixed order: startUpload first,
 * then exactly one of uploadSuccessfully or uploadFailure. getWeather is a blocking GET that
 * decodes the body with the charset named in the response Content-Type.
 */
package com.rensalor.agricultureconsulting.util;

import android.os.Handler;
import android.os.Looper;

import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.model.UploadFileIml;
import com.rensalor.agricultureconsulting.network.MulFileLoadup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传与天气查询
 */
public class HttpService {

	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 10 * 1000;

	/** 上传问题图片（表单字段 file），服务器返回 JSON 交给 uploadSuccessfully */
	public static void uploadImageFile(String url, File file, UploadFileIml callBack) {
		upload(url, "file", file, callBack);
	}

	/** 上传头像（表单字段 imgurl） */
	public static void uploadFile(String url, File file, UploadFileIml callBack) {
		upload(url, "imgurl", file, callBack);
	}

	/**
	 * 后台线程 multipart POST；startUpload、uploadSuccessfully、uploadFailure 都在主线程回调
	 */
	private static void upload(final String url, final String fieldName, final File file,
			final UploadFileIml callBack) {
		// Bound to the main looper, so it can be created from any thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// Posted rather than called, so startUpload runs on the main thread from any caller; it is
		// queued before the result is posted, so it runs first.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.startUpload();
			}
		});
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String result = null;
				String error = null;
				try {
					Map<String, File> files = new HashMap<String, File>();
					files.put(fieldName, file);
					// The map of extra form fields is empty, so only the file part is sent.
					result = MulFileLoadup.post(url, new HashMap<String, String>(), files);
				} catch (Exception e) {
					e.printStackTrace();
					error = e.toString();
				}
				// Copied into final locals because the posted Runnable can only capture
				// effectively final variables.
				final String reply = result;
				final String reason = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Success means no exception was thrown, so a null reply still goes to
						// uploadSuccessfully.
						if (reason == null) {
							callBack.uploadSuccessfully(reply);
						} else {
							callBack.uploadFailure(reason);
						}
					}
				});
			}
		});
	}

	/**
	 * 同步查询城市天气（须在后台线程调用），返回服务器的文本
	 */
	public static String getWeather(String city) throws Exception {
		// The city is URL-encoded as UTF-8 so Chinese names survive in the query string.
		HttpURLConnection conn = (HttpURLConnection) new URL(Constant.GET_WEATHER
				+ "0&city=" + URLEncoder.encode(city, "UTF-8")).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// Any status other than 200 becomes an exception carrying the code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("weather http " + conn.getResponseCode());
			}
			String charset = "UTF-8";
			String contentType = conn.getContentType();
			// e.g. "text/html; charset=GBK" yields "GBK"; trailing parameters and quotes are
			// stripped, and without a charset UTF-8 is used.
			if (contentType != null && contentType.toLowerCase().contains("charset=")) {
				charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8)
						.split(";")[0].trim().replace("\"", "");
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString(charset);
		} finally {
			// Runs on every path, including the non-200 throw and read errors.
			conn.disconnect();
		}
	}
}
