/*
 * Builds the request that adds a shipping address: the constructor passes its arguments to
 * MainController, then setParams pairs twelve fixed field names with the first twelve arguments by
 * position and registers them with the add-address URL through setKeyValuesL1.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 增加收获地址Controller
 * 
 * 
 */
public class AddAddressController extends MainController
{

    public AddAddressController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "key", "address", "phone", "atfDistrictName", "atfProvinceName", "fullName", "atfCityId", "isDefault", "atfProvinceId", "atfDistrictId", "atfCityName", "atfUserId" };
        // param must hold at least twelve entries in key order, otherwise the array access throws;
        // for example param[5] becomes fullName and param[11] becomes atfUserId.
        String[] value = new String[]
                { param[0], param[1], param[2], param[3], param[4], param[5], param[6], param[7], param[8], param[9], param[10], param[11] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api/my/address/addMyAddress.do", key, value);
    }

}
