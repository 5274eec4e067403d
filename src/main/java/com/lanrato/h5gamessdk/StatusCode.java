/*
 * Integer codes handed to SQSDKCallback: SUCCESS is 10000 and the failures are negative, from
 * -10001 for network errors to -10006 for a failed pay. RETSUCC and the activity request and
 * result codes stand apart from that scheme.
 */
package com.lanrato.h5gamessdk;

/**
 * SDK 操作中涉及的状态码
 */
public final class StatusCode {
    public static final int RETSUCC = 1;
    /**
     * 操作成功
     */
    public static final int SUCCESS = 10000;

    public static final int NETWORK_ERROR = -10001;

    /**
     * 未初始化
     */
    public static final int INIT_FAIL = -10002;

    /**
     * 未登录
     */
    public static final int NOT_LOGIN = -10003;

    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = -10004;

    /**
     * 退出失败
     */
    public static final int LOGOUT_FAIL = -10005;

    /**
     * 支付失败
     */
    public static final int PAY_FAIL = -10006;


    public static final int ACTIVITY_REQUEST_CODE = 23432;
    public static final int ACTIVITY_RESULT_CODE = 11234;


}
