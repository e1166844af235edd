/*
 * Callbacks for loading province and city data: start, success with a list of CityModel, failure
 * and exception messages.
 */
package com.rensalor.agricultureconsulting.interfacer;

import com.rensalor.agricultureconsulting.model.CityModel;

import java.util.List;

/**
 * 省市数据解析的回调
 */
public interface ControllerSAXCallBack {

	void startRequest();

	void succeed(List<CityModel> cityList);

	void failed(String msg);

	void exceptioned(String msg);
}
