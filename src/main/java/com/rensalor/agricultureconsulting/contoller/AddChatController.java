/*
 * Builds the request that creates an order at the myOrder create URL, pairing six field names with
 * the constructor's arguments by position and registering them through setKeyValuesL1 during
 * construction.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 添加会话 Controller
 * 
 * 
 */
public class AddChatController extends MainController
{
    public AddChatController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "userAccount", "orderDesc", "picIds", "expertAccount", "atfUserId", "atfUserId1" };
        // Needs six arguments in this order, for example param[3] is expertAccount while param[4]
        // and param[5] fill atfUserId and atfUserId1.
        String[] value = new String[]
                { param[0], param[1], param[2], param[3], param[4], param[5] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api/myOrder/create.do", key, value);
    }

}
