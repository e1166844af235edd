/*
 * Builds a paged news list query filtered by category and keyword, passing four positional
 * arguments to the news list URL through setKeyValuesL1 during construction.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 资讯Controller
 * 
 * 
 */
public class NewsController extends MainController
{
    public NewsController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[] { "atfNewsCategoryId", "pageSize", "pageNumber", "keyword" };
        // Position decides meaning: param[0] is the category id, param[1] page size, param[2] page
        // number and param[3] keyword.
        String[] value = new String[] { param[0], param[1], param[2], param[3] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api/news/queryNewsList.do", key, value);
    }
}
