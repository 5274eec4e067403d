/*
 * Carries out the login screen actions. Guest login asks LoginManager for a response and parses it
 * as JSON. When the code is 1 and both account and pwd are present, it shows them in an
 * AccountImageDialog on the SDK context's UI thread; otherwise it logs the failure or ignores it,
 * and shows nothing. Normal, phone and main actions cast the activity to SDKLoginActivity and have
 * SDKFragmentManager create and show a fragment chosen by a type and a layout name. startWebView
 * opens WebViewActivity with the url and title as extras.
 */
package com.lanrato.h5gamessdk.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.fragment.BaseFragment;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.view.AccountImageDialog;

import org.json.JSONObject;

/**
 * Description:
 * 1. 游客登录； 2.普通登录
 */

public class LoginPresenterImpl implements LoginPresenter {
    public static final String TAG = "LoginPresenterImpl";

    @Override
    public void guestLogin(Activity activity, Bundle bundle, final SQSDKCallback callback) {
        LogHelper.i(TAG, "guestLogin");
        LoginManager.getInstance().guestLogin(activity, new SDKCallback() {
            @Override
            public void onFinished(String response) {
                if (TextUtils.isEmpty(response)) {
                    Logger.e("guestLogin error! response is null!");
                    return;
                }
                // 解析
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    // Only code 1 counts as success; a missing code reads as 0 through optInt and
                    // is rejected too.
                    if (code != 1) {
                        Logger.e("guestLogin error! response code is :" + code);
                        return;
                    }
                    // If "data" is absent, dataObj is null, the next optString throws, and the
                    // catch below handles it, so no dialog appears.
                    JSONObject dataObj = obj.optJSONObject("data");
                    final String account = dataObj.optString("account", "");
                    final String pwd = dataObj.optString("pwd", "");
                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                        Logger.e("guestLogin error! response [account/pwd] is null ");
                        return;
                    }

                    // The SDK context is cast to Activity to reach runOnUiThread, so it must be an
                    // Activity; when it is null the credentials are dropped without a message.
                    if (SQGamesSDK.getInstance().getContext() != null) {
                        ((Activity) SQGamesSDK.getInstance().getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // account and pwd are final so this Runnable can still read them
                                // when it runs later on the UI thread.
                                AccountImageDialog imageDialog = new AccountImageDialog(SQGamesSDK.getInstance().getContext());
                                imageDialog.showDialog();
                                imageDialog.setAccountInfo(account, pwd);
                                imageDialog.setTipsState(AccountImageDialog.STATE_SAVE_OK);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void normalLogin(Activity activity, Bundle bundle, SQSDKCallback callback) {
        LogHelper.i(TAG, "normalLogin");
        // The cast requires the caller to pass an SDKLoginActivity; any other activity throws
        // ClassCastException before a fragment is made.
        SDKLoginActivity sdkLoginActivity = (SDKLoginActivity) activity;
        BaseFragment mNormalFragment = SDKFragmentManager.getInstance().createFragment(sdkLoginActivity,
                SDKFragmentManager.NORMAL, SDKLoginActivity.NORMAL_FRAGMENT_LAYOUT_NAME);
        SDKFragmentManager.getInstance().showFragment(sdkLoginActivity, mNormalFragment);
    }

    @Override
    public void register(Activity activity, Bundle bundle, SQSDKCallback callback) {
    }

    @Override
    public void phoneLogin(Activity activity, Bundle bundle, SQSDKCallback callback) {
        LogHelper.i(TAG, "phoneLogin");
        SDKLoginActivity sdkLoginActivity = (SDKLoginActivity) activity;
        BaseFragment mPhoneFragment = SDKFragmentManager.getInstance().createFragment(
                sdkLoginActivity, SDKFragmentManager.PHONE, SDKLoginActivity.PHONE_FRAGMENT_LAYOUT_NAME);

        SDKFragmentManager.getInstance().showFragment(sdkLoginActivity, mPhoneFragment);
    }

    @Override
    public void toMainView(Activity activity) {
        SDKLoginActivity sdkLoginActivity = (SDKLoginActivity) activity;
        BaseFragment mMainFragment = SDKFragmentManager.getInstance().createFragment(
                sdkLoginActivity, SDKFragmentManager.PHONE, SDKLoginActivity.MAIN_FRAGMENT_LAYOUT_NAME);

        SDKFragmentManager.getInstance().showFragment(sdkLoginActivity, mMainFragment);
    }

    @Override
    public void startWebView(Activity activity, String url, String title, Bundle bundle) {
        // A null activity or an empty url returns without opening anything.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogHelper.i(TAG, "startWebView url=" + url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // putExtras runs after the url and title extras, so a bundle holding "url" or "title" keys
        // replaces the arguments; for example, url "a" with a bundle url "b" opens "b".
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
