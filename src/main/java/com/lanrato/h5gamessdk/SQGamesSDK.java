/*
 * Public entry point the game calls: a lazily created singleton that forwards almost every call to
 * one SQGamesSDKImpl built in its private constructor. Init, login and pay first record the
 * activity as the current context, and init also reads game.cfg to set the guest-mode flag before
 * the impl runs. Pay calls that come within 800 ms of the last accepted one are dropped. The
 * resume and pause hooks switch the floating view and the report managers' state, while onStart,
 * onRestart, onActivityResult and onNewIntent only log.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import java.util.Properties;

/**
 * SDK入口类
 */
public class SQGamesSDK implements IGameSDK {
    public static final String TAG = SQGamesSDK.class.getSimpleName();

    public static final String SDK_VERSION = "1.4.0";

    /**
     * Bundle keys for the role info passed to sqSDKReportRoleInfo, where DATATYPE must hold an
     * int. LOGIN_ACCOUNT also names the stored preference that is read as the login account.
     */
    public static final String DATATYPE = "dataType";
    public static final String SERVERID = "serverId";
    public static final String SERVERNAME = "serverName";
    public static final String ROLEID = "roleId";
    public static final String ROLENAME = "roleName";
    public static final String ROLELEVEL = "roleLevel";
    public static final String BALANCE = "balance";
    public static final String VIPLEVEL = "vipLevel";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String GAME_ID = "game_id";
    public static final String SID = "sid";
    public static final String ACTOR_ID = "actor_id";
    public static final String ORDER_NO = "order_no";
    public static final String MONEY = "money";
    public static final String SUBJECT = "subject";
    public static final String TIME = "time";
    public static final String TOKEN = "token";

    public static final String SIGN = "sign";


    private static SQGamesSDK instance;

    /**
     * Static but assigned in the private constructor, so it exists once getInstance has created
     * the singleton.
     */
    private static SQGamesSDKImpl h5gamessdkImpl;

    private Context context;// 最近一次调用初始化、登录或支付接口时传入的Activity

    /**
     * The null check inside the lock stops a thread that waited there from building a second
     * instance, which would also replace the impl.
     */
    public static SQGamesSDK getInstance() {
        if (null == instance) {
            synchronized (SQGamesSDK.class) {
                if (instance == null) {
                    instance = new SQGamesSDK();
                }
            }
        }

        return instance;

    }

    private SQGamesSDK() {
        h5gamessdkImpl = new SQGamesSDKImpl();
    }

    @Override
    public void sqSDKInit(Activity activity, SQSDKCallback callback) {
        // Saved first so getContext returns this activity even if reading the config fails.
        context = activity;
        // A failed config read is only logged: guest mode keeps its previous value, false by
        // default, and the impl init still runs.
        try {
            initSDKModel(context);
        } catch (Exception e) {
            Logger.e("initSDKModel failed, please check!");
            e.printStackTrace();
        }
        h5gamessdkImpl.sqSDKInit(activity, callback);

    }

    private void initSDKModel(Context context) {
        // 读取游戏配置中的游客模式开关
        Properties gameProperties = SDKUtil.readPropertites(context, IGameSDK.CONFIG_GAME_NAME);
        // A missing key counts as "0". Any non-empty value other than "0" enables guest mode: "1"
        // or "yes" give true, "0" or "" give false.
        String hasGuest = gameProperties.getProperty("hasGuest", "0");
        Logger.i("hasGuestConfig:" + hasGuest);
        isGuestSDK = !TextUtils.isEmpty(hasGuest) && !"0".equals(hasGuest);
    }

    @Override
    public void sqSDKLogin(Activity activity, SQSDKCallback callback) {
        context = activity;
        h5gamessdkImpl.sqSDKLogin(activity, callback);
    }

    @Override
    public void sqSDKReportRoleInfo(Activity activity, Bundle gameRoleInfo) {
        h5gamessdkImpl.sqSDKReportRoleInfo(activity, gameRoleInfo);
    }

    /**
     * Shared by all callers and starts at 0, so the first pay call is always accepted.
     */
    public static long lastClickTime = 0;

