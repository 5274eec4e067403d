/*
 * Integer codes for login methods; SQPLAT, value 1, is the default.
 */
package com.lanrato.h5gamessdk;

public final class LoginType {

    /**
     * 默认登录方式
     */
    public static final int SQPLAT = 1;

    public static final int WECHAT = 2;

    public static final int QQ = 3;

    public static final int SINA_WEIBO = 4;
}
