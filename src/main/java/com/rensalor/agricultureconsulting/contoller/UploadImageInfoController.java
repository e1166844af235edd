/*
 * Builds an image upload request: the image value is registered under the key image through
 * setKeyValuesL2, and the extra keyStr argument is appended to the upload URL as its key query
 * parameter.
 */
package com.rensalor.agricultureconsulting.contoller;

import android.content.Context;

import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.contoller.base.MainController;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;

/**
 * 上传图片Controller
 * 
 * 
 */
public class UploadImageInfoController extends MainController
{
    private String keyStr;

    public UploadImageInfoController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String[] param, String keyStr)
    {
        super(mContext, mCallback, method, taskId, param);
        // Must be assigned before setParams, which reads keyStr to build the URL; in the other
        // order the URL would end in key=null.
        this.keyStr = keyStr;
        setParams(param);
    }

    @Override
    public void setParams(String... param)
    {
        String[] key = new String[]
                { "image" };
        String[] value = new String[]
                { param[0] };

        // The logged URL omits the key query parameter that the request actually uses.
        SystemPrint.println("url上传图片:", "https://api.example/farm-webapi/web/api/common/upload.do");
        setKeyValuesL2("https://api.example/farm-webapi/web/api/common/upload.do?key=" + keyStr, key, value);
    }

}
