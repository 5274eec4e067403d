package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import org.json.JSONObject;

/**
 * 短信验证码
 */
public class CodeManager {

    private static CodeManager instance;

    public static CodeManager getInstance() {
        if (instance == null) {
            instance = new CodeManager();
        }
        return instance;
    }

    private CodeManager() {
    }

    public void getSMSCode(final Activity activity, String imgCode, String phone, final SDKCallback callback) {
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                if (data.optInt("code") == 1) {
                    callback.onFinished(null);
                } else {
                    SDKUtil.showToastByData(activity, data.optString("msg"));
                    callback.onFailure();
                }
            }

            @Override
            public void callbackError(String errMsg) {
                SDKUtil.showToastByData(activity, errMsg);
                callback.onFailure();
            }
        };
        Bundle requestBundle = new Bundle();
        requestBundle.putString(HttpRequestEntity.PHONE, phone);
        requestBundle.putString(HttpRequestEntity.IMG_CODE, imgCode);
        requestBundle.putString(HttpRequestEntity.AJAX, "1");
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel(Constant.GET_SMS_CODE_URL, activity, new HttpRequestEntity(requestBundle)));
    }
}
