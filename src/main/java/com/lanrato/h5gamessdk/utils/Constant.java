/*
 * Holds fixed strings shared by the SDK. API endpoints are built by appending a script and its
 * query to HOSTS, and H5 page addresses by appending a page path to SDK_H5_URL. Reporting and push
 * endpoints stand alone on their own hosts, and two key strings sit beside them. Every member is a
 * public static final String; URL_FREQUENCY_INIT is a format string whose two %s slots are filled
 * by String.format, first with the game id and then with the version.
 */
package com.lanrato.h5gamessdk.utils;

/**
 * 类的描述：静态变量管理
 */
public final class Constant {
    /**
     * Resolves to the simple class name, "Constant".
     */
    public static final String TAG                      = Constant.class.getSimpleName();

    //线上环境
    public static final String HOSTS                    = "https://mysdk.gamevendor.example/";
    //线上h5环境
    public static final String SDK_H5_URL               = "https://h5.gamevendor.example";

    /**
     * HOSTS ends with a slash and these paths do not start with one, so concatenation gives
     * exactly one separator; the entries differ only in script name and their c and a query
     * values.
     */
    public static final String GUEST_URL                = HOSTS + "index.php?c=api-youke&a=act_try";
    public static final String LOGIN_URL                = HOSTS + "index.php?c=api-login&a=act_login";
    public static final String AUTO_LOGIN_URL           = HOSTS + "index.php?c=api-login&a=check_pst";
    public static final String THRID_PART_LOGIN_URL     = HOSTS + "oauth_api.php?action=act_login";
    public static final String REGISTER_URL             = HOSTS + "index.php?c=api-register&a=act_register";
    public static final String CHECK_ACCOUNT_URL        = HOSTS + "index.php?c=api-check&a=check_account";
    //手机登陆
    public static final String PHONE_LOGIN_URL          = HOSTS + "index.php?c=api-phone_login&a=act_login";
    public static final String GET_SMS_CODE_URL         = HOSTS + "index.php?c=api-phone_login&a=act_send_phone_code";
    /**
     * Uses a different script with an action parameter instead of the c and a pair used above.
     */
    public static final String CHECK_SMS_CODE_URL       = HOSTS + "register.php?action=act_verify_phone";
    //协议
    public static final String USER_AGREEMENT           = SDK_H5_URL + "/sdk_agreement.html";
    /**
     * SDK_H5_URL has no trailing slash, so each page path built from it starts with one.
     */
    public static final String FORGET_PWD               = SDK_H5_URL + "/sdk_password.html";
    //首报
    public static final String FIRST_REPORT             = "http://a.clickdata.vendorwan.example/controller/pt.php";
    /**
     * Already carries a complete query string, unlike the report bases further down that end in
     * "?" for parameters to be appended.
     */
    public static final String FIRST_REPORT_V2          = "http://datain.datavendor.example/api/v1/gn/sqw/platform/startup?apikey=YOUR_API_KEY&id=21";
    //充值
    public static final String SDK_PAY_URL              = SDK_H5_URL + "/sdk_pay.html";
    //帮助与客服
    public static final String SDK_HELPER_URL           = SDK_H5_URL + "/sdk_helper.html";
    /**
     * Points at a separate vertical page beside SDK_HELPER_URL.
     */
    public static final String SDK_HELPER_URL_PORT      = SDK_H5_URL + "/sdk_helper_vertical.html";
    /**
     * Built on its own host rather than from HOSTS or SDK_H5_URL.
     */
    public static final String SDK_KEFU_CONTROLLER_URL  = "https://chatkf.gamevendor.example/controller/jump/index.php?action=yssdk_jump";

    //实名认证
    public static final String SDK_REALNAME_URL         = SDK_H5_URL + "/sdk_realname.html";
    //秘钥
    public static final String SCRETKEY                 = "YOUR_SECRET_KEY";
    public static final String DATE_REPORT_KEY          = "YOUR_DATA_REPORT_KEY";
    //游戏数据上报
    public static final String DATA_REPORT_PRE_ENTER_GAME_SERVER = "http://pushdata.gamevendor.example/?c=h5-entergame";
    /**
     * The four game data report URLs share one host and differ only in their query values; the
     * first sets c alone, with no a value.
     */
    public static final String DATA_REPORT_ENTER_GAME_SERVER = "http://pushdata.gamevendor.example/?c=h5-push&a=enter_game_server";
    public static final String DATA_REPORT_CREATE_ROLE = "http://pushdata.gamevendor.example/?c=h5-push&a=create_role";
    public static final String DATA_REPORT_ENTER_GAME = "http://pushdata.gamevendor.example/?c=h5-push&a=enter_game_after";
    /**
     * 礼包初始化
     */
    public static final String INIT_URL                 = "https://gameapi.gamevendor.example/index.php?c=app-pakageinfo";
    //推啊数据上报
    public static final String DATA_TUIA_REPORT         = "http://activity.tuia.cn/log/effect/v1?";
    //在线时长基础数据上报地址
    public static final String URL_TIME_ONLINE_INIT     = "http://datain.datavendor.example/api/v1/gn/63/platform/online?";

    //请求平台的频率控制接口
    public static final String URL_FREQUENCY_INIT       = "https://gameapp.gamevendor.example/?c=api-admcontrl&a=apptimerate&c_game_id=%s&version=%s";

    //上报设备Token
    public static final String PUSH_REPORT_DEVICE_TOKEN        = "http://gameapp.gamevendor.example/?c=api-messagepush&a=userpush";
    //心跳包上报
    public static final String PUSH_HEART_BEAT = "http://gameapp.gamevendor.example/?c=api-messagepush&a=heartbeat";
}
