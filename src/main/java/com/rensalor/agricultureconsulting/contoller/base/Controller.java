/*
 * Turns parallel key and value arrays into a request payload and passes it to doAsyncController,
 * which each subclass implements. The context, callback, request type and task id are fixed in the
 * constructor and reused by every builder. One builder sends form pairs, two build plain JSON (one
 * for a fixed base URL with a method field, one for a caller URL), and one wraps the JSON in an
 * encrypted D field. Each builder needs values to be at least as long as keys, or indexing throws.
 */
package com.rensalor.agricultureconsulting.contoller.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;
import com.rensalor.agricultureconsulting.util.AES256Cipher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class Controller {
	// 上下文
	private Context mContext;
	private HttpRequestCallBack mCallback;
	/**
	 * Passed through to doAsyncController by the JSON builders; the name-value path replaces it
	 * with 5.
	 */
	private int requestType;
	private int taskId;

	/**
	 * Nothing is sent here; a request starts only when a setKeyValues method or
	 * onRequestWithoutSecretWithJson is called.
	 */
	public Controller(Context mContext, HttpRequestCallBack mCallback, int requestType, int taskId) {
		this.mContext = mContext;
		this.mCallback = mCallback;
		this.requestType = requestType;
		this.taskId = taskId;
	}

	/**
	 * 给键值对赋值
	 * */
	public void setKeyValues(String method) {
		// Sends a body holding only the method field, e.g. {"method":"x"} for method "x".
		setKeyValuesL2(method, new String[] {}, new String[] {});
	}

	public void setKeyValuesL1(String url, String[] keys, String[] values) {
		onRequestL1(url, keys, values);
	}

	public void setKeyValuesL2(String method, String[] keys, String[] values) {
		onRequestL2(method, keys, values);
	}

	public void setKeyValuesL3(String method, String[] keys, String[] values) {
		onRequestL3(method, keys, values);
	}

	public void setKeyValuesL3(String method, String[] keys, String[] values, String[] keys2, JsonElement[] jes) {
		onRequestL3(method, keys, values, keys2, jes);
	}

	/**
	 * The JSON paths pass a null params list and the body in httpString; the name-value path
	 * passes the list with an empty httpString. datatype is "json" or "list".
	 */
	public abstract void doAsyncController(Context mContext, HttpRequestCallBack mCallback,
			List<NameValuePair> params, String httpString, String url, int requestType, int taskId,
			String datatype);

	private synchronized void onRequestL2(String method, String[] keys, String[] values) {
		Long eventTime = new Date().getTime();
		String time = String.valueOf(eventTime);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", method));
		for (int i = 0; i < keys.length; i++) {
			params.add(new BasicNameValuePair(keys[i], values[i]));
		}
		String url = "https://www.farmconsult.example/farm-webapi/web/api/";
		JsonObject jsonObject = new JsonObject();
		// Added first, so a key named "method" in keys overwrites it, because JsonObject replaces
		// properties that share a name.
		jsonObject.addProperty("method", method);
		for (int i = 0; i < keys.length; i++) {
			jsonObject.addProperty(keys[i], values[i]);
		}
		doAsyncController(mContext, mCallback, null, jsonObject.toString(), url, requestType, taskId, "json");
	}

	private synchronized void onRequestL1(String url, String[] keys, String[] values) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		for (int i = 0; i < keys.length; i++) {
			params.add(new BasicNameValuePair(keys[i], values[i]));
		}
		// The request type is always 5 here, whatever value the constructor stored.
		doAsyncController(mContext, mCallback, params, "", url, 5, taskId, "list");
	}

	private synchronized void onRequestL3(String method, String[] keys, String[] values) {
		// Any exception, including one thrown inside doAsyncController, is only printed and never
		// reaches the callback.
		try {
			Long eventTime = new Date().getTime();
			String time = String.valueOf(eventTime);

			// The method argument is used as the full URL.
			String url = method;
			JsonObject jsonObject = new JsonObject();

			for (int i = 0; i < keys.length; i++) {
				jsonObject.addProperty(keys[i], values[i]);
			}
			doAsyncController(mContext, mCallback, null, jsonObject.toString(), url, requestType, taskId, "list");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// D 字段加密传输
	private synchronized void onRequestL3(String method, String[] keys, String[] values, String[] keys2,
			JsonElement[] jes) {
		try {
			Long eventTime = new Date().getTime();
			String time = String.valueOf(eventTime);

			String url = "https://www.farmconsult.example/farm-webapi/web/api/";
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("method", method);
			jsonObject.addProperty("appId", "YOUR_APP_ID");
			jsonObject.addProperty("eventTime", time);
			for (int i = 0; i < keys.length; i++) {
				jsonObject.addProperty(keys[i], values[i]);
			}
			// keys2 and jes are parallel arrays; their elements are added as nested JSON rather
			// than strings.
			for (int i = 0; i < keys2.length; i++) {
				jsonObject.add(keys2[i], jes[i]);
			}
			String plainText = jsonObject.toString();
			JsonObject json = new JsonObject();
			// The server receives only {"D": ...}: the token followed by the AES-encrypted
			// envelope text.
			json.addProperty("D", Constant.TOKEN + AES256Cipher.AES_Encode(plainText, Constant.SK));
			doAsyncController(mContext, mCallback, null, json.toString(), url, requestType, taskId, "json");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 未加密传输
	public synchronized void onRequestWithoutSecretWithJson(String[] keys, String[] values, String url, int method,
                                                            int taskId) {

		JsonObject json = new JsonObject();
		// Null or empty arrays give the body "{}".
		if (keys != null && values != null) {
			if (keys.length > 0 && values.length > 0) {
				for (int i = 0; i < keys.length; i++) {
					json.addProperty(keys[i], values[i]);
				}
			}
		}
		// url is a path relative to the API base; method and taskId come from the arguments, not
		// the stored fields.
		String s = "https://www.farmconsult.example/farm-webapi/web/api/" + url;
		doAsyncController(mContext, mCallback, null, json.toString(), s, method, taskId, "json");
	}
}
