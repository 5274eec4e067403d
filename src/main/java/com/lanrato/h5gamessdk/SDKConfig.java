/*
 * Static constants: a log tag, a version string, and WeChat, QQ and Sina Weibo app IDs plus a
 * redirect URL.
 */
package com.lanrato.h5gamessdk;

public final class SDKConfig {

    public static final String TAG = SDKConfig.class.getSimpleName();

    /**
     * Pay URLs send SQGamesSDK.SDK_VERSION, not this.
     */
    public static String SDK_VERSION = "1.0.1";


    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String QQ_APPID = "YOUR_QQ_APPID";

    public static final String SINA_WEIBO_APPID = "YOUR_SINA_WEIBO_APPID";
    public static final String SINA_WEIBO_REDIRECT_URL = "http://sns.whalecloud.com";

}
