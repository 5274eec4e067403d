/*
 * Holds the string keys under which callback results are put, such as the result code, message,
 * data, app and account fields, login type and user info; the class is final and has only
 * constants.
 */
package com.lanrato.h5gamessdk.model;

/**
 * 用于Callback返回的key
 */
public final class CallbackKey {
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String APPID = "appid";
    public static final String MSG = "msg";
    public static final String UID = "uid";
    public static final String APP_PST = "app_pst";
    public static final String EXPIRE_TIME = "expire_time";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String ALIAS_ACCOUNT  = "alias_account";
    public static final String SHOW_NAME = "show_name";
    public static final String SAFE_TRUE = "safe_true";
    /**
     * Unlike the other keys this one is camel case, and map lookups are case sensitive, so it must
     * be matched exactly as written.
     */
    public static final String LOGIN_TYPE = "loginType";
    public static  final String APPS = "apps";
    public static final String ACCOUNT = "account";
    public static final String PWD  = "pwd";

    public static final String USERINFO = "userinfo";

}//end CallbackKey
