package com.lanrato.h5gamessdk.model;

import android.content.Context;

import java.util.HashMap;

/**
 * 网络请求的参数模型：地址、参数以及是否显示加载框
 */
public class RequestModel {

    private String requestUrl;
    private Context context;
    private HashMap<String, Object> params;
    private boolean showDialog;

    public RequestModel(String requestUrl, Context context, HashMap<String, Object> params) {
        this(requestUrl, context, params, true);
    }

    public RequestModel(String requestUrl, Context context, HashMap<String, Object> params, boolean showDialog) {
        this.requestUrl = requestUrl;
        this.context = context;
        this.params = params;
        this.showDialog = showDialog;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
