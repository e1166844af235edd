/*
 * Builds an expert-service list request that filters only by charge flag and keyword; it targets
 * the same URL as ExpertController but without province, major or paging fields.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 农业专家配置
 * 
 * 
 */
public class ConsultController extends MainController
{
    /**
     * The request is built during construction from param: the charge flag and the keyword.
     */
    public ConsultController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "isCharge", "keyword" };
        // param[0] is sent as isCharge and param[1] as keyword; any further arguments are ignored,
        // and fewer than two throws ArrayIndexOutOfBoundsException.
        String[] value = new String[]
                { param[0], param[1] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api/expert/expertSubServiceList.do", key, value);
    }

}
