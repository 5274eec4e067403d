/*
 * Does the work behind SQGamesSDK: most entry points register the game's callback with
 * CallbackManager under their CallbackType, then open a screen or call a manager. Several calls
 * check the stored "app_pst" token: login picks its SDKLoginActivity variant by it, the user
 * center refuses to open without it, and pay sends it in the pay page URL. Role reports are routed
 * to DataReportManager by data type, logout waits on a confirm dialog, and URLs open in
 * WebViewActivity through startWebView.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.images.FileUtils;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKTrackerManager;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.view.LogoutDialog;

/**
 * Callbacks are registered in CallbackManager under their CallbackType; the first callback
 * registered for a type is the one kept.
 */
public class SQGamesSDKImpl {

    public static final String TAG = SQGamesSDKImpl.class.getSimpleName();

    /**
     * The order matters here: initCellPhoneInfo fills UserInformation before
     * ThirdDataReportManager.init reads its data referer. The callback must not be null, since
     * onSuccess is called on it directly, on the calling thread.
     */
    public void sqSDKInit(Activity activity, SQSDKCallback callback) {
        // 注册回调
        CallbackManager.getInstance().setCallback(CallbackType.INIT, callback);
        // 获取用户设备信息
        UserInformation.getInstance().initCellPhoneInfo(activity);
        // 第三方数据上报（channel.cfg 开启时）
        ThirdDataReportManager.getInstance(activity).init(UserInformation.getInstance().getData_referer());
        // 统计初始化
        // Init success is reported right after tracking starts, before the permission check and
        // remote config init run, so onSuccess does not mean those finished.
        new SDKTrackerManager(activity).onCreate();
        // 回调成功
        callback.onSuccess(StatusCode.SUCCESS, new Bundle());
        // 检查读写权限
        FileUtils.hasPemission(activity);
        // Remote config init starts only after the game has already been told that init succeeded.
        InitConfigManager.getInstance().init(activity);
    }

    /**
     * 登录
     *
     * @param activity
     * @param callback
     */
    public void sqSDKLogin(Activity activity, SQSDKCallback callback) {
        // 注册回调
        CallbackManager.getInstance().setCallback(CallbackType.LOGIN, callback);
        // The stored "app_pst" token decides the login screen: if it is empty, a plain
        // SDKLoginActivity opens; otherwise the activity gets hasLogin=true and the saved account
        // name.
        String userToken = ApplicationPrefUtils.getString(activity, "app_pst", "");
        if (StringVerifyUtil.isEmpty(userToken)) {
            Intent intentNologin = new Intent(activity, SDKLoginActivity.class);
            activity.startActivity(intentNologin);
            return;
        }
        // Falls back to an empty name if no account was saved.
        String uName = ApplicationPrefUtils.getString(activity, SQGamesSDK.LOGIN_ACCOUNT, "");
        Intent intent = new Intent(activity, SDKLoginActivity.class);
        intent.putExtra("hasLogin", true);
        intent.putExtra("userName", uName);
        activity.startActivity(intent);
    }

    /**
     * Only registers the callback; nothing in this method calls it.
     */
    public void sqSDKBackLoginViewListener(SQSDKCallback callback) {
        // 注册回调
        CallbackManager.getInstance().setCallback(CallbackType.BACK, callback);
    }


    public void sqSDKGamePay(Activity activity, String payData, SQSDKCallback callback) {
        // 注册回调
        CallbackManager.getInstance().setCallback(CallbackType.PAY, callback);
        LogHelper.i(TAG, "---------sqSDKGamePay------------");
        // Both values default to empty when nothing is stored and are still sent in the URL, so
        // the pay page opens even without a login.
        String loginAccount = ApplicationPrefUtils.getString(activity, SQGamesSDK.LOGIN_ACCOUNT, "");
        String userToken = ApplicationPrefUtils.getString(activity, "app_pst", "");

        String gameId = UserInformation.getInstance().getAppid();

        // Every parameter, payData included, is encoded by appendQueryParameter.
        Uri.Builder builder = Uri.parse(CommonUtils.SDK_H5_HOST + "sdk_pay.html").buildUpon();

        builder.appendQueryParameter("payData", payData);
        builder.appendQueryParameter("user_token", userToken);
        builder.appendQueryParameter("login_account", loginAccount);
        builder.appendQueryParameter("version_name", SQGamesSDK.SDK_VERSION);
        builder.appendQueryParameter("game_id", gameId);

        String payUrl = builder.toString();
        // The URL is kept on PayManager as well as being passed to goPay.
        PayManager.getInstance().setPayUrl(payUrl);
        PayManager.getInstance().goPay(payUrl);

        InitConfigManager.getInstance().showRealNameAuthDialog(false, null);
    }

