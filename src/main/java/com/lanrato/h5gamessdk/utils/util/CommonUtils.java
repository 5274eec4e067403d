package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * 通用工具：设备信息、加密、SDK网页地址
 */
public class CommonUtils {

    public static final String SDK_H5_HOST = "https://h5.sdk.example/";

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void startWebView(Activity activity, String url, String title, Bundle bundle) {
        SQGamesSDK.getInstance().sqLoadUrl(activity, url, title, bundle);
    }

    /**
     * 浮标菜单页面：1 用户中心，2 礼包，3 客服
     */
    public static String getFloatViewURL(Context context, int index) {
        String page;
        switch (index) {
            case IGameSDK.USER_CENTER_TYPE_USER:
                page = "sdk_user.html";
                break;
            case IGameSDK.USER_CENTER_TYPE_GIFT:
                page = "sdk_gift.html";
                break;
            case IGameSDK.USER_CENTER_TYPE_SERVICE:
                page = "sdk_helper.html";
                break;
            default:
                return "";
        }
        return appendParams2WebUrl(context, SDK_H5_HOST + page);
    }

    /**
     * 给SDK网页加上用户token、账号、游戏ID和SDK版本
     */
    public static String appendParams2WebUrl(Context context, String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("user_token", ApplicationPrefUtils.getString(context, "app_pst", ""));
        builder.appendQueryParameter("login_account", ApplicationPrefUtils.getString(context, SQGamesSDK.LOGIN_ACCOUNT, ""));
        builder.appendQueryParameter("game_id", UserInformation.getInstance().getAppid());
        builder.appendQueryParameter("version_name", SQGamesSDK.SDK_VERSION);
        return builder.toString();
    }

    /**
     * 密码以MD5形式发送
     */
    public static String encryptPwd(String pwd) {
        return getMd5EncryptionStr(pwd);
    }

    public static String getMd5EncryptionStr(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUnionDeviceId(Context context) {
        return DeviceUUIDFactory.getInstance(context).getDeviceUUID();
    }

    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * IMEI，没有权限或读不到时为空字符串
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm == null ? null : tm.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDevicePlate() {
        return "android";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    public static String getSystemTimeSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
