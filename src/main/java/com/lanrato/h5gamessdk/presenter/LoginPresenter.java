/*
 * Declares the login screen contract: the login type names, the guest, normal, phone and register
 * flows (each taking the host activity, a bundle and a result callback), a switch to the main
 * view, and a web page launcher.
 */
package com.lanrato.h5gamessdk.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.SQSDKCallback;

public interface LoginPresenter {
    enum LoginType {
        PHONE, GUEST, NORMAL
    }

    /**
     * 游客登录
     */
    void guestLogin(Activity activity, Bundle bundle, SQSDKCallback callback);

    /**
     * 普通登录
     */
    void normalLogin(Activity activity, Bundle bundle, SQSDKCallback callback);

    /**
     * 注册
     */
    void register(Activity activity, Bundle bundle, SQSDKCallback callback);

    /**
     * 手机号登录
     */
    void phoneLogin(Activity activity, Bundle bundle, SQSDKCallback callback);

    /**
     * 进入主界面
     */
    void toMainView(Activity activity);

    void startWebView(Activity activity, String url, String title, Bundle bundle);
}
