/*
 * Builds a paged product list query: the constructor forwards its arguments and setParams pairs
 * gname, pageSize, pageNumber and keyword with the first four of them for the goods list URL.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 产品Controller
 * 
 * 
 */
public class GoodsController extends MainController
{
    public GoodsController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "gname", "pageSize", "pageNumber", "keyword" };
        // param[0] is the product name filter and param[3] the keyword; SearchMallController
        // targets the same URL.
        String[] value = new String[]
                { param[0], param[1], param[2], param[3] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api//goods/queryGoodsList.do", key, value);
    }

}
