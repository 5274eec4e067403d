/*
 * Stores and reads single long and String values in private SharedPreferences. The db argument
 * names the preferences file, so each group of keys lives in its own file. A missing key reads
 * back as 0 or as the empty string. Writes go through apply, which commits asynchronously.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

/**
 * 以文件名区分的SharedPreferences读写
 */
public class DBUtil {

    public static long getLong(Context context, String db, String key) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void setLong(Context context, String db, String key, long value) {
        context.getSharedPreferences(db, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String db, String key) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(Context context, String db, String key, String value) {
        context.getSharedPreferences(db, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
