/*
 * Builds the addMyConsult request, sending expertName and expertId taken from the first two
 * constructor arguments as soon as the controller is constructed.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

public class AddMyConsultController extends MainController
{
    public AddMyConsultController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "expertName", "expertId" };
        // Arguments are matched by position, so param[0] must be the name and param[1] the id;
        // fewer than two throws ArrayIndexOutOfBoundsException.
        String[] value = new String[]
                { param[0], param[1] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api/addMyConsult.do", key, value);
    }

}
