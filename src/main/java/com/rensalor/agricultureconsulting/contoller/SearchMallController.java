/*
 * Builds a paged mall product search on the same goods list URL as GoodsController, but with the
 * keys in a different order and gname fixed.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

public class SearchMallController extends MainController
{
    public SearchMallController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "pageSize", "pageNumber", "gname","keyword" };
        // gname is always sent as an empty string and the third argument is not read, yet param
        // must still hold four entries because keyword comes from param[3].
        String[] value = new String[]
                { param[0], param[1], "", param[3] }; 
        setKeyValuesL1("https://api.example/farm-webapi/web/api//goods/queryGoodsList.do", key, value);
    }

}
