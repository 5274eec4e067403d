package com.lanrato.h5gamessdk.utils.util;

import android.util.Log;

/**
 * Every message is written under LOG_TAG, and the caller's tag goes into the message text instead.
 */
public final class LogHelper {
    private static final int LOG_INVISIBLE = 7;
    private static final int LOG_VISIBLE = Log.VERBOSE;
    /**
     * Output stays on until showLog(false) is called, and this flag is checked on every call.
     */
    private static boolean DEBUG = true;
    public static final String LOG_TAG = "37SDK";

    public static void showLog(boolean show) {
        DEBUG = show;
    }

    public static void v(final String tag, final String msg) {
        // With no throwable the line reads "---tag---msg".
        v(tag, msg, null);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag     Used to identify the source of a log message. It usually identifies the
     *                class or activity where the log call occurs.
     * @param msg     The message you would like logged.
     * @param preface might be null
     */
    public static void v(final String tag, final String msg, final Throwable preface) {
        logMsg(tag, msg, LOG_VISIBLE, preface);
    }

    public static void d(final String tag, final String msg) {
        d(tag, msg, null);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag     Used to identify the source of a log message. It usually identifies the
     *                class or activity where the log call occurs.
     * @param msg     The message you would like logged.
     * @param preface might be null
     */
    public static void d(final String tag, final String msg, final Throwable preface) {
        logMsg(tag, msg, Log.DEBUG, preface);
    }

    public static void i(final String tag, final String msg) {
        i(tag, msg, null);
    }

    /**
     * Send an INFO log message.
     *
     * @param tag     Used to identify the source of a log message. It usually identifies the
     *                class or activity where the log call occurs.
     * @param msg     The message you would like logged.
     * @param preface might be null
     */
    public static void i(final String tag, final String msg, final Throwable preface) {
        logMsg(tag, msg, Log.INFO, preface);
    }

    public static void w(final String tag, final String msg) {
        w(tag, msg, null);
    }

    /**
     * Send a WARN log message.
     *
     * @param tag     Used to identify the source of a log message. It usually identifies the
     *                class or activity where the log call occurs.
     * @param msg     The message you would like logged.
     * @param preface might be null
     */
    public static void w(final String tag, final String msg, final Throwable preface) {
        logMsg(tag, msg, Log.WARN, preface);
    }

    public static void w(final String tag, final Throwable preface) {
        // The message is empty, so the logged line ends with "[]".
        w(tag, "", preface);
    }

    public static void e(final String tag, final String msg) {
        e(tag, msg, null);
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag     Used to identify the source of a log message. It usually identifies the
     *                class or activity where the log call occurs.
     * @param msg     The message you would like logged.
     * @param preface might be null.
     */
    public static void e(final String tag, final String msg, final Throwable preface) {
        logMsg(tag, msg, Log.ERROR, preface);
    }

    public static void e(final String tag, final Throwable preface) {
        e(tag, "", preface);
    }

    /**
     * @param tag         Used to identify the source of a log message. It usually identifies the
     *                    class or activity where the log call occurs.
     * @param msg         The message you would like logged.
     * @param messageType {@link Log#VERBOSE} ......
     * @param preface     might be null
     */
    private static void logMsg(final String tag, final String msg, final int messageType, final Throwable preface) {

        // When output is off, nothing is built or written.
        if (!DEBUG) {
            return;
        }
        // Any type other than the five levels handled below is dropped without output.
        switch (messageType) {
            case Log.VERBOSE:
                // Only the throwable's toString() is printed, not its stack trace, e.g.
                // "---tag---java.io.IOException: x:  [msg]".
                if (null != preface)
                    Log.v(LOG_TAG, "---" + tag + "---" + preface.toString() + ":  [" + msg + "]");
                else
                    Log.v(LOG_TAG, "---" + tag + "---" + msg);
                break;
            case Log.DEBUG:
                if (null != preface)
                    Log.d(LOG_TAG, "---" + tag + "---" + preface.toString() + ":  [" + msg + "]");
                else
                    Log.d(LOG_TAG, "---" + tag + "---" + msg);
                break;
            case Log.INFO:
                if (null != preface)
                    Log.i(LOG_TAG, "---" + tag + "---" + preface.toString() + ":  [" + msg + "]");
                else
                    Log.i(LOG_TAG, "---" + tag + "---" + msg);
                break;
            case Log.WARN:
                if (null != preface)
                    Log.w(LOG_TAG, "---" + tag + "---" + preface.toString() + ":  [" + msg + "]");
                else
                    Log.w(LOG_TAG, "---" + tag + "---" + msg);
                break;
            case Log.ERROR:
                if (null != preface)
                    Log.e(LOG_TAG, "---" + tag + "---" + preface.toString() + ":  [" + msg + "]");
                else
                    Log.e(LOG_TAG, "---" + tag + "---" + msg);
                break;
        }
    }
}
