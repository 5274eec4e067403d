/*
 * Holds the parameters of one HTTP request as a map and turns them into JSON text, bytes or a
 * string-to-string map for sending. The no-argument constructor fills only device and launch data.
 * The Bundle constructor can also fill that, and always adds ad/user params, the tj_h5tg string
 * built from DeviceInfo, clientid, appid and game_id, then copies the Bundle's entries last so
 * they win on equal keys. The JSON constructor copies only the top-level fields of the given
 * object and adds nothing else. path and fileName are plain fields used only by getPath.
 */
package com.lanrato.h5gamessdk.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装Http请求参数类
 */

public class HttpRequestEntity extends HashMap<String, Object> implements Serializable{
    public static final long serialVersionUID = 1L;

    //设备信息
    public static final String DATA_ACTION = "ACTION";
    /**
     * putBasicParams fills most of the upper-case keys below; the lower-case keys further down are
     * separate entries, because map keys are case sensitive, so REFERER and referer can both be
     * present.
     */
    public static final String DATA_APPS = "APPS";
    public static final String DATA_DEVICEPLATE = "DEVICEFORM"; //SDK操作系统标识（android,IOS）
    public static final String DATA_IMEI = "IMEI";
    public static final String DATA_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String DATA_ANDROID_ID = "ANDROIDID";
    public static final String DATA_UE_ANDROID_ID = "UEANDROIDID";
    public static final String DATA_LANGUAGE = "LANGUAGE";
    public static final String DATA_MAC = "MAC";
    public static final String DATA_NETTYPE = "NET_TYPE";
    public static final String	DATA_OS_VERSION="OS_VERSION";
    public static final String DATA_PACKAGE_VERSION = "PACKAGE_VERSION";
    public static final String DATA_PHONE_MODEL = "PHONE_MODEL";
    public static final String DATA_PUBLISH_PLATFORM = "PUBLISH_PLATFORM";
    public static final String DATA_SDK_VERSION = "SDK_VERSION";
    //当前游戏id
    public static final String DATA_GAME_ID = "GAME_ID";
    // game id
    public static final String DATA_SUB_GAMEID = "SUB_GAME_ID";
    //是否首次启动
    public static final String DATA_IS_FIRST = "IS_FIRSTLAUNCH";
    //激活码
    public static final String DATA_ACTIVATION_CODE = "ACTIVATION_CODE";
    //激活时间
    public static final String DATA_ACTIVATION_TIME = "ACTIVATION_TIME";
    //内部设备code
    public static final String DATA_DEVICE_CODE = "DEVICE_CODE";
    //屏幕分辨率
    public static final String DATA_SCREENRESOL = "RESOLUTION";

    //第三方监测平台
    public static final String DATA_THIRDPLATFORM = "THIRD_PLATFORM";
    // pt_code
    public static final String DATA_PTCODE = "PT_CODE";
    //浏览器内核
    public static final String DATA_BROWSER = "BROWSER";
    // 平台
    public static final String DATA_PLATFORM = "PLAT_FORM";
    // referer_type
    public static final String DATA_REFERER_TYPE = "REFERER_TYPE";
    // referer
    public static final String DATA_REFERER = "REFERER";
    // referer参数
    public static final String DATA_REFERER_PARAM = "REFERER_PARAM";
    // 当前游戏广告参数
    public static final String DATA_ADPARAM = "AD_PARAM";
    //这次启动游戏时间
    public static final String DATA_LAUNCH_TIME = "LAUNCH_TIME";
    //当前启动游戏
    public static final String DATA_LAUNCH_GAME = "LAUNCH_GAME";
    //渠道参数ad_type
    public static final String DATA_ADTYPE = "AD_TYPE";
    //渠道参数bid
    public static final String DATA_ADBID = "BID";
    //渠道参数lid
    public static final String DATA_ADLID = "LID";
    //客户端采集的IDFA
    public static final String DATA_IDFA = "IDFA";
    //头条归因数据
    public static final String SDK_IS_JRTT = "SDK_IS_JRTT";
    /**
     * Read from the ad config in putBasicParams, defaulting to "".
     */
    public static final String SDK_JRTT_APPID = "SDK_JRTT_APPID";
    public static final String SDK_JRTT_APPNAME = "SDK_JRTT_APPNAME";


    /***************************************************************帐号相关****************************************************/
    /**
     * 注册
     */
    public static final String LOGIN_ACCOUNT = "login_account";
    //手机号
    public static final String PHONE_ACCOUNT = "phone_account";
    //密码
    public static final String PASSWORD = "password";
    //确认密码
    public static final String COMFIRM_PASSWORD = "password1";

