/*
 * Builds a paged, filtered request for the expert-service list: setParams, called from the
 * constructor, pairs six field names with the arguments by position and registers them with the
 * list URL through setKeyValuesL1.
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
public class ExpertController extends MainController
{
    public ExpertController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "isCharge", "atfProvinceId", "major", "pageSize", "pageNumber", "keyword" };
        // Order matters: isCharge, atfProvinceId and major come first, then param[3] is pageSize
        // and param[4] pageNumber, with keyword last.
        String[] value = new String[]
                { param[0], param[1], param[2], param[3], param[4], param[5] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api/expert/expertSubServiceList.do", key, value);
    }

}
