package com.lanrato.h5gamessdk.callback;

/**
 * 类描述:SDK 回调构常量类
 */

public final class CallbackType {

    /**
     * 执行SDK 初始化
     **/
    public static final int INIT = 1;

    /**
     * 执行SDK登录逻辑
     **/
    public static final int LOGIN = 2;

    /**
     * 执行SDK 切换账号逻辑
     **/
    public static final int SWITCH = 3;

    /**
     * 执行SDK 注销逻辑
     **/
    public static final int LOGOUT = 4;

    /**
     * 执行SDK支付逻辑
     **/
    public static final int PAY = 5;

    /**
     * 执行SDK返回逻辑
     **/
    public static final int BACK = 6;

}
