/*
 * Runs the SDK's account flows (guest login, password login, phone login, automatic login,
 * registration and logout). Each login flow builds a form Bundle, sends it through DoRequestUtils
 * and handles the JSON reply in an anonymous DataCallback. Every reply with code 1 goes into
 * loginSuccessCallback. That method saves the login type and the app_pst token in preferences,
 * marks UserInformation as logged in, stores an SQUserInfo and hands a result Bundle to the LOGIN
 * callback registered in CallbackManager. The app_pst saved there is what autoLogin and guestLogin
 * send back later, and logout removes it together with the cached user.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.StatusCode;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.SQUserInfo;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.EncUtil;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class LoginManager {

    /**
     * Lazily created singleton shared by every caller; there is no per-Activity state, so each
     * flow takes its Activity as a parameter.
     */
    private static LoginManager instance;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private LoginManager() {

    }

    /**
     * 登录来源：普通登录
     */
    private static final String CODE_TJ_FROM_ANDROID_NORMAL="400";
    /**
     * 登录来源：悬浮按钮
     */
    private static final String CODE_TJ_FROM_ANDROID_FLOAT="401";
    /**
     * 登录方式：账号密码登录
     */
    private static final String CODE_TJ_WAY_URSER_ACCOUNT="11";
    /**
     * 登录方式：自动登录
     */
    private static final String CODE_TJ_WAY_URSER_AUTO="12";
    /**
     * 登录方式：手机登录
     */
    private static final String CODE_TJ_WAY_URSER_PHONE="13";
    /**
     * 登录方式：游客登录
     */
    private static final String CODE_TJ_WAY_URSER_GUEST="14";

    /**
     * 登录方式：默认
     */
    private static final String CODE_TJ_WAY_DEFAULT="1";

    public static LoginManager getInstance() {
        if (null == instance) {
            // The second null check inside the lock stops a thread that was waiting on the lock
            // from creating a second instance after another thread has already created one.
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * 退出操作
     */
    public void logout(Activity activity, SQSDKCallback callback) {
        // Removing loginType and app_pst means a later autoLogin or guestLogin sends an empty
        // app_pst, and only a new loginSuccessCallback stores them again.
        ApplicationPrefUtils.remove(activity, "loginType");
        ApplicationPrefUtils.remove(activity, "app_pst");
        //清除用户信息
        UserInformation.getInstance().setmUser(null);
        // 修改登录信息
        UserInformation.getInstance().setLogin(false);
        // 清空数据上报的GUID
        DataReportManager.getInstance().GUID = "";

        //退出回调
        callback.onSuccess(StatusCode.SUCCESS, new Bundle());
        // Clears the uid in the third-party reporter; ThirdDataReportManager ignores the call when
        // its reporting flag is not "1".
        ThirdDataReportManager.getInstance(activity).setUniqueUid("");
    }



    /**
     * 游客登陆
     *
     * @param activity
     * @param callback
     */
    public void guestLogin(final Activity activity, final SDKCallback callback) {

        // Chooses one of three outcomes from code and data.safe_true. Code 1 is a full login,
        // safe_true equal to 1 means a security check is pending, and anything else is a failure.
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(final JSONObject response) {

                try {
                    Logger.i("guestLogin code:" + response.optInt("code"));
                    int code = response.optInt("code");
                    JSONObject data=response.optJSONObject("data");
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity,
                            "sq_h5_sdk_login_fail"));
                    // The two-argument optString falls back to the localized login-failure text
                    // only when the reply has no msg key, so an empty msg from the server is shown
                    // as it is.
                    String msg = response.optString("msg", defaultMsg);
                    if (1 == code) {
                        SDKUtil.showToastByData(activity, "登录成功");
                        // Only this flow hands the raw reply JSON to the caller, and it does so
                        // before the session is stored; the null check covers callers that pass no
                        // SDKCallback.
                        if (callback != null){
                            callback.onFinished(response.toString());
                        }
                        // 执行登录成功的回调
                        loginSuccessCallback(activity, 1, response);
                        // The Activity is finished after loginSuccessCallback, because that method
                        // still uses it to read string resources, save preferences and show the
                        // float view.
                        activity.finish();
                    } else if(data !=null && data.optInt("safe_true")==1){
                        //安全登陆验证
                        String message=response.optString("msg");
                        if(StringVerifyUtil.isNotEmpty(message)) {
                            SDKUtil.showToastByData(activity, message);
                        }
                        // Security-check case: no session is stored and the logged-in flag is left
                        // alone; the caller receives null in place of a token.
                        callback.onFinished(null);
                    }else {
                        // Failure is reported twice: to the caller's SDKCallback, and with
                        // StatusCode.LOGIN_FAIL to the LOGIN callback in CallbackManager, after
                        // the logged-in flag is set to false.
                        callback.onFailure();
                        SDKUtil.showToastByData(activity, msg);
                        // 修改登录信息
                        UserInformation.getInstance().setLogin(false);
                        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, msg);
                    }
                } catch (Exception e) {
                    // Any exception raised while handling the reply, including one thrown by a
                    // callback, is only printed, so no callback hears about it.
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error) {
                // An empty or null error string produces no toast and no failure callback at all.
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, error);
                }
            }
        };
        // The server can check the request by hashing the same three parts.
        String deviceId = CommonUtils.getUnionDeviceId(activity);
        String timeStamp = CommonUtils.getSystemTimeSeconds();
        String secretKey = "YOUR_DEVICE_TOKEN_SECRET";
        String originData = timeStamp + deviceId + secretKey;
        // device_token is the MD5 of timeStamp, deviceId and secretKey joined in that order, so
        // device_time must carry this same seconds value; a different order or time gives a
        // different token.
        String deviceToken = CommonUtils.getMd5EncryptionStr(originData);

        Bundle requestBundle = new Bundle();
        requestBundle.putString("appid", UserInformation.getInstance().getAppid());
        requestBundle.putString("device_id", deviceId);
        requestBundle.putString("device_time", timeStamp);
        requestBundle.putString("ajax", "1");
        requestBundle.putString("return", "1");
        // Sends the app_pst from an earlier login if one is stored, otherwise an empty string.
        requestBundle.putString("app_pst", ApplicationPrefUtils.getString(activity, "app_pst", ""));
        requestBundle.putString("referer",UserInformation.getInstance().getData_publish_platform());
        requestBundle.putString("device_token", deviceToken);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        // DoRequestUtils sends the request built from requestBundle and delivers the reply or
        // error to dataCallback.
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel("https://account.example/index.php?c=api-youke&a=act_try", activity, httpRequestEntity));
    }


    /**
     * 正常登陆
     *
     * @param activity
     * @param username
     * @param pwd
     * @param code
     * @param callback
     */
    public void normalLogin(final Activity activity, final String username, final String pwd, String code, final SDKCallback callback) {

        //密码长度验证
        if (!verifyPassword(activity, pwd)) {
            // verifyPassword has already shown a toast; returning here sends no request and calls
            // neither callback, so the caller hears nothing.
            return;
        }

        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(final JSONObject response) {

                try {
                    Logger.i("normalLogin code:" + response.optInt("code"));
                    int code = response.optInt("code");
                    JSONObject data=response.optJSONObject("data");
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity,
                            "sq_h5_sdk_login_fail"));
                    String msg = response.optString("msg", defaultMsg);
                    if (1 == code) {
                        SDKUtil.showToastByData(activity, "登录成功");
                        //登录成功，保存账号信息到本地
                        ApplicationPrefUtils.addAccount(activity, new Account(username, pwd));

                        // 执行登录成功的回调
                        loginSuccessCallback(activity, 1, response);
                        // Success here does not call the caller's SDKCallback; the game learns of
                        // the login only through the LOGIN callback fired inside
                        // loginSuccessCallback.
                        if(activity !=null){
                            activity.finish();
                        }
                    } else if(data !=null && data.optInt("safe_true")==1){
                            //安全登陆验证
                            String message=response.optString("msg");
                            if(StringVerifyUtil.isNotEmpty(message)) {
                                SDKUtil.showToastByData(activity, message);
                            }
                            // Same security-check path as guestLogin: the caller gets
                            // onFinished(null) and no session is stored.
                            callback.onFinished(null);
                    }else {
                        // callback is used without a null check on this path and the safe_true
                        // path, so it must not be null.
                        callback.onFailure();
                        SDKUtil.showToastByData(activity, msg);
                        // 修改登录信息
                        UserInformation.getInstance().setLogin(false);
                        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error) {
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, error);
                }
            }
        };
        Bundle requestBundle = new Bundle();
        requestBundle.putString("login_account", username);
        // The request carries the encryptPwd form of the password, while the Account saved on
        // success is built from the pwd argument.
        requestBundle.putString("password", CommonUtils.encryptPwd(pwd));
        requestBundle.putString("s", "1");
        requestBundle.putString("appid", UserInformation.getInstance().getAppid());
        requestBundle.putString("referer",UserInformation.getInstance().getData_publish_platform());
        // The code argument is forwarded as img_code without any check, even when it is null or
        // empty.
        requestBundle.putString("img_code", code);
        requestBundle.putString("save_state", "1");
        requestBundle.putString("ajax", "1");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel("https://account.example/index.php?c=api-login&a=act_login", activity, httpRequestEntity));
    }

    /**
     * 自动登录
     *
     * @param activity
     * @param callback
     */
    public void autoLogin(final Activity activity, final SDKCallback callback) {
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(final JSONObject data) {
                // This handler has no try/catch, so an exception from the reply handling or from a
                // callback propagates to whatever DoRequestUtils does with it.
                int code = data.optInt("code");
                String defaultMsg = activity.getString(ResourceMan.getStringId(activity, "sq_h5_sdk_login_fail"));
                String msg = data.optString("msg", defaultMsg);
                if (1 == code) {
                    SDKUtil.showToastByData(activity, "登录成功");
                    // Reuses the type saved by the last successful login, or 1 if none is stored;
                    // loginSuccessCallback then writes the same value back.
                    int loginType = ApplicationPrefUtils.getInt(activity, "loginType", 1);
                    // 执行登录成功的回调
                    loginSuccessCallback(activity, loginType, data);
                    // 执行自动登录成功callback
                    callback.onFinished(null);
                } else {
                    // Failure reaches only the caller's SDKCallback; the logged-in flag and the
                    // LOGIN callback are not touched here.
                    SDKUtil.showToastByData(activity, msg);
                    // 执行自动登录失败的回调
                    callback.onFailure();
                }
            }

            @Override
            public void callbackError(String error) {
                // With an empty error the caller's callback is never invoked, so a waiting caller
                // gets no result.
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    // 执行自动登录失败的回调
                    callback.onFailure();
                }
            }
        };
        Bundle requestBundle = new Bundle();
        // The stored app_pst is the only credential sent; when none is stored the value is an
        // empty string.
        requestBundle.putString("app_pst", ApplicationPrefUtils.getString(activity, "app_pst", ""));
        requestBundle.putString("referer",UserInformation.getInstance().getData_publish_platform());
        requestBundle.putString("ajax", "1");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel("https://account.example/index.php?c=api-login&a=check_pst", activity, httpRequestEntity,false));
    }


    /**
     * 密码合法性校验
     *
     * @param activity
     * @param password
     * @return
     */
    private boolean verifyPassword(Activity activity, String password) {
        // Checks run in order: empty or null first, then length below 6. For example, "abc12" (5
        // characters) fails with the length toast and "abc123" passes. At most one toast is shown
        // per call.
        boolean isVerify = true;
        if (TextUtils.isEmpty(password)) {
            isVerify = false;
            CommonUtils.showToast(activity, "密码不能为空");
        } else if (password.length() < 6) {
            isVerify = false;
            CommonUtils.showToast(activity, "密码不能少于6位数");
        }
        return isVerify;
    }

    /**
     * Phone login does no local input check; the number goes to the server in plain form as
     * login_account and through EncUtil.enc as phone_account.
     */
    public void phoneLogin(final Activity activity, final String phoneNum, String checkCode, final SDKCallback callback) {

        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(final JSONObject response) {

                try {
                    Logger.i("phoneLogin code:" + response.optInt("code"));
                    int code = response.optInt("code");
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity,
                            "sq_h5_sdk_register_fail"));
                    String msg = response.optString("msg", defaultMsg);
                    // There is no safe_true branch here: any code other than 1 is treated as a
                    // failure.
                    if (1 == code) {
                        SDKUtil.showToastByData(activity, "登录成功");

                        // 执行登录成功的回调
                        loginSuccessCallback(activity, 1, response);
                        // The Activity is not finished here, unlike in guestLogin and normalLogin;
                        // the caller hears of success through onFinished(null) after the session
                        // is stored.
                        callback.onFinished(null);
                    } else {
                        // On failure the caller's SDKCallback is not called; only the LOGIN
                        // callback receives StatusCode.LOGIN_FAIL.
                        SDKUtil.showToastByData(activity, msg);
                        // 执行登录失败的回调
                        UserInformation.getInstance().setLogin(false);
                        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void callbackError(String error) {
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    // 执行登录失败的回调
                    UserInformation.getInstance().setLogin(false);
                    CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, error);
                }
            }
        };

        Bundle requestBundle = new Bundle();
        requestBundle.putString("login_account", phoneNum);
        requestBundle.putString("phone_account", EncUtil.enc(phoneNum));
        requestBundle.putString("phone_code", checkCode);
        requestBundle.putString("s", "1");
        requestBundle.putString("st", "1");
        requestBundle.putString("appid", UserInformation.getInstance().getAppid());
        requestBundle.putString("referer",UserInformation.getInstance().getData_publish_platform());
        requestBundle.putString("save_state", "1");
        requestBundle.putString("ajax", "1");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel("https://account.example/index.php?c=api-phone_login&a=act_login", activity, httpRequestEntity));
    }

    /**
     * Registers and logs in with one request: on success the account is saved locally like in
     * normalLogin and the session is set up through loginSuccessCallback.
     */
    public void register(final Activity activity, String username, String phoneNum, String imgCheckCode,
                         String phoneCheckCode, String pwd, SDKCallback callback) {
        //密码长度验证
        if (!verifyPassword(activity, pwd)) {
            // Same password rule as normalLogin; a rejected password sends nothing and calls no
            // callback.
            return;
        }
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(final JSONObject response) {

                try {
                    Logger.i("register code:" + response.optInt("code"));
                    int code = response.optInt("code");
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity,
                            "sq_h5_sdk_register_fail"));
                    String msg = response.optString("msg", defaultMsg);
                    if (1 == code) {
                        SDKUtil.showToastByData(activity, "注册成功");
                        //注册成功，保存账号信息到本地
                        ApplicationPrefUtils.addAccount(activity, new Account(username, pwd));

                        // 执行登录成功的回调
                        loginSuccessCallback(activity, 1, response);
                        // Runs after loginSuccessCallback, so the report is sent once the session
                        // is in place and before the caller is told.
                        DataReportManager.getInstance().reportTuiaInfo(activity, "3");
                        // callback is used without a null check, so register needs a non-null
                        // SDKCallback.
                        callback.onFinished(null);
                    } else {
                        // Like phoneLogin, a failure reaches only the LOGIN callback and not the
                        // caller's SDKCallback.
                        SDKUtil.showToastByData(activity, msg);
                        // 执行注册失败的回调
                        UserInformation.getInstance().setLogin(false);
                        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void callbackError(String error) {
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                    // 执行注册失败的回调
                    UserInformation.getInstance().setLogin(false);
                    CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onFailure(StatusCode.LOGIN_FAIL, error);
                }
            }
        };

        Bundle requestBundle = new Bundle();
        requestBundle.putString("login_account", username);
        requestBundle.putString("phone_account", EncUtil.enc(phoneNum));
        requestBundle.putString("img_code", imgCheckCode);
        requestBundle.putString("phone_code", phoneCheckCode);
        requestBundle.putString("password", CommonUtils.encryptPwd(pwd));
        requestBundle.putString("s", "1");
        requestBundle.putString("st", "1");
        requestBundle.putString("appid", UserInformation.getInstance().getAppid());
        requestBundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        requestBundle.putString("save_state", "1");
        requestBundle.putString("ajax", "1");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel("https://account.example/index.php?c=api-register&a=act_register", activity, httpRequestEntity));
    }

    /**
     * 登陆成功的回调处理
     *
     * @param activity
     * @param loginType
     * @param jsonObject
     */
    private void loginSuccessCallback(Activity activity, int loginType, JSONObject jsonObject) {
        Logger.d("loginSuccess code:" + jsonObject.optInt("code"));
        // This Bundle is everything the LOGIN listener receives: loginType, apps, app_pst,
        // expire_time, msg, and then every userinfo field as a string.
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", loginType);
        //保存登录方式
        ApplicationPrefUtils.setInt(activity, "loginType", loginType);
        bundle.putString("apps", UserInformation.getInstance().getData_apps());
        // The reply must contain a data object holding a userinfo object. The app_pst token is
        // read from data and saved, which lets autoLogin and guestLogin send it later.
        String app_pst = jsonObject.optJSONObject("data").optString("app_pst");
        //保存app_pst
        bundle.putString("app_pst", app_pst);
        ApplicationPrefUtils.setString(activity, "app_pst", app_pst);
        // 修改登录信息
        UserInformation.getInstance().setLogin(true);
        //显示悬浮
        SQGamesSDK.getInstance().displayFloatView(activity);
        // expire_time is read from the top level of the reply, not from data.
        bundle.putString("expire_time", jsonObject.optString("expire_time"));
        String msg = activity.getString(ResourceMan.getStringId(activity,
                "sq_h5_sdk_login_success"));
        bundle.putString("msg", msg);
        JSONObject data = jsonObject.optJSONObject("data");
        //解析用户信息
        JSONObject userInfo = data.optJSONObject("userinfo");
        String login_account = userInfo.optString("login_account");
        String uid = userInfo.optString("uid");
        JSONObject forShowJsonObj =  userInfo.optJSONObject("for_show");

        Logger.i("loginSuccess uid:"  + uid);

        ApplicationPrefUtils.setString(activity, "login_account", login_account);
        // Copies every userinfo field as a string, so nested values become their JSON text. A
        // field named like an earlier entry, such as app_pst or msg, replaces that entry in the
        // bundle.
        Iterator<String> iterator = userInfo.keys();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            bundle.putString(key, userInfo.optString(key));
        }
        //保存用户信息
        SQUserInfo user = new SQUserInfo();
        user.setUid(uid);
        user.setLogin_account(login_account);
        // for_show is optional; without it the adult flag keeps SQUserInfo's default. With it,
        // only IS_ADULT equal to 1 marks an adult, for example 0 or 2 gives false.
        if (forShowJsonObj != null){
            boolean isAdult = forShowJsonObj.optInt("IS_ADULT", 0) == 1;
            user.setAdult(isAdult);
        }
        // The user is stored before the LOGIN callback fires, so code reacting to onSuccess can
        // already read it from UserInformation.
        UserInformation.getInstance().setmUser(user);

        //给上层返回数据结果
        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onSuccess(StatusCode.SUCCESS, bundle);

        //数据上报
        try {
            // Reports a pre-enter-game event with an empty role Bundle; errors are only printed,
            // so they cannot undo the login that was already delivered.
            Bundle roleInfo = new Bundle();
            DataReportManager.getInstance().reportEnterGameData(activity, roleInfo, IGameSDK.DATA_TYPE_PRE_ENTER_GAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //实名认证对话框
        InitConfigManager.getInstance().showRealNameAuthDialog(true, null);

        //接入第三方数据上报，登录成功需要传递拿到的uid
        ThirdDataReportManager.getInstance(activity).setUniqueUid(uid);
    }
}
