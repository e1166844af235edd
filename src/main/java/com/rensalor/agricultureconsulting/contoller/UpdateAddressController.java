/*
 * Builds the request that edits a saved shipping address; its fields match AddAddressController's
 * twelve plus a thirteenth, id, and go to the update URL through setKeyValuesL1 when the
 * controller is constructed.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 跟新收货地址Controller
 * 
 * 
 */
public class UpdateAddressController extends MainController
{

    public UpdateAddressController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param)
    {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "key", "address", "phone", "atfDistrictName", "atfProvinceName", "fullName", "atfCityId", "isDefault", "atfProvinceId", "atfDistrictId", "atfCityName", "atfUserId", "id" };
        // param needs thirteen entries in key order; param[12] is the id of the address being
        // changed, while the first twelve line up exactly as in AddAddressController.
        String[] value = new String[]
                { param[0], param[1], param[2], param[3], param[4], param[5], param[6], param[7], param[8], param[9], param[10], param[11], param[12] };
        setKeyValuesL1("https://api.example/farm-webapi/web/api/my/address/updMyAddress.do", key, value);
    }

}
