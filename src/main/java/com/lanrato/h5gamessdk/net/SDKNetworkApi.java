/*
 * Adapts BaseApi to JSON replies for the SDK's request helpers. compatiblePost and compatibleGet
 * log the request, record its URL, rebuild the params with URL-encoded keys and string values, and
 * send them through BaseApi. The reply body comes back in onDealSuccess, which parses it as a JSON
 * object and passes it to the SDKNetworkCallback. A reply that fails to parse is reported as a
 * network error instead.
 */
package com.lanrato.h5gamessdk.net;

import android.content.Context;

import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * sdk的网络请求接口
 *
 */
public class SDKNetworkApi extends BaseApi {

    /**
     * Same object that BaseApi keeps as its error callback, held here with its wider type so that
     * onSDKSuccess can be called.
     */
    private SDKNetworkCallback mCallback;
    /**
     * URL of the latest request, used only to label the response log, so an instance that is
     * reused logs the latest URL.
     */
    private String mUrl = "";

    public interface SDKNetworkCallback extends NetworkErrorCallback {
        void onSDKSuccess(JSONObject result);
    }

    public SDKNetworkApi(Context context, SDKNetworkCallback callback) {
        super(context, callback);
        mCallback = callback;
    }


    @Override
    public void onDealSuccess(int code, String result) {
        Logger.d("==response==[" + mUrl + "]" + "\n" + result);
        // The code argument is not used. Any body that is not a JSON object, such as an HTML error
        // page, ends in onNetworkError rather than onServerError.
        try {
            JSONObject jsonObject = new JSONObject(result);
            mCallback.onSDKSuccess(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onNetworkError();
        }
    }

    /**
     * 发送post请求
     * @param url
     * @param params
     */
    public void compatiblePost(String url, HashMap<String, Object> params) {
        mUrl = url;
        // The log line includes null values, so it can differ from the body actually sent.
        Logger.d("==request[POST]==" + "\n" + NetworkUtils.parseMap2URLParams(url, params));
        HashMap<String, Object> convertParams = new HashMap<>();
        for (Map.Entry<String, Object> item : params.entrySet()) {

            Object valueObj = item.getValue();
            // Null values are dropped, so {a: null, b: 2} sends only b=2; keys are URL-encoded as
            // UTF-8.
            if(null == valueObj) {
                continue;
            }

            try {
                convertParams.put(URLEncoder.encode(item.getKey(), "UTF-8"), valueObj.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        super.post(url, convertParams);
    }

    /**
     * 发送get请求
     * @param url
     * @param params
     */
    public void compatibleGet(String url, HashMap<String, Object> params) {
        Logger.d("==request[GET]==" + "\n" + NetworkUtils.parseMap2URLParams(url, params));
        mUrl = url;
        HashMap<String, Object> convertParams = new HashMap<>();
        for (Map.Entry<String, Object> item : params.entrySet()) {

            Object valueObj = item.getValue();

            try {
                // Null values become empty strings instead of being dropped, so {a: null} still
                // sends "a=" in the query. Values are URL-encoded later by NetworkUtils.get.
                convertParams.put(URLEncoder.encode(item.getKey(), "UTF-8"), (valueObj == null) ? "" : valueObj.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        super.get(url, convertParams);
    }


    private String parseMap2URLParams(String url, HashMap<String, Object> maps) {
        if (StringVerifyUtil.isEmpty(url)) {
            return "";
        }
        if (maps == null) {
            return url;
        }
        Set<String> keys = maps.keySet();
        Iterator<String> it = keys.iterator();
        url = url + "&";
        try {
            while (it.hasNext()) {
                String key = it.next();
                String value;
                if (maps.get(key) == null) {
                    value = "";
                } else {
                    value = maps.get(key).toString();
                }

                url += (key + "=" + value + "&");
            }
        } catch (Exception e) {
        }
        return url.substring(0, url.length() - 1);
    }
}
