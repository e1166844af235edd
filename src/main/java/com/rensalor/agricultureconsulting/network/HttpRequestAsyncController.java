/*
 * Sends one POST request per instance and reports the outcome through HttpRequestCallBack with the
 * taskId. onPre reports the start. doInBack checks connectivity, posts through post(), parses the
 * body as a JSON object, and on failure records a cause code in HTTP_STATE. onPost then sends
 * parsed results to succeed or failed, or maps the recorded cause to an error message sent to
 * exceptioned.
 */
package com.rensalor.agricultureconsulting.network;

import android.content.Context;
import android.util.Log;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类（无文件）："list" 以表单提交 params，"json" 提交 httpString
 */
public class HttpRequestAsyncController extends HttpAsyncController {
	private static final String CHARSET = "UTF-8";
	/**
	 * The same 15000 ms limit is used for both connecting and reading.
	 */
	private static final int TIME_OUT = 15 * 1000;

	private HttpRequestCallBack callBack;
	private List<NameValuePair> params; // 表单参数
	private String httpString; // json 请求体
	private String actionUrl; // 地址
	/**
	 * The taskId is echoed in every callback, so one callback object can tell apart several
	 * requests.
	 */
	private int taskId = 0;
	/**
	 * "list" sends params as a form. Any other value sends httpString as a JSON body. Only "json"
	 * makes onPost check the status field.
	 */
	private String datatype; // 请求方式

	/**
	 * These are the status values expected in a "json" response body: 0 success, 1 failure, 2 no
	 * data.
	 */
	private static final int HTTP_REQUEST_SUCCES = 0;
	private static final int HTTP_REQUEST_FAILED = 1;
	private static final int HTTP_REQUEST_NO_MESSAGE = 2;

	// 根据请求错误显示不同的信息
	private static final int HTTP_STATE_QUITE = -2;
	private static final int HTTP_STATE_CONNECTTIMEOUT = 3;
	private static final int HTTP_STATE_CONNECT = 4;
	private static final int HTTP_STATE_SOCKETTIMEOUT = 5;
	private static final int HTTP_STATE_ILLEGALSTATE = 6;
	private static final int HTTP_STATE_JSON = 7;
	/**
	 * This field is written on the worker thread in doInBack and read in onPost after it;
	 * AsyncTask makes that write visible. Its initial value means an offline device, where no
	 * request is made, ends up with the general network error.
	 */
	private int HTTP_STATE = HTTP_STATE_CONNECT;

	public HttpRequestAsyncController(Context ctx, HttpRequestCallBack callBack, List<NameValuePair> params,
			String httpString, String url, int requestType, int taskId, String datatype) {
		this.callBack = callBack;
		this.params = params;
		this.httpString = httpString;
		this.actionUrl = url;
		this.taskId = taskId;
		this.datatype = datatype;
	}

	@Override
	protected JSONObject doInBack(Object... arg) {
		JSONObject jsobj = null;
		// When offline, no request is made and null is returned.
		if (Http.getNetStatic()) {
			try {
				// The constructor throws JSONException when the body is not a JSON object.
				jsobj = new JSONObject(post());
			} catch (IllegalStateException e1) {
				// post() throws this for any status other than 200.
				HTTP_STATE = HTTP_STATE_ILLEGALSTATE;
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				// The checks run in order, and anything unmatched counts as a connection error.
				// For example, a read timeout becomes HTTP_STATE_SOCKETTIMEOUT (5), which onPost
				// has no case for, so it shows the general network error.
				if (e instanceof ConnectTimeoutException) {
					HTTP_STATE = HTTP_STATE_CONNECTTIMEOUT;
				} else if (e instanceof ConnectException || e.getCause() instanceof ConnectException) {
					HTTP_STATE = HTTP_STATE_CONNECT;
				} else if (e instanceof SocketTimeoutException) {
					HTTP_STATE = HTTP_STATE_SOCKETTIMEOUT;
				} else if (e instanceof JSONException) {
					HTTP_STATE = HTTP_STATE_JSON;
				} else {
					HTTP_STATE = HTTP_STATE_CONNECT;
				}
			}
		}
		return jsobj;
	}