    @Override
    public void sqSDKGamePay(Activity activity, String payData, SQSDKCallback
            callback) {
        // Set before the debounce, so even a dropped call updates the context.
        context = activity;
        long clickTime = System.currentTimeMillis();
        Logger.d("sqSDKGamePay :" + clickTime);
        // The gap is measured from the last accepted call: after one accepted at 500 ms, a call at
        // 1300 (gap 800) is dropped and one at 1301 passes. Dropped calls never reach the
        // callback.
        if (clickTime - lastClickTime <= 800) {
            Logger.d("sqSDKGamePay <= 800ms，屏蔽点击");
            return;
        }
        lastClickTime = clickTime;
        h5gamessdkImpl.sqSDKGamePay(activity, payData, callback);
    }

    @Override
    public void sqSDKBackLoginViewListener(SQSDKCallback sqsdkCallback) {
        h5gamessdkImpl.sqSDKBackLoginViewListener(sqsdkCallback);
    }

    @Override
    public void sqSDKLogout(Activity activity, SQSDKCallback callback) {
        h5gamessdkImpl.sqSDKLogout(activity, callback);
    }

    @Override
    public void sqOpenUserCenter(Activity activity, int selectIndex) {
        h5gamessdkImpl.sqOpenUserCenter(activity, selectIndex);
    }

    /**
     * 在SDK的WebView中打开指定网址
     *
     * @param activity
     * @param url
     * @param title
     * @param bundle   附加到Intent中的参数
     */
    public void sqLoadUrl(Activity activity, String url, String title, Bundle bundle) {
        // The impl returns without any callback for a null activity or an empty url.
        h5gamessdkImpl.startWebView(activity, url, title, bundle);
    }

    /*
     * =======================================
     * Activity 生命周期接口
     * =======================================
     */

    @Override
    public void onCreate(Activity activity) {
        h5gamessdkImpl.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Logger.i("sdk onStart ~");
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.i("sdk onRestart ~");
    }

    @Override
    public void onResume(Activity activity) {
        Logger.i("sdk onResume ~");
        // Re-enables the float before showing it, then resumes third-party reporting and clears
        // the paused flag in DataReportManager; onPause undoes each step.
        FloatViewManager.getInstance().setCanShowFloat(true);
        h5gamessdkImpl.displayFloatView(activity);

        ThirdDataReportManager.getInstance(activity).onResume();

        DataReportManager.getInstance().setGamePause(false);
    }

    @Override
    public void onPause(Activity activity) {
        Logger.i("sdk onPause ~");
        FloatViewManager.getInstance().setCanShowFloat(false);
        h5gamessdkImpl.hideFloatView(activity);

        ThirdDataReportManager.getInstance(activity).onPause();

        DataReportManager.getInstance().setGamePause(true);
    }

    @Override
    public void onStop(Activity activity) {
        Logger.i("sdk onStop ~");
        // Only disables the float; the impl's onStop is empty, so the view is not hidden here.
        FloatViewManager.getInstance().setCanShowFloat(false);
        h5gamessdkImpl.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FloatViewManager.getInstance().setCanShowFloat(false);
        Logger.i("sdk onDestroy ~");
        // The impl stops DataReportManager's push ping.
        h5gamessdkImpl.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Nothing is forwarded to the impl.
        Logger.i("sdk onActivityResult ~");

    }


    @Override
    public void onNewIntent(Intent newIntent) {
        Logger.i("sdk onNewIntent ~");
    }

    /*
     * =======================================
     * SDK独有接口
     * =======================================
     */
    public void displayFloatView(Activity activity) {
        // Shows the float without changing FloatViewManager's canShowFloat flag, unlike onResume.
        h5gamessdkImpl.displayFloatView(activity);
    }

    /**
     * 隐藏浮标
     *
     * @param activity
     */
    public void hideFloatView(Activity activity) {
        h5gamessdkImpl.hideFloatView(activity);
    }

    /**
     * The last activity given to init, login or pay; null until one of them is called.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Set by initSDKModel on each init and by setGuestModel; a later init whose config read
     * succeeds overwrites a value set through setGuestModel.
     */
    private boolean isGuestSDK = false;

    /**
     * 是否支持游客模式
     *
     * @return
     */
    public boolean isGuestModel() {
        Logger.i("SDK is Guest model: " + isGuestSDK);
        return isGuestSDK;
    }

    /**
     * 设置是否支持游客模式
     *
     * @param hasGuest
     */
    public void setGuestModel(boolean hasGuest) {
        Logger.i("set SDK model,has guest: " + hasGuest);
        this.isGuestSDK = hasGuest;
    }
}
