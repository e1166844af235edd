/*
 * Requests market quotations differently from the other controllers: its constructor sends the
 * arguments straight to onRequestWithoutSecretWithJson with the keys oneType, twoType and
 * lastTime, the name Kinterface and the given method and task id.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestAsyncController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 行情报价Controller
 * 
 * 
 */
public class QuotationController extends MainController
{
    private HttpRequestAsyncController httpRequestAsyncController;

    public QuotationController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        // Keys pair with param by index, so param[0] is oneType, param[1] twoType and param[2]
        // lastTime.
        String[] key = new String[]
                { "oneType", "twoType", "lastTime" };
        onRequestWithoutSecretWithJson(key, param, "Kinterface", method, taskId);
    }

    /**
     * Has no body; the constructor supplies every request field itself instead of calling this.
     */
    @Override
    public void setParams(String... param)
    {
    }

}
