/*
 * Constants shared by the web screens: URL scheme prefixes that the link handler checks link
 * targets against, and query flags in a link that say whether to open it in a new SDK page or
 * outside the app, in which orientation, and whether to close the page on return.
 */
package com.lanrato.h5gamessdk.activity;

/**
 * sdk协议常量
 *
 */

public interface IWebUrl {
    /** 微信支付Schme */
    String SCHEME_WEIXIN = "weixin:";

    /** 支付宝支付Scheme */
    String SCHEME_ALIPAY = "alipay:";

    /** 支付宝支付Scheme */
    String SCHEME_ALIPAYS = "alipays:";

    /** mailto Scheme */
    String SCHEME_MAILTO = "mailto:";

    /** 拨号 Scheme */
    String SCHEME_TEL = "tel:";

    String SCHEME_HTTP = "http:";

    String SCHEME_HTTPS = "https:";

    /**qq**/
    String SCHEME_QQ_GROUP = "mqqopensdkapi:";
    String SCHEME_QQ = "mqqwpa:";


    /** 参数flag */
    String FLAG_PARAMS_INNER_OPEN  = "sq_new=1";
    String FLAG_PARAMS_OUT_OPEN  = "sq_out=1";
    String FLAG_PARAMS_BACK_CLOSE = "backclose=1";
    String FLAG_PARAMS_PAGESTYLE_PORT = "pagestyle=1";
    String FLAG_PARAMS_PAGESTYLE_LAND = "pagestyle=0";

    /** 默认设置的referer域名**/
    String NAME_DEFAULT_REFERER_DEMAIN = "http://game.sdk.example";

    /**
     * Intent extra key for orientation, where 1 means portrait and 0 landscape, matching the two
     * pagestyle flags above.
     */
    String NAME_PAGESTYLE = "pagestyle";

}
