/*
 * Sends params and files to actionUrl through MulFileLoadup.post inside doInBack, but only when
 * Http.getNetStatic() is true, and parses the reply into a JSONObject. A failed send or parse
 * leaves the result null and records an error category in HTTP_STATE, which onPost reads
 * afterwards, so the two methods share that field for one request. onPost either passes the reply
 * to succeed or failed, reading "status" when requestMethod is "json" and "RSCode" otherwise, or
 * turns HTTP_STATE into one of three exceptioned messages; every callback carries taskId.
 */
package com.rensalor.agricultureconsulting.network;

import android.content.Context;
import android.util.Log;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类
 */
public class HttpFileAsyncController extends HttpAsyncController {
	private HttpRequestCallBack callBack;
	private String actionUrl; // 地址

	private Map<String, String> params; // 请求的参数
	private Map<String, File> files;

	private Context mContext;

	/**
	 * Values of "status" in json mode: 0 goes to succeed, and every other value except
	 * HTTP_STATE_QUITE goes to failed.
	 */
	private static final int HTTP_REQUEST_SUCCES = 0;
	private static final int HTTP_REQUEST_FAILED = 1;
	private static final int HTTP_REQUEST_NO_MESSAGE = 2;
	private int taskId = 0;
	private String requestMethod;//请求方式

	// 根据请求错误显示不同的信息
	private static final int HTTP_STATE_QUITE = -2;
	private static final int HTTP_STATE_CONNECTTIMEOUT = 3;
	private static final int HTTP_STATE_CONNECT = 4;
	private static final int HTTP_STATE_SOCKETTIMEOUT = 5;
	private static final int HTTP_STATE_ILLEGALSTATE = 6;
	private static final int HTTP_STATE_JSON = 7;
	/**
	 * This request's error state. It is only read in onPost when doInBack returned null. When the
	 * network check fails nothing is written here, so the default 0 decides the message.
	 */
	private int HTTP_STATE;

	public HttpFileAsyncController(Context ctx, HttpRequestCallBack callBack,String actionUrl, Map<String, String> params, Map<String, File> files, int taskId,String requestMethod) {
		this.actionUrl = actionUrl;
		this.params = params;
		this.files = files;
		mContext = ctx;
		this.callBack = callBack;
		this.taskId = taskId;
		this.requestMethod=requestMethod;
	}

	@Override
	protected JSONObject doInBack(Object... arg) {
		JSONObject jsobj = null;
		// When this check fails no request is made and jsobj stays null.
		if (Http.getNetStatic()) {
			try {
				// A reply that is not a JSON object makes the constructor throw JSONException,
				// which is recorded as HTTP_STATE_JSON.
				jsobj = new JSONObject(MulFileLoadup.post(actionUrl, params, files));
			} catch (IllegalStateException e1) {
				// This clause has to come before the general Exception one, since Java rejects
				// catching a subclass after its superclass.
				HTTP_STATE = HTTP_STATE_ILLEGALSTATE;
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				if(e instanceof SSLHandshakeException){
				}
				if (e instanceof ConnectTimeoutException) {
					HTTP_STATE = HTTP_STATE_CONNECTTIMEOUT;
				} else if (e instanceof ConnectException
						|| e.getCause() instanceof ConnectException) {
					// A ConnectException wrapped as the cause counts the same as a direct one, and
					// any exception not matched here also ends as HTTP_STATE_CONNECT.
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

	@Override
	protected void onPre() {
		callBack.startRequest(taskId);
	}

	@Override
	protected void onPost(JSONObject jsonobj) {
		if (null != jsonobj) {
			Log.i("AsyncController 返回结果： ", jsonobj.toString()+" taskid: " +taskId);
			try {
				/**
				 *  获得返回的请求结果
				 */
				if(requestMethod.equals("json")){
					// A missing or non-numeric "status" throws, and the catch below reports a data
					// error instead.
					int result_code = Integer.parseInt(jsonobj.getString("status"));
					switch (result_code) {
						case HTTP_REQUEST_SUCCES:
							callBack.succeed(taskId, jsonobj);
							break;
						case HTTP_REQUEST_FAILED:
							callBack.failed(taskId, jsonobj);
							break;
						// Status -2 makes no callback, so the caller gets neither succeed nor
						// failed for this task.
						case HTTP_STATE_QUITE:
							break;
						case HTTP_REQUEST_NO_MESSAGE:
							callBack.failed(taskId, jsonobj);
							break;
						default:
							callBack.failed(taskId, jsonobj);
							break;
					}
				}else{
					// Compared as text: only exactly "0" succeeds, so "00" goes to failed.
					String result_code = jsonobj.getString("RSCode");
					if(result_code.equals("0")){
						callBack.succeed(taskId, jsonobj);
					}else{
						callBack.failed(taskId, jsonobj);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showErrorMessage();
			}
		} else {
			// A connect timeout gives the timeout text, JSON and illegal-state errors give the
			// data-error text, and every other value, 0 included, gives the network-error text.
			switch (HTTP_STATE) {
				case HTTP_STATE_CONNECTTIMEOUT:
					showErrorOutTime();
					break;
				case HTTP_STATE_CONNECT:
					showErrorInfo();
					break;
				case HTTP_STATE_SOCKETTIMEOUT:
					showErrorInfo();
					break;
				case HTTP_STATE_ILLEGALSTATE:
					showErrorMessage();
					break;
				case HTTP_STATE_JSON:
					showErrorMessage();
					break;
				default:
					showErrorInfo();
					break;
			}
		}
	}

	private void showErrorOutTime(){
		callBack.exceptioned(taskId, MyApplication.getIntence().getResources().getString(R.string.connect_outtime));
	}
	// 网络错误提示
	private void showErrorInfo() {

			// Clears the application's isSSLERROR flag each time the network-error text is sent.
			MyApplication.getIntence().isSSLERROR = false;

		callBack.exceptioned(taskId, MyApplication.getIntence().getResources().getString(R.string.defultshownonew));
	}

	// 返回数据错误提示
	private void showErrorMessage() {
		callBack.exceptioned(taskId, MyApplication.getIntence().getResources().getString(R.string.defultshowerror));
	}
}
