/*
 * Sends a multipart/form-data POST made of text fields and files, runs it on the calling thread,
 * and returns the response body decoded as UTF-8. readBody is also used by
 * HttpRequestAsyncController to read its responses.
 */
package com.rensalor.agricultureconsulting.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 表单加文件的 multipart POST，同步执行，返回响应体
 */
public class MulFileLoadup {
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final String CHARSET = "UTF-8";
	private static final int TIME_OUT = 15 * 1000;

	public static String post(String url, Map<String, String> params, Map<String, File> files) throws Exception {
		// A random UUID serves as the part delimiter, so it is very unlikely to appear inside
		// field values or file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			// Parts go out in the order the maps iterate, with text fields first and then files.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					// With boundary B, key k and value v, each field is written as "--B", CRLF,
					// the Content-Disposition line, the Content-Type line, a blank line, then "v"
					// and CRLF.
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field.
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"; filename=\"").append(entry.getValue().getName()).append("\"").append(LINE_END);
					sb.append("Content-Type: application/octet-stream").append(LINE_END);
					sb.append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
					// The file is copied in 4 KiB chunks, so it is never held whole in memory. The
					// stream is closed even if reading fails.
					InputStream is = new FileInputStream(entry.getValue());
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = is.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					// The CRLF ends the file data before the next delimiter.
					out.write(LINE_END.getBytes(CHARSET));
				}
			}
			// The closing delimiter "--B--" followed by CRLF tells the server there are no more
			// parts.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// Any status other than 200 throws IllegalStateException. The finally block still
			// disconnects.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + code);
			}
			return readBody(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Reads until end of stream, closes the stream even when reading fails, and decodes the bytes
	 * as UTF-8. An empty body gives "". It is package-private so both request classes can share
	 * it.
	 */
	static String readBody(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return new String(bos.toByteArray(), CHARSET);
	}
}