    public static final String S = "s";
    public static final String ST = "st";
    //平台分配的app id
    public static final String APPID = "appid";
    //平台分配的app id
    public static final String GAME_ID = "game_id";
    public static final String REFER  = "referer";
    //广告参数
    public static final String REFERER_PARAM = "referer_param";
    //客户端id
    public static final String CLIENTID = "clientid";
    //图片验证码
    public static final String IMG_CODE = "img_code";
    //是否保存登陆信息
    public static final String SAVE_STATE = "save_state";
    //接口解析形式
    public static final String AJAX = "ajax";
    //jsonp回调
    public static final String CALLBACK = "callback";
    //帐号标识
    public static final String APP_PST = "app_pst";
    //通行证
    public static final String PASSPORT = "passport";

    /**
     * 绑定和检测绑定类型
     */
    public static final String OTYPE = "otype";

    /**绑定*/
    public static final String CODE = "code";

    /**绑定手机号*/
    //绑定的手机号
    public static final String PHONE = "phone";
    //绑定的手机验证码
    public static final String PHONE_CODE = "phone_code";

    /**
     * 第三方授权登陆
     */
    public static final String APP_ACCESS_TOKEN = "app_access_token";
    public static final String APP_OPENID = "app_openid";
    public static final String APP_EXPIRE_IN = "app_expire_in";
    public static final String APP_REFRESH_TOKEN = "app_refresh_token";

    /**检测绑定接口 */
    public static final String FROM = "from";

    //request context
    public static final String TIMESTAMP = "timestamp";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_TIME = "device_time";

    public static final String DEVICE_TOKEN = "device_token";

    /**
     * 广告参数
     */
    public static final String AD_PARAM = "ad_param";
    /**
     * 渠道参数ad_type
     */
    public static final String AD_TYPE = "ad_type";
    /**
     * 渠道参数bid
     */
    public static final String BID = "bid";
    /**
     * 渠道参数lid
     */
    public static final String LID = "lid";
    /**
     * 扩展参数
     */
    public static final String EXT ="ext";
    /** 角色登录服务器选择  */
    public static final String SUB_GAME_ID="sub_game_id";
    /***角色使用的服务器id*/
    public static final String GAME_SERVER_ID="game_server_id";
    //----------------------------h5数据收集参数---------------------------------------//

    public static final String NAME_TJ_H5 = "tj_h5tg";

    /**
     * 检测是否绑定成功位：1--绑定 0--未绑定
     */
    public static final String GUEST_RPWD = "return";




    /**
     * Plain fields, not map entries, so they never appear in toString, getBytes or
     * buildRequestEntityForSend.
     */
    public String path;
    public String fileName;

    /**
     * Puts only the device and launch data; no user params, tj_h5tg, clientid or appid are added.
     */
    public HttpRequestEntity() {
        super();
        putBasicParams();
    }//end HttpRequestEntity

    /**
     * Same as the two-argument form with the basic params included.
     */
    public HttpRequestEntity(Bundle bundle) {
        this(bundle, true);
    }

    public HttpRequestEntity(Bundle bundle, boolean isNeedBasicParams) {
        super();
        if (isNeedBasicParams) {
            putBasicParams();
        }//end if

        // User and ad params are put whatever isNeedBasicParams is.
        putUserParams();

        //H5数据收集
        Properties adConfig = UserInformation.getInstance().getAdConfigProperties();
        // Both values fall back to defaults when the config is null or the key is missing, so the
        // string becomes "h5zy|h503|" followed by the Base64 device info.
        String pt_code = (adConfig == null) ? "h5zy" : adConfig.getProperty("PT_CODE", "h5zy");
        String referer_type = (adConfig == null) ? "h503" : adConfig.getProperty("REFERER_TYPE", "h503");
        StringBuilder sb = new StringBuilder();
        sb.append(pt_code).append("|").append(referer_type)
                .append("|").append(new DeviceInfo().getDeviceInfo());
        String h5tjStr = sb.toString();
        Logger.d("h5tjStr:" + h5tjStr);

        // clientid carries the same activation code as ACTIVATION_CODE.
        put(CLIENTID, UserInformation.getInstance().getData_activation_code());
        put(NAME_TJ_H5, h5tjStr);//h5数据采集

        //可能通用的字段
        put(APPID, UserInformation.getInstance().getAppid());
        // appid and game_id both get getAppid(); DATA_GAME_ID from putBasicParams is a separate
        // key with its own source.
        put(GAME_ID, UserInformation.getInstance().getAppid());

        // With no Bundle the entity ends here, with all the params above already put.
        if (bundle == null) {
            return;
        }//end if

        // Bundle entries are put after everything else, so a Bundle key such as "appid" or "ext"
        // replaces the value set above.
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {

            Object o = bundle.get(key);
            // Null values and values whose text is empty are stored as ""; other values keep their
            // own type, so an Integer 5 stays an Integer until the map is serialized.
            if (o == null || String.valueOf(o).isEmpty()) {
                //空值统一写成空字符串
                put(key, "");
            } else {
                put(key, o);
            }

        }//end for

    }//end HttpRequestEntity

