/*
 * Static request helpers that wrap SDKNetworkApi and NetworkUtils, take a RequestModel and report
 * to a DataCallback. doRequest and doGetRequest can show a progress dialog and send the model's
 * URL and params by POST or GET. On every outcome they dismiss the dialog and then pass on either
 * the parsed JSON or an error string. doRequestCallbackStream skips the dialog and the params and
 * hands back the raw response stream. Transport failures become the localized string
 * sq_h5_sdk_network_error, while server error messages are passed through unchanged.
 */
package com.lanrato.h5gamessdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.view.SDKProgressDialog;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * description: 封装网络请求的工具类
 */
public class DoRequestUtils {
    public static final String TAG = "DoRequestUtils";


    /**
     * 执行网络请求 post方式
     *
     * @param context   请求的context
     * @param callback  请求的结果的回调
     * @param params    请求的模型
     */
    public static void doRequest(final Context context, final DataCallback<JSONObject> callback, final RequestModel params) {
        // Each request has its own dialog. It is created on the main thread, where the reply is
        // handled after it; context must be an Activity or the cast fails.
        final SDKProgressDialog[] dialog = new SDKProgressDialog[1];
        if (params.isShowDialog()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog[0] = new SDKProgressDialog((Activity) context);
                    dialog[0].show();
                }
            });

        }
        // A new SDKNetworkApi per call keeps its logged URL and its callback tied to this one
        // request.
        SDKNetworkApi api = new SDKNetworkApi(context, new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject result) {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                callback.callbackSuccess(result);
            }

            @Override
            public void onNetworkError() {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                // The resource id is looked up by name at run time, so a string named
                // sq_h5_sdk_network_error must exist in the resources visible to context.
                String error = context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_network_error"));
                callback.callbackError(error);
            }

            @Override
            public void onServerError(String message) {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                // Unlike a network error, the server's own message reaches the caller as-is.
                callback.callbackError(message);
            }
        });

        api.compatiblePost(params.getRequestUrl(), params.getParams());
    }

    /**
     * 执行网络请求 返回的结果是stream 方式
     *
     * @param context   请求的context
     * @param callback  请求的结果的回调
     * @param params    请求的模型
     */
    public static void doRequestCallbackStream(final Context context, final DataCallback<InputStream> callback, final RequestModel params) {
        // Only the URL is used: the model's params and any headers are not sent, so any query must
        // already be part of getRequestUrl(), and no dialog is shown.
        NetworkUtils.getInstance(context).getCallbackStream(params.getRequestUrl(), null, new NetworkCallback<InputStream>() {

            @Override
            public void onSuccess(InputStream result) {
                // The stream comes from a response body that is still open and is delivered on the
                // main thread.
                callback.callbackSuccess(result);
            }

            @Override
            public void onFailure() {
                String error = context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_network_error"));
                callback.callbackError(error);
            }
        });
    }

    /**
     * 执行网络请求 get方式
     *
     * @param context   请求的context
     * @param callback  请求的结果的回调
     * @param params    请求的模型
     */
    public static void doGetRequest(final Context context, final DataCallback<JSONObject> callback,final RequestModel params) {
        // Same one-element array as in doRequest: anonymous classes can capture only final locals,
        // so the array lets the callbacks below see the dialog that the posted Runnable creates
        // later.
        final SDKProgressDialog[] dialog = new SDKProgressDialog[1];
        if (params.isShowDialog()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog[0] = new SDKProgressDialog((Activity) context);
                    dialog[0].show();
                }
            });

        }
        SDKNetworkApi api = new SDKNetworkApi(context, new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject result) {
                LogHelper.i(TAG, "doGetRequest onSDKSuccess"+result);
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                callback.callbackSuccess(result);
            }

            @Override
            public void onNetworkError() {
                LogHelper.e(TAG, "doGetRequest onNetworkError");
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                String error = context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_network_error"));
                callback.callbackError(error);
            }

            @Override
            public void onServerError(String message) {
                LogHelper.e(TAG, "doGetRequest onServerError");
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                callback.callbackError(message);
            }
        });

        // compatibleGet turns null param values into empty strings, whereas the POST path in
        // doRequest drops them.
        api.compatibleGet(params.getRequestUrl(), params.getParams());

    }

}
