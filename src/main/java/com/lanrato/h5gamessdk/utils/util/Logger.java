/*
 * Writes to the Android log under one tag, but only when debugging is on and the message's
 * priority is at least LOG_LEVEL; both can be changed at run time.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.util.Log;

public class Logger {

    private static boolean DEBUG;
    /**
     * Starts at INFO, so v and d print nothing until setDebugLevel lowers it, e.g. to Log.VERBOSE.
     */
    private static int LOG_LEVEL = Log.INFO;
    public static final String TAG = "37SDK";

    static {
        DEBUG = true;
    }

    public static void setDebug(boolean isDebug){
        DEBUG = isDebug;
    }

    public static void setDebugLevel(int logLevel){
        LOG_LEVEL = logLevel;
    }

    public static void v(String msg) {
        if (DEBUG && LOG_LEVEL <= Log.VERBOSE) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG && LOG_LEVEL <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG && LOG_LEVEL <= Log.INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG && LOG_LEVEL <= Log.WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG && LOG_LEVEL <= Log.ERROR) {
            Log.e(TAG, msg);
        }
    }
}