	/**
	 * 同步 POST，返回响应体
	 */
	private String post() throws Exception {
		String body;
		String contentType;
		// With "list" and, say, params a=1 and b="x y", the body becomes "a=1&b=x+y". A null value
		// is sent as an empty string, giving "b=". When params is null, the request falls through
		// to the JSON branch.
		if ("list".equals(datatype) && params != null) {
			StringBuilder sb = new StringBuilder();
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), CHARSET));
			}
			body = sb.toString();
			contentType = "application/x-www-form-urlencoded; charset=" + CHARSET;
		} else {
			// A null httpString is sent as an empty body.
			body = httpString == null ? "" : httpString;
			contentType = "application/json; charset=" + CHARSET;
		}
		// Each call opens its own connection. The finally block disconnects it on success and on
		// every failure.
		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			// The body is written and closed first. getResponseCode then completes the exchange.
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(CHARSET));
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			// Any status other than 200, including 201 or 204, becomes IllegalStateException. In
			// onPost that shows the data-error message.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + code);
			}
			// The full response is read and decoded as UTF-8 by the shared helper in
			// MulFileLoadup.
			return MulFileLoadup.readBody(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	@Override
	protected void onPre() {
		// This runs on the main thread before the request starts.
		callBack.startRequest(taskId);
	}

	@Override
	protected void onPost(JSONObject jsonobj) {
		// A non-null result means the body was valid JSON. A null result means doInBack failed or
		// the device was offline.
		if (null != jsonobj) {
			Log.i("AsyncController 返回结果： ", jsonobj.toString() + " taskid: " + taskId);
			try {
				if ("json".equals(datatype)) {
					// getString also accepts a numeric status. For example, "0" calls succeed,
					// "1", "2" or any unlisted value calls failed, and "-2" makes no callback. A
					// missing or non-numeric status throws and ends in showErrorMessage.
					int result_code = Integer.parseInt(jsonobj.getString("status"));
					switch (result_code) {
						case HTTP_REQUEST_SUCCES:
							callBack.succeed(taskId, jsonobj);
							break;
						case HTTP_REQUEST_FAILED:
							callBack.failed(taskId, jsonobj);
							break;
						// -2 结束请求，不回调
						case HTTP_STATE_QUITE:
							break;
						case HTTP_REQUEST_NO_MESSAGE:
							callBack.failed(taskId, jsonobj);
							break;
						default:
							callBack.failed(taskId, jsonobj);
							break;
					}
				} else {
					// "list"：调用方自己按 status 分支
					callBack.succeed(taskId, jsonobj);
				}
			} catch (Exception e) {
				// Exceptions thrown inside succeed or failed also land here and produce the
				// data-error message.
				e.printStackTrace();
				showErrorMessage();
			}
		} else {
			// Timeouts on connect get the timeout message. Non-200 responses and bad JSON get the
			// data-error message. Everything else, including being offline, gets the network
			// message.
			switch (HTTP_STATE) {
				case HTTP_STATE_CONNECTTIMEOUT:
					showErrorOutTime();
					break;
				case HTTP_STATE_ILLEGALSTATE:
				case HTTP_STATE_JSON:
					showErrorMessage();
					break;
				default:
					showErrorInfo();
					break;
			}
		}
	}

	private void showErrorOutTime() {
		callBack.exceptioned(taskId, MyApplication.getIntence().getResources().getString(R.string.connect_outtime));
	}

	// 网络错误提示
	private void showErrorInfo() {
		// Each network error report also clears the app-wide isSSLERROR flag on the application
		// instance.
		MyApplication.getIntence().isSSLERROR = false;
		callBack.exceptioned(taskId, MyApplication.getIntence().getResources().getString(R.string.defultshownonew));
	}

	// 返回数据错误提示
	private void showErrorMessage() {
		callBack.exceptioned(taskId, MyApplication.getIntence().getResources().getString(R.string.defultshowerror));
	}
}
