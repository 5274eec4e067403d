/*
 * Small SDK helpers for loading a Properties file from assets, showing toasts from text, from a
 * string id or from a resource name, checking that an activity is still alive, and launching
 * another installed app by package name.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.InputStream;
import java.util.Properties;

public class SDKUtil {

    /**
     * 读取assets中的配置文件，文件不存在时返回空的Properties
     */
    public static Properties readPropertites(Context context, String fileName) {
        // Any failure to open or parse the asset is logged and an empty Properties is returned, so
        // callers see missing keys rather than an exception.
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(fileName);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            Logger.w("read " + fileName + " failed: " + e.getMessage());
        }
        return properties;
    }

    public static void showToastByData(Context context, String msg) {
        CommonUtils.showToast(context, msg);
    }

    public static void showToastById(Context context, int resId) {
        CommonUtils.showToast(context, context.getString(resId));
    }

    public static void showToastByName(Context context, String name) {
        // The name is resolved through ResourceMan; a name with no string resource resolves to 0,
        // and getString then throws Resources.NotFoundException.
        showToastById(context, ResourceMan.getStringId(context, name));
    }

    public static boolean isValidActivity(Activity activity) {
        // True only for a non-null activity that is neither finishing nor destroyed, which is the
        // usual check before showing a dialog on it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 打开指定包名的应用，未安装时不做处理
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.w("openApp: no launch intent for " + packageName);
            return;
        }
        // NEW_TASK is needed when the context is not an Activity, for example the application, or
        // startActivity refuses to launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
