/*
 * Base for request controllers. Subclasses build their parameters in setParams and pass the
 * Controller fields to doAsyncController. That method starts one HttpRequestAsyncController per
 * call, which reports back through the given HttpRequestCallBack under taskId.
 */
package com.rensalor.agricultureconsulting.contoller.base;

import android.content.Context;

import com.rensalor.agricultureconsulting.network.HttpRequestAsyncController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Controller 的基类：子类在构造后调用 setParams 组装参数，请求由 HttpRequestAsyncController 发出
 */
public abstract class MainController extends Controller {

	public MainController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
		super(mContext, mCallback, method, taskId);
	}

	public abstract void setParams(String... param);

	@Override
	public void doAsyncController(Context mContext, HttpRequestCallBack mCallback, List<NameValuePair> params,
			String httpString, String url, int requestType, int taskId, String datatype) {
		// A new HttpRequestAsyncController is created for each call and started with execute(), so
		// calls are never reused.
		new HttpRequestAsyncController(mContext, mCallback, params, httpString, url, requestType, taskId, datatype)
				.execute();
	}
}
