/*
 * Collects device, package, SDK and ad-config values into a map with short keys, and turns that
 * map into one Base64 string. All values are read once, in the constructor, from the
 * UserInformation singleton and its ad config Properties, so later changes there are not seen by
 * an existing instance. LinkedHashMap keeps insertion order, so getDeviceInfo always writes the
 * fields in the order the constructor puts them. The encoded string is used by HttpRequestEntity
 * as the last part of its tj_h5tg parameter.
 */
package com.lanrato.h5gamessdk.model;

import android.util.Base64;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 发送给服务器的信息对象，包含设备信息
 */

public class DeviceInfo extends LinkedHashMap<String, Object> implements Serializable {
    public static final long serialVersionUID = 1L;
    // 是否客户端
    public static final String KEY_IS_CLIENT = "IC";
    // 设备平台
    public static final String KEY_DEVICEFORM = "DF";
    // 系统版本
    public static final String KEY_OS_VERSION = "OS";
    // 激活时间
    public static final String KEY_ACTIVATION_TIME = "AT";
    // 内部设备code
    public static final String KEY_DEVICE_CODE = "DC";
    // 机型
    public static final String KEY_PHONE_MODEL = "PM";
    // 浏览器内核
    public static final String KEY_BROWSER = "BW";
    // 激活码
    public static final String KEY_ACTIVATION_CODE = "AC";
    // 分辨率
    public static final String KEY_RESOLUTION = "RL";
    // 包名
    public static final String KEY_PACKAGE_NAME = "PN";
    // 包版本
    public static final String KEY_PACKAGE_VERSION = "PV";
    //SDK 版本
    public static final String KEY_SDK_VERSION = "SDKV";

    public static final String KEY_IDFA = "IDFA";
    public static final String KEY_ANDROIDID = "ADID";
    public static final String KEY_UEANDROIDID = "UEADID";
    public static final String KEY_IMEI = "IMEI";

    // SDK REFERER
    public static final String KEY_SDK_RF = "SDK_RF";
    // SDK REFERER_PARAM
    public static final String KEY_SDK_RFP = "SDK_RFP";
    // SDK AD_PARAM
    public static final String KEY_SDK_ADP = "SDK_ADP";

    /**
     * Each put runs in a fixed order that becomes the field order of the encoded string. Values
     * are copied at construction time.
     */
    public DeviceInfo() {
        put(KEY_IS_CLIENT, "1");
        put(KEY_DEVICEFORM, "android");
        put(KEY_OS_VERSION, UserInformation.getInstance().getData_os_version());
        put(KEY_ACTIVATION_TIME, UserInformation.getInstance().getData_activation_time());
        put(KEY_DEVICE_CODE, UserInformation.getInstance().getData_device_code());
        put(KEY_PHONE_MODEL, UserInformation.getInstance().getData_phone_model());
        // The browser field is always written as an empty string here.
        put(KEY_BROWSER, "");
        put(KEY_ACTIVATION_CODE, UserInformation.getInstance().getData_activation_code());
        put(KEY_RESOLUTION, UserInformation.getInstance().getData_screenresol());
        put(KEY_PACKAGE_NAME, UserInformation.getInstance().getData_package_name());
        put(KEY_PACKAGE_VERSION, UserInformation.getInstance().getData_package_version());
        put(KEY_SDK_VERSION, UserInformation.getInstance().getData_sdk_version());

        // IDFA is always empty on this platform; the Android IDs and IMEI follow it.
        put(KEY_IDFA, "");
        put(KEY_ANDROIDID, UserInformation.getInstance().getData_androidid());
        put(KEY_UEANDROIDID, UserInformation.getInstance().getData_ueandroidid());
        put(KEY_IMEI, UserInformation.getInstance().getData_imei());


        // When the ad config is null or lacks a key, the referer falls back to "h5_test" and the
        // two other fields fall back to "".
        Properties prop = UserInformation.getInstance().getAdConfigProperties();
        put(KEY_SDK_RF, (prop == null) ? "h5_test" : prop.getProperty("REFERER", "h5_test"));
        put(KEY_SDK_RFP, (prop == null) ? "" : prop.getProperty("REFERER_PARAM", ""));
        put(KEY_SDK_ADP, (prop == null) ? "" : prop.getProperty("AD_PARAM", ""));

    }//end DeviceInfo

    /**
     * Joins the entries as key=value separated by "|", then Base64-encodes the result. For
     * example, with IC=1 and DF=android the text is "IC=1|DF=android" before encoding.
     */
    public String getDeviceInfo(){
        StringBuilder deviceInfo = new StringBuilder();
        for (Map.Entry<String, Object> entry : this.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // A null value is written as an empty string, giving "PM=" rather than "PM=null".
            if (value == null) {
                value = "";
            }

            deviceInfo.append(key).append("=").append(value).append("|");

        }
        // Drops the "|" appended after the last entry.
        String deviceInfoByBase64 = deviceInfo.toString().substring(0, deviceInfo.toString().length() - 1);
        // getBytes() uses the platform default charset; NO_WRAP keeps the Base64 output on one
        // line with no trailing newline.
        deviceInfoByBase64 = Base64.encodeToString(deviceInfoByBase64.getBytes(), Base64.NO_WRAP);
        return deviceInfoByBase64;
    }
}//end DeviceInfo
