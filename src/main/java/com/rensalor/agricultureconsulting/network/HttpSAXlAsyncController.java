/*
 * Loads the province and city list through ProvinceCityArea.initCitysDatas in doInBack and keeps
 * it in mCityList; onPost hands a non-null list to succeed and reports a null one through failed.
 */
package com.rensalor.agricultureconsulting.network;

import com.rensalor.agricultureconsulting.interfacer.ControllerSAXCallBack;
import com.rensalor.agricultureconsulting.model.CityModel;
import com.rensalor.agricultureconsulting.util.ProvinceCityArea;

import java.util.List;

import org.json.JSONObject;

public class HttpSAXlAsyncController extends HttpAsyncController {
    private ControllerSAXCallBack callBack;
    private List<CityModel> mCityList;

    public HttpSAXlAsyncController(ControllerSAXCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected JSONObject doInBack(Object... arg) {
        mCityList = ProvinceCityArea.initCitysDatas();
        // Always returns null; the result reaches onPost through mCityList rather than the JSON
        // parameter.
        return null;
    }

    @Override
    protected void onPre() {
        callBack.startRequest();
    }

    @Override
    protected void onPost(JSONObject jsonobj) {
        if (mCityList != null) {
            callBack.succeed(mCityList);
        } else {
            callBack.failed("解析失败");
        }
    }

}
