/*
 * Builds a search request that carries a single keyword, taken from the first constructor
 * argument, to the common search URL.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 搜索Controller
 * 
 * 
 */
public class SearchController extends MainController
{
    public SearchController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "keyword" };
        // Only param[0] is read; an empty varargs array makes this throw
        // ArrayIndexOutOfBoundsException.
        String[] value = new String[]
                { param[0] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api/common/search.do", key, value);
    }

}
