/*
 * Defines the calls a game makes into the SDK (init, login, role reporting, pay, back listener,
 * logout, user center) and the Activity lifecycle hooks the host should forward. SQGamesSDK
 * implements it by delegating to SQGamesSDKImpl, and both use the constants here.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * SDK接口
 */
public interface IGameSDK {

    /**
     * Selector values named for the user-center tabs; sqOpenUserCenter passes its selectIndex on
     * to CommonUtils.getFloatViewURL.
     */
    int USER_CENTER_TYPE_USER = 1;
    int USER_CENTER_TYPE_GIFT = 2;
    int USER_CENTER_TYPE_SERVICE = 3;

    /**
     * Stored as an int under the "dataType" bundle key for sqSDKReportRoleInfo: 1001 and 1002 go
     * to reportEnterGameServerData, 1000 and 1003 to reportEnterGameData, and any other value is
     * not reported.
     */
    int DATA_TYPE_PRE_ENTER_GAME = 1000;
    int DATA_TYPE_PRE_CREATE_ROLE = 1001;
    int DATA_TYPE_CREATE_ROLE = 1002;
    int DATA_TYPE_ENTER_GAME = 1003;

    /**
     * game.cfg is read on init for its hasGuest switch.
     */
    String CONFIG_CHANNEL_NAME = "channel.cfg";
    String CONFIG_GAME_NAME = "game.cfg";

    /**
     * 初始化SDK接口
     *
     * @param activity
     * @param callback
     */
    void sqSDKInit(Activity activity, SQSDKCallback callback);

    /**
     * 登录接口
     *
     * @param activity
     * @param callback
     */
    void sqSDKLogin(Activity activity, SQSDKCallback callback);

    /**
     * 角色信息上报
     *
     * @param activity
     * @param gameRoleInfo
     */
    void sqSDKReportRoleInfo(Activity activity, Bundle gameRoleInfo);



    /**
     * 支付接口
     *
     * @param activity
     * @param payData
     * @param callback
     */
    void sqSDKGamePay(Activity activity, String payData, SQSDKCallback callback);

    /**
     * 返回监听
     *
     * @param sqsdkCallback
     */
    void sqSDKBackLoginViewListener(SQSDKCallback sqsdkCallback);

    /**
     * 登出接口
     *
     * @param activity
     * @param callback
     */
    void sqSDKLogout(Activity activity, SQSDKCallback callback);

    /**
     * 打开用户中心
     *
     * @param activity
     * @param selectIndex
     */
    void sqOpenUserCenter(Activity activity, int selectIndex);

    /*
         * =======================================
         * Activity 生命周期接口
         * =======================================
         */
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * SQGamesSDK only logs this and onNewIntent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent newIntent);

}
