/*
 * The bridge object whose methods page JavaScript calls, each taking the page's JSON argument.
 * Calls arrive through the bridge rather than on the UI thread, so anything touching views, toasts
 * or the WebView is posted with runOnUiThread. Several methods share state with other classes: the
 * login token and account saved in preferences under "app_pst" and "login_account", the static
 * Referer on WebViewActivity, and that activity's forced real-name flag. sdkSyncAdult clears the
 * forced flag, while sdkCloseBox and the host's back key both honour it.
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * 页面JS注入到Native中的对象
 *
 */
public class JsApi {
    public static final String TAG="JsApi";

    /**
     * Hosting activity, used for toasts, preferences, the UI thread and finishing the screen; each
     * method either checks it for null or uses it directly.
     */
    private Activity mActivity;
    private DWebView mWebView;

    public JsApi(Activity activity, DWebView webView){
        mActivity = activity;
        mWebView = webView;
    }
    /**
     * Closes the hosting screen unless it is a WebViewActivity in forced real-name mode, in which
     * case only a toast is shown and the page stays open.
     */
    @JavascriptInterface
    public void sdkCloseBox(JSONObject jsonObject) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkCloseBox");
        if(null!=mActivity){
            if((mActivity instanceof WebViewActivity)&&((WebViewActivity)mActivity).isForce()){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(mActivity,"请先完成实名认证");
                    }
                });
            }else{
                mActivity.finish();
            }

        }
    }

    /**
     * js显示Toast
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkToast(JSONObject json) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkToast");
        try{
            // optString gives an empty string when "msg" is absent, so a missing message shows no
            // toast instead of a blank one.
            String msg = json.optString("msg");
            if(!TextUtils.isEmpty(msg)){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(mActivity,msg);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置referer
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkSetReferer(JSONObject json) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkSetReferer");
        try{
            String referer = json.optString("referer");
            if(!TextUtils.isEmpty(referer)){
                // Static, so the new Referer applies to every WebViewActivity and is sent on later
                // in-page loads while the screen is a pay page.
                WebViewActivity.configReferer=referer;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 复制到剪切板
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkCopy(JSONObject json) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkCopy");
        try{
            String msg = json.optString("msg");
            if(mActivity!=null &&!TextUtils.isEmpty(msg)){
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if(cmb!=null){
                    // The text is trimmed before copying; the toast is only posted once the
                    // clipboard service was found.
                    cmb.setText(msg.trim());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(mActivity,"已复制到剪贴板");
                        }
                    });

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 切换帐号
     * @param jsonObject
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkChangeAccount(JSONObject jsonObject) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkChangeAccount");
        // The back callback is looked up here and passed to logout, which is posted to the UI
        // thread before the activity is asked to finish.
        final SQSDKCallback sqsdkCallback= CallbackManager.getInstance().getCallback(CallbackType.BACK);
        // 回调游戏需在UI线程
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logout(mActivity,sqsdkCallback);
            }
        });
        if(null!=mActivity){
            mActivity.finish();
        }
    }

    /**
     * 获取app 信息
     * @param json
     * @return
     * @throws JSONException
     */
    @JavascriptInterface
    public String sdkGetAppInfo(JSONObject json) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkGetAppInfo");
        String appInfo = "";
        try{
            // Builds request parameters from an empty Bundle and returns their string form; if
            // construction throws, the page receives an empty string.
            HttpRequestEntity httpRequestEntity = new HttpRequestEntity(new Bundle(),true);
            appInfo=httpRequestEntity.toString();
            Logger.i("sdkGetAppInfo => "+appInfo);
        }catch (Exception e){
            e.printStackTrace();
        }

        return appInfo;

    }

    /**
     * 设备信息
     * @param json
     * @return
     * @throws JSONException
     */
    @JavascriptInterface
    public String getDeviceInfo(JSONObject json) throws JSONException {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Returns whatever DeviceInfo.getDeviceInfo produces, unchanged, to the calling page.
        String deviceInfoByBase64=deviceInfo.getDeviceInfo();
        LogHelper.d(TAG,"----js call native function:getDeviceInfo:\n"+deviceInfoByBase64);
        return deviceInfoByBase64;

    }

    /**
     * 获取游戏服token
     * @param json
     * @return
     * @throws JSONException
     */
    @JavascriptInterface
    public String sdkGetTokeninfo(JSONObject json) throws JSONException {
        LogHelper.d(TAG,"----js call native function:sdkGetTokeninfo:\n");
        if(mActivity == null ){return "";}
        // Reads the values written by sdkSyncToken and sdkSyncAccount; either falls back to an
        // empty string if it was never saved.
        String account = ApplicationPrefUtils.getString(mActivity,"login_account","");
        String token = ApplicationPrefUtils.getString(mActivity,"app_pst","");
        String gameId = UserInformation.getInstance().getAppid();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_token",token);
        jsonObject.put("login_account",account);
        jsonObject.put("version_name",SQGamesSDK.SDK_VERSION);
        jsonObject.put("game_id",gameId);

        // The page receives a JSON string with user_token, login_account, version_name and
        // game_id.
        return jsonObject.toString();

    }
    /**
     * 刷新新的token
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkSyncToken(JSONObject json) throws JSONException {
        if(json==null){return;}
        try {
            LogHelper.i(TAG,"----js call native function:sdkSyncToken");
            // A missing "token" becomes an empty string and is stored as is, replacing the saved
            // token; sdkSyncAccount instead skips empty tokens.
            String newToken = json.optString("token");

            ApplicationPrefUtils.setString(mActivity,"app_pst",newToken);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 同步实名认证结果
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkSyncAdult(JSONObject json) throws JSONException {
        if(json==null){return;}
        try {
            LogHelper.i(TAG,"----js call native function:sdkSyncAdult:"+json.toString());
            //设置实名认证结果
            String adult = json.optString("adult");
            if(!TextUtils.isEmpty(adult)){
                // Any non-empty value other than "0" counts as adult: "1" gives true, "0" gives
                // false, and a missing or empty value leaves the user unchanged.
                boolean isAdult = !"0".equals(adult);
                UserInformation.getInstance().getmUser().setAdult(isAdult);
                // Once adult is true on a WebViewActivity host, its forced flag is cleared, so
                // sdkCloseBox and the back key close the screen again.
                Logger.i("isAdult:"+isAdult+",isGoPay:"+PayManager.getInstance().isGoPay);
                //实名认证成功后，取消强制实名认证
                if(isAdult&&mActivity instanceof WebViewActivity){
                    ((WebViewActivity)mActivity).setForce(false);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Saves a new token and account from the page; each is written only when non-empty, so one can
     * be updated without the other.
     */
    @JavascriptInterface
    public void sdkSyncAccount(JSONObject json) throws JSONException {
        if(json==null){return;}
        try {
            LogHelper.i(TAG,"----js call native function:sdkSyncAccount");
            String newToken = json.optString("token");
            String account = json.optString("account");
            String pwd = json.optString("pwd");
            if(!TextUtils.isEmpty(newToken)){
                ApplicationPrefUtils.setString(mActivity,"app_pst",newToken);
            }

            if(!TextUtils.isEmpty(account)){
                ApplicationPrefUtils.setString(mActivity,"login_account",account);
                // The account is also added to the saved account list, with the password as given,
                // possibly empty.
                ApplicationPrefUtils.addAccount(mActivity,new Account(account,pwd));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the account and password but does nothing with them.
     */
    @JavascriptInterface
    public void sdkGetScreen(JSONObject json) throws JSONException {
        if(json==null){return;}
        try {
            LogHelper.i(TAG,"----js call native function:sdkGetScreen");
            String account = json.optString("account");
            String pwd = json.optString("pwd");
            if(!(TextUtils.isEmpty(account)||TextUtils.isEmpty(pwd))){
                // 暂无处理
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 打开第三方应用
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkOpenApp(JSONObject json) throws JSONException {
        if(json==null){return;}
        try {
            LogHelper.i(TAG,"----js call native function:sdkOpenApp:"+json.toString());
            String appPackageName = json.optString("app");
            Logger.i("sdkOpenApp :"+appPackageName);

            // Uses the SDK-wide context rather than the hosting activity to start the app named in
            // "app".
            SDKUtil.openApp(SQGamesSDK.getInstance().getContext(),appPackageName);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 清理web缓存
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkClearWeb(JSONObject json) throws JSONException {
        if(json==null){return;}
        try {
            LogHelper.i(TAG,"----js call native function:sdkClearWeb:"+json.toString());
            if(mWebView!=null){
                Logger.i("start clear web cache!");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing true also removes the disk cache; WebView calls are made on the
                        // UI thread, hence the post.
                        mWebView.clearCache(true);
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void sdkReload(JSONObject json) throws JSONException {
        if(json==null){return;}
        try {
            LogHelper.i(TAG,"----js call native function:sdkReload:"+json.toString());
            if(mWebView!=null){
                Logger.i("start sdkReload web !");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stopping first keeps the current load from continuing alongside the
                        // reload.
                        mWebView.stopLoading();
                        mWebView.reload();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void sdkLogSetting(JSONObject json){
        if(json==null){return;}
        Logger.i("----js call native function:sdkLogSetting:"+json.toString());
        try {
            // optInt yields 0 for missing keys, so an empty argument turns debug logging off and
            // sets level 0.
            int openOption = json.optInt("open");
            int levelOption = json.optInt("level");
            Logger.i("sdkLogSetting =>  openOption:"+openOption+",levelOption:"+levelOption);
            Logger.setDebug(openOption==1);
            Logger.setDebugLevel(levelOption);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