    /**
     * Adds no basic or user params. If the text can't be parsed, the exception is printed and the
     * map stays empty.
     */
    public HttpRequestEntity(String jsonString) {
        super();
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray keys = json.names();
            // names() 对空对象返回null
            int size = keys == null ? 0 : keys.length();
            for (int i = 0; i < size; i++) {
                String key = keys.get(i).toString();
                // opt returns the stored value as is: nested objects and arrays stay
                // JSONObject/JSONArray, and a JSON null becomes JSONObject.NULL.
                Object value = json.opt(key);
                put(key, value);
            }//end for
        } catch (JSONException e) {
            e.printStackTrace();
        }//try end
    }//end HttpRequestEntity


    /**
     * 设置玩家uid相关信息
     */
    private void putUserParams() {
        // BID defaults to "0", the other ad params to "". EXT and GAME_SERVER_ID are always put as
        // "", and a Bundle entry can replace them. SUB_GAME_ID carries the same value as
        // DATA_SUB_GAMEID.
        Properties props = UserInformation.getInstance().getAdConfigProperties();
        //渠道参数
        put(AD_PARAM,(props == null)? "" : props.getProperty("AD_PARAM", ""));
        // 渠道参数ad_type
        put(AD_TYPE,(props == null)? "" : props.getProperty("AD_TYPE", ""));
        // 渠道参数bid
        put(BID,(props == null)? "0" : props.getProperty("BID", "0"));
        // 渠道参数lid
        put(LID,(props == null)? "" : props.getProperty("LID", ""));
        // 角色登录服务器选择
        put(SUB_GAME_ID, UserInformation.getInstance().getData_c_game_id());
        // 扩展参数
        put(EXT, "");
        // 角色使用的服务器id
        put(GAME_SERVER_ID, "");
    }//end putUserParams

    /**
     * 主要设置设备Info
     */
    private void putBasicParams() {
        // Each value is read from the UserInformation singleton at the moment the entity is built.
        put(DATA_APPS, UserInformation.getInstance().getData_apps());
        put(DATA_DEVICEPLATE, UserInformation.getInstance().getData_deviceplate());
        put(DATA_IMEI, UserInformation.getInstance().getData_imei());
        put(DATA_ANDROID_ID, UserInformation.getInstance().getData_androidid());
        put(DATA_UE_ANDROID_ID, UserInformation.getInstance().getData_ueandroidid());
        put(DATA_LANGUAGE, UserInformation.getInstance().getData_language());
        put(DATA_MAC, UserInformation.getInstance().getData_mac());
        put(DATA_NETTYPE, UserInformation.getInstance().getData_nettype());
        put(DATA_PACKAGE_NAME, UserInformation.getInstance().getData_package_name());
        put(DATA_OS_VERSION, UserInformation.getInstance().getData_os_version());
        put(DATA_PACKAGE_VERSION, UserInformation.getInstance().getData_package_version());
        put(DATA_PHONE_MODEL, UserInformation.getInstance().getData_phone_model());
        put(DATA_PUBLISH_PLATFORM, UserInformation.getInstance().getData_publish_platform());
        put(DATA_SDK_VERSION, UserInformation.getInstance().getData_sdk_version());
        //当前游戏id
        put(DATA_GAME_ID, UserInformation.getInstance().getData_game_id());
        //游戏id
        put(DATA_SUB_GAMEID, UserInformation.getInstance().getData_c_game_id());
        put(DATA_IS_FIRST, UserInformation.getInstance().getData_is_first());
        put(DATA_ACTIVATION_CODE, UserInformation.getInstance().getData_activation_code()); //激活码
        put(DATA_DEVICE_CODE, UserInformation.getInstance().getData_device_code());  //内部设备code
        put(DATA_ACTIVATION_TIME, UserInformation.getInstance().getData_activation_time());  //激活时间
        put(DATA_SCREENRESOL, UserInformation.getInstance().getData_screenresol()); //分辨率
        // Current time in whole seconds as a string; for example, 1700000000123 ms gives
        // "1700000000".
        put(DATA_LAUNCH_TIME, ""+System.currentTimeMillis()/1000L); //这次启动游戏的时间 启动时间
        // Same source as DATA_GAME_ID.
        put(DATA_LAUNCH_GAME,  UserInformation.getInstance().getData_game_id()); //当前启动游戏

        Properties props = UserInformation.getInstance().getAdConfigProperties();
        // This second put of DATA_PUBLISH_PLATFORM replaces the one from UserInformation above, so
        // the config value, or "" without a config, is what is stored.
        put(DATA_PUBLISH_PLATFORM,(props == null)? "" : props.getProperty("PUBLISH_PLATFORM", ""));
        put(DATA_THIRDPLATFORM,   (props == null)? "" : props.getProperty("THIRD_PLATFORM", ""));
        put(DATA_PTCODE,          (props == null)? "h5zy" : props.getProperty("PT_CODE", "h5zy")); //默认h5zy
        put(DATA_BROWSER,         (props == null)? "" : props.getProperty("BROWSER", ""));
        put(DATA_PLATFORM,        (props == null)? "h5sdk" : props.getProperty("PLAT_FORM", "h5sdk")); //默认h5sdk
        put(DATA_REFERER_TYPE,    (props == null)? "h503" : props.getProperty("REFERER_TYPE", "h503")); //默认h503
        put(DATA_REFERER,         (props == null)? "h5_test" : props.getProperty("REFERER","h5_test")); //默认h5_test
        put(DATA_REFERER_PARAM,   (props == null)? "" : props.getProperty("REFERER_PARAM",""));
        put(DATA_ADPARAM,         (props == null)? "" : props.getProperty("AD_PARAM",""));
        put(DATA_ADTYPE,          (props == null)? "" : props.getProperty("AD_TYPE",""));
        put(DATA_ADBID,           (props == null)? "0" : props.getProperty("BID","0")); //默认0
        // Defaults to "0" here, while the lower-case lid from putUserParams defaults to "".
        put(DATA_ADLID,           (props == null)? "0" : props.getProperty("LID","0")); //默认0
        //客户端采集的IDFA
        put(DATA_IDFA, "");

        //头条归因数据
        put(SDK_IS_JRTT, (props == null)? "" : props.getProperty("SDK_IS_JRTT",""));
        // Like SDK_IS_JRTT, these default to "" when the config or the key is missing.
        put(SDK_JRTT_APPID, (props == null)? "" : props.getProperty("SDK_JRTT_APPID",""));
        put(SDK_JRTT_APPNAME, (props == null)? "" : props.getProperty("SDK_JRTT_APPNAME",""));

    }//end putBasicParams

    /**
     * Sets the two values combined by getPath.
     */
    public void setPath(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    /**
     * Treats the arguments as key/value pairs: ("a", 1, "b", 2) gives {"a":1,"b":2}. An odd count
     * returns "{}". Keys go through String.valueOf, putOpt skips null values, and a repeated key
     * keeps its last value. If a value is rejected, the exception is printed and the pairs put so
     * far are returned.
     */
    protected static String createJson(Object... objectArray) {
        final int length = objectArray.length;
        JSONObject json = new JSONObject();
        if (length % 2 != 0) {
            return json.toString();
        }//end if

        try {
            for (int i = 0; i < length / 2; i++) {
                json.putOpt(String.valueOf(objectArray[i * 2]), objectArray[i * 2 + 1]);
            }//end for
        } catch (JSONException e) {
            e.printStackTrace();
        }//end try
        return json.toString();
    }//end createJson

    /**
     * Builds a JSONObject from every entry. HashMap gives no fixed key order. A null value removes
     * its key, so it is left out of the output rather than written as null. A value JSONObject
     * rejects is printed and skipped.
     */
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }//end if

        JSONObject json = new JSONObject();

        Iterator<Entry<String, Object>> iterator = entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }//end try
        }//end while
        return json.toString();
    }//end toString

    /**
     * Encodes the JSON text from toString with the platform default charset.
     */
    public byte[] getBytes() {
        String thisString = toString();
        if (!TextUtils.isEmpty(thisString)) {
            return thisString.getBytes();
        }
        return null;
    }//end getBytes

    /**
     * Appends the result of CommonUtils.getMd5EncryptionStr for fileName to path, so it depends on
     * setPath having been called first.
     */
    public String getPath() {
        return path + CommonUtils.getMd5EncryptionStr(fileName);
    }

    /**
     * Every value goes through String.valueOf: null becomes "null", an Integer 5 becomes "5", and
     * a JSONObject becomes its JSON text. This differs from toString, which drops null entries.
     */
    public Map<String, String> buildRequestEntityForSend() {
        Map<String, String> map = new HashMap<String, String>();

        Iterator<Entry<String, Object>> iterator = entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            map.put(key, String.valueOf(value));
        }//end while
        return map;
    }

}
