/*
 * Base for request classes that send GET or POST calls through the shared NetworkUtils client and
 * receive the raw reply body. Each instance builds one header map at construction and passes it on
 * every request, with itself as the callback. NetworkUtils delivers a read body to onSuccess,
 * which forwards it to the subclass's onDealSuccess. A transport failure goes to onFailure, which
 * calls onNetworkError on the error callback given at construction.
 */
package com.lanrato.h5gamessdk.net;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApi implements NetworkCallback<String> {

    private Context mContext;
    private Map<String, String> mHeader;
    private static final int SUCCESS = 1;
    private static final String AGENT = "agent";
    private static final String VERSION_CODE = "versionCode";
    private static final String VERSION_NAME = "versionName";
    private static final String PLATFORM = "platform";

    protected NetworkErrorCallback mErrorCallBack;

    public BaseApi(Context context, NetworkErrorCallback callback) {
        this.mContext = context;
        this.mErrorCallBack = callback;
        // Headers are fixed once per instance: platform is always "android", and agent is the
        // device model and OS release joined by a slash, so model X on release 11 gives "X/11".
        mHeader = new HashMap<String, String>();
        mHeader.put(PLATFORM, "android");
        mHeader.put(AGENT, Build.MODEL + "/" + Build.VERSION.RELEASE);
    }

    protected void get(String url) {
        NetworkUtils.getInstance(mContext).get(url, mHeader, null, this);
    }

    protected void get(String url, Map<String, Object> param) {
        NetworkUtils.getInstance(mContext).get(url, mHeader, param, this);
    }

    protected void post(String url) {
        NetworkUtils.getInstance(mContext).post(url, mHeader, null, this);
    }

    protected void post(String url, Map<String, Object> param) {
        NetworkUtils.getInstance(mContext).post(url, mHeader, param, this);
    }

    protected void post(String url, Map<String, Object> param, byte[] content) {
        NetworkUtils.getInstance(mContext).post(url, mHeader, param, content, this);
    }

    /**
     * 获取接口返回中的msg信息
     *
     * @param result 返回的json字符串
     * @return 返回的message
     */
    private String getMessage(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onSuccess(String result) {
        // The code passed on is always SUCCESS; HTTP error statuses also arrive here with their
        // body, so subclasses must read the body to tell outcomes apart.
        onDealSuccess(SUCCESS, result);
    }

    @Override
    public void onFailure() {
        mErrorCallBack.onNetworkError();
    }

    public abstract void onDealSuccess(int code, String result);

    /**
     * Reads the integer "result" field of a JSON body. A body that is not valid JSON gives -1,
     * while valid JSON lacking the field gives 0 through optInt.
     */
    protected int getServerResponseCode(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.optInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
