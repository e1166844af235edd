/*
 * Builds a paged keyword search over orders, registering keyword, pageSize and pageNumber with the
 * findMoreOrder URL as soon as the controller is constructed.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 查找更多会话 Controller
 * 
 * 
 */
public class FindMoreOrderController extends MainController
{
    public FindMoreOrderController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "keyword", "pageSize", "pageNumber" };
        // Expects the keyword first and the page size before the page number; with fewer than
        // three arguments the array access throws.
        String[] value = new String[]
                { param[0], param[1], param[2] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api/myOrder/findMoreOrder.do", key, value);
    }

}
