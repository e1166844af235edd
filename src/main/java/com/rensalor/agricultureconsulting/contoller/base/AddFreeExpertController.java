/*
 * Builds one request from three caller-supplied strings. The constructor passes its arguments to
 * the parent controller and then calls setParams. setParams pairs the strings, in order, with the
 * expertId, expertName and key fields and sends them as name-value pairs to a fixed endpoint.
 */
package com.rensalor.agricultureconsulting.contoller.base;

import android.content.Context;

import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

public class AddFreeExpertController extends MainController{

	public AddFreeExpertController(Context mContext, HttpRequestCallBack mCallback,int method, int taskId, String... param) {
		super(mContext, mCallback, method, taskId, param);
		
		// The same varargs are read again here, so fewer than three strings makes setParams throw
		// ArrayIndexOutOfBoundsException.
		setParams(param);
	}

	@Override
	public void setParams(String... param) {
		// param: expertId, expertName, key
		String[] keys = { "expertId", "expertName", "key" };
		String[] values = {
				param[0], param[1], param[2]
		};
		String url = "https://www.farmconsult.example/farm-webapi/web/api/my/expert/addMyConsult.do";
		
		// This takes Controller's name-value path, not a JSON body.
		setKeyValuesL1(url, keys, values);
	}
	

}