    /**
     * 上报角色信息
     *
     * @param activity
     * @param gameRoleInfo
     */
    public void sqSDKReportRoleInfo(Activity activity, Bundle gameRoleInfo) {
        // A null bundle is ignored without logging.
        if (gameRoleInfo == null) {
            return;
        }
        // getInt yields 0 for a missing key, which matches no case, so nothing is reported. The
        // type is passed on together with the bundle.
        int dataType = gameRoleInfo.getInt(SQGamesSDK.DATATYPE);
        switch (dataType) {
            case IGameSDK.DATA_TYPE_PRE_CREATE_ROLE:
            case IGameSDK.DATA_TYPE_CREATE_ROLE:
                DataReportManager.getInstance().reportEnterGameServerData(activity, gameRoleInfo, dataType);
                break;

            case IGameSDK.DATA_TYPE_ENTER_GAME:
            case IGameSDK.DATA_TYPE_PRE_ENTER_GAME:
                DataReportManager.getInstance().reportEnterGameData(activity, gameRoleInfo, dataType);
                break;
        }
    }

    public void sqSDKLogout(final Activity activity, final SQSDKCallback callback) {
        // 注册回调
        CallbackManager.getInstance().setCallback(CallbackType.LOGOUT, callback);

        // The callback answers only after the user confirms or cancels, and every path reports
        // through it except a logout by a logged-in user, which is handed to LoginManager.
        LogoutDialog logoutDialog = new LogoutDialog(activity, new LogoutDialog.Callback() {
            @Override
            public void onConfirm() {
                // The float is destroyed on confirm even when the user turns out not to be logged
                // in.
                Logger.i("sqSDKLogout , onConfirm ~");
                // 退出登录前清除浮标
                FloatViewManager.getInstance().destroyFloatView();
                // 用户没有登录，主动调用登出时，我们需要通知游戏相关失败回调
                if (!UserInformation.getInstance().isLogin()) {
                    // The failure message is the localized "sq_h5_sdk_not_login" string resource.
                    callback.onFailure(StatusCode.NOT_LOGIN, activity.getString(ResourceMan
                            .getStringId(activity, "sq_h5_sdk_not_login")));
                    return;
                }
                // 登出
                UserInformation.getInstance().setLogin(false);
                // The login flag is cleared before LoginManager.logout is called, and that call is
                // handed the game's callback.
                LoginManager.getInstance().logout(activity, callback);
            }

            @Override
            public void onCancel() {
                // 取消登出
                callback.onFailure(StatusCode.LOGOUT_FAIL, "logout cancel!");
            }
        });
        logoutDialog.show();
    }

    /**
     * 用户中心
     *
     * @param selectIndex
     */
    public void sqOpenUserCenter(Activity activity, int selectIndex) {
        // Needs the stored token; without it a toast is shown, and there is no callback to report
        // the refusal.
        String userToken = ApplicationPrefUtils.getString(activity, "app_pst", "");
        if (TextUtils.isEmpty(userToken)) {
            CommonUtils.showToast(activity, "请先登录");
            return;
        }
        String url = CommonUtils.getFloatViewURL(activity, selectIndex);

        // Opens with an empty title and no extras.
        startWebView(activity, url, "", new Bundle());
    }

    /**
     * Returns silently for a null activity or an empty url.
     */
    public void startWebView(Activity activity, String url, String title, Bundle bundle) {
        if (activity == null) {
            return;
        }
        if (StringVerifyUtil.isEmpty(url)) {
            return;
        }
        LogHelper.i(TAG, "new startWebView url=" + url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);

        // Extras are added after url and title, so a bundle with a "url" or "title" key overrides
        // them.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /*
     * =======================================
     * Activity 生命周期接口
     * =======================================
     */

    public void onCreate(Activity activity) {
    }

    /**
     * 浮窗显示
     */
    public synchronized void displayFloatView(Activity activity) {
        // Both float methods synchronize on this impl, so show and hide calls from different
        // threads run one at a time.
        FloatViewManager.getInstance().showFloatView(activity);
    }

    /**
     * 浮窗隐藏
     */
    public synchronized void hideFloatView(Activity activity) {
        FloatViewManager.getInstance().hideFloatView();
    }

    public void onResume(Activity activity) {
        Logger.i("sdk onResume ~");
    }

    public void onPause(Activity activity) {
        Logger.i("sdk onPause ~");
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // The only lifecycle method in this class that has an effect.
        DataReportManager.getInstance().stopPushPing();
    }

    /*
     * =======================================
     * SDK独有接口
     * =======================================
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
