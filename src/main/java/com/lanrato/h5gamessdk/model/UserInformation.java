/*
 * Keeps one shared, in-memory record of app, device and channel attributes plus login state, which
 * other code reads through getters after setup. initCellPhoneInfo builds the record. It reads the
 * manifest meta-data for the app id and the login switches, fills the device fields from helper
 * utilities, and loads a channel properties file for referer and ad parameters. It then stamps the
 * startup time and builds the composite game id. Setters overwrite single fields and never
 * recompute derived ones. Until initCellPhoneInfo or a setter runs, the string fields are null and
 * the flags are false.
 */
package com.lanrato.h5gamessdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.StatusCode;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.net.NetworkUtils;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.DeviceUUIDFactory;
import com.lanrato.h5gamessdk.utils.util.Installation;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.MacAddressUtil;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import java.util.Properties;

/**
 * Reached only through getInstance, so every caller reads and changes the same fields and flags.
 */
public class UserInformation {
    /**
     * 安装标识
     */
    private String data_apps;
    /**
     * Filled from CommonUtils.getDevicePlate() on each initCellPhoneInfo call.
     */
    private String data_deviceplate;
    /**
     * 手机设备号
     */
    private String data_imei;
    /**
     * app包名
     */
    private String data_package_name;
    /**
     * 手机设备mac地址
     */
    private String data_mac;
    /**
     * 原始android ID
     */
    private String data_ueandroidid;
    /**
     * android ID的MD5值
     */
    private String data_androidid;
    /**
     * 网络类型
     */
    private String data_nettype;
    /**
     * 手机语言设置
     */
    private String data_language;
    /**
     * Filled from CommonUtils.getOSVersion() during initCellPhoneInfo.
     */
    private String data_os_version;
    /**
     * App version name from CommonUtils.getVersionName(context).
     */
    private String data_package_version;
    /**
     * 手机的型号信息（去掉空格）
     */
    private String data_phone_model;
    /**
     * Taken from the REFERER key of the channel config, the same key as data_referer, and defaults
     * to "h5_test".
     */
    private String data_publish_platform;
    /**
     * Taken from the REFERER key of the channel config, or "h5_test" when the file or key is
     * missing.
     */
    private String data_referer;
    /**
     * 渠道广告参数：REFERER_PARAM
     */
    private String data_referer_param;
    /**
     * 渠道广告参数：AD_PARAM
     */
    private String data_adparam;
    /**
     * 渠道广告参数：AD_TYPE
     */
    private String data_adtype;
    /**
     * 渠道广告参数：BID
     */
    private String data_adbid;
    /**
     * 渠道广告参数：PLAT_FORM
     */
    private String data_platform;
    /**
     * h5sdk当前版本
     */
    private String data_sdk_version;
    /**
     * 应用ID
     */
    private String data_game_id;
    /**
     * VERSION_ALIAS from the channel config, or "" if absent. When it is non-empty it replaces the
     * app id in data_c_game_id.
     */
    private String data_version_alias;
    /**
     * 游戏ID，格式为 android.game.xxx
     */
    private String data_c_game_id;
    /**
     * Reset to "" by every initCellPhoneInfo call; any other value comes only from its setter.
     */
    private String data_is_first;
    /**
     * Never written by initCellPhoneInfo, so it stays null until setData_isdblink is called.
     */
    private String data_isdblink;
    /**
     * Like data_isdblink, this is set only through its setter.
     */
    private String data_deep_link_url;
    /**
     * app的id
     */
    private String appid;
    /**
     * 设备UUID激活码
     */
    private String data_activation_code;
    /**
     * 设备唯一标识
     */
    private String data_device_code;
    /**
     * 首次启动时间
     */
    private String data_activation_time;
    /**
     * 屏幕分辨率
     */
    private String data_screenresol;
    /**
     * channel.cfg 属性配置
     */
    private Properties adConfigProperties;
    /**
     * sdk启动时间（秒）
     */
    private long tcSatrtupTime;
    /**
     * sdk登录时间
     */
    private long tcLoginTime;
    /**
     * 在线GUID
     */
    private String data_guidForOnline;


    /**
     * 当前用户信息
     */
    private SQUserInfo mUser;

    /**
     * 是否显示激活码
     */
    private boolean isDisplayCode = false;
    /**
     * 标记SDK是否已经初始化过了
     */
    private boolean isInit = false;
    /**
     * 是否已登录
     */
    private boolean isLogin = false;
    /**
     * 是否开启微信登录
     */
    private boolean isOpenWXLogin = false;
    /**
     * 是否开启QQ登录
     */
    private boolean isOpenQQLogin = false;
    /**
     * 是否开启微博登录
     */
    private boolean isOpenWBLogin = false;
    /**
     * 是否支持第三方登录
     */
    private boolean isOpenThirdPartLogin = false;

    /**
     * Created lazily by getInstance on first use and never replaced afterwards.
     */
    private static UserInformation instance = null;

    /**
     * Zero-length array used only as the monitor that guards creation of the instance.
     */
    private static byte[] lock = new byte[0];

    /**
     * The outer null check skips locking once the instance exists. The inner check stops a second
     * thread, which waited on the lock, from building another instance.
     */
    public static UserInformation getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserInformation();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private UserInformation() {
    }

    /**
     * Never returns null: it creates an empty SQUserInfo on first use. After setmUser(null), the
     * next call creates a fresh one.
     */
    public SQUserInfo getmUser() {
        if (mUser == null) {
            mUser = new SQUserInfo();
        }
        return mUser;
    }

    public void setmUser(SQUserInfo mUser) {
        this.mUser = mUser;
    }

    public String getData_c_game_id() {
        return data_c_game_id;
    }

    /**
     * A value set here before initCellPhoneInfo runs is kept, and is not rebuilt from the app id
     * or alias.
     */
    public void setData_c_game_id(String data_c_game_id) {
        this.data_c_game_id = data_c_game_id;
    }

    /**
     * Can be called again: each call refreshes the device fields and the timestamps, but a
     * non-empty data_c_game_id survives. Manifest errors do not stop the method. They go to the
     * INIT callback, and the rest of the fields are still filled.
     */
    public void initCellPhoneInfo(Context context) {
        String publish_plat = "";
        String sdkVersion = "";
        try {
            // 获取appid
            String packageName = context.getPackageName();
            // GET_META_DATA is needed for appInfo.metaData to be populated. Without it the bundle
            // is null and every key lookup below falls to its else branch.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // String.valueOf also accepts non-string meta-data. An integer entry of 1001 becomes
            // "1001".
            if (null != metaData && metaData.containsKey("SQH5SDK.appid")) {
                appid = String.valueOf(metaData.get("SQH5SDK.appid"));
            } else {
                CommonUtils.showToast(context, "请在 AndroidManifest.xml 中配置[SQH5SDK.appid]");
                // The throw jumps straight to the catch, so the channel id, the SDK version and
                // all the login switches are skipped for that call.
                throw new IllegalArgumentException("请在AndroidManifest.xml中的[meta-data]配置[SQH5SDK.appid]参数");
            }
            if (null != metaData && metaData.containsKey("SQH5SDK.channelId")) {
                publish_plat = String.valueOf(metaData.get("SQH5SDK.channelId"));
            } else {
                Log.w("37SDK", "[SQH5SDK.channelId] 参数未配置");
            }
            if (null != metaData && metaData.containsKey("SQH5SDK.sdkVersion")) {
                sdkVersion = String.valueOf(metaData.get("SQH5SDK.sdkVersion"));
            } else {
                Log.w("37SDK", "[SQH5SDK.sdkVersion] 参数未配置");
            }
            if (null != metaData && metaData.containsKey("SQH5SDK.isOpenThirdPartLogin")) {
                // Each login flag changes only when its key exists. Otherwise it keeps its
                // previous value, which is false on the first call.
                isOpenThirdPartLogin = metaData.getBoolean("SQH5SDK.isOpenThirdPartLogin");
            }
            if (null != metaData && metaData.containsKey("SQH5SDK.isOpenQQLogin")) {
                isOpenQQLogin = metaData.getBoolean("SQH5SDK.isOpenQQLogin");
            }
            if (null != metaData && metaData.containsKey("SQH5SDK.isOpenWXLogin")) {
                isOpenWXLogin = metaData.getBoolean("SQH5SDK.isOpenWXLogin");
            }
            if (null != metaData && metaData.containsKey("SQH5SDK.isOpenWBLogin")) {
                isOpenWBLogin = metaData.getBoolean("SQH5SDK.isOpenWBLogin");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors in the manifest read, including the missing-appid throw above, are caught
            // here and reported to the init callback with INIT_FAIL. The method then goes on to fill
            // the device fields, so appid and data_game_id stay unset in that case.
            CallbackManager.getInstance().getCallback(CallbackType.INIT).onFailure(StatusCode.INIT_FAIL, e.getMessage());
        }
        // The device fields below are filled even when the manifest read failed above.
        data_apps = Installation.id(context);
        data_deviceplate = CommonUtils.getDevicePlate();
        data_imei = CommonUtils.getDeviceId(context);
        data_package_name = CommonUtils.getPackageName(context);
        data_ueandroidid = CommonUtils.getAndroidID(context);
        // Stores the MD5 digest of the raw Android ID held in data_ueandroidid, so the raw ID must
        // be read first.
        data_androidid = CommonUtils.getMd5EncryptionStr(data_ueandroidid);
        data_language = CommonUtils.getSystemLanguage();
        data_mac = MacAddressUtil.getMacAddress(context);
        data_nettype = NetworkUtils.getNetWorkTypeName(context);
        data_os_version = CommonUtils.getOSVersion();
        data_package_version = CommonUtils.getVersionName(context);
        // Removes every space from the model name, so "Pixel 7" becomes "Pixel7". A null or empty
        // model gives "".
        data_phone_model = TextUtils.isEmpty(android.os.Build.MODEL) ? "" : android.os.Build.MODEL.replaceAll(" ", "");

        // Uses the SDK's compiled constant rather than the sdkVersion read from the manifest.
        data_sdk_version = SQGamesSDK.SDK_VERSION;
        // 游戏ID取appid
        data_game_id = appid;
        data_is_first = "";
        data_activation_code = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        data_device_code = CommonUtils.getUnionDeviceId(context);
        // Reads the stored first-launch time, or "" when nothing has been saved under that key.
        data_activation_time = ApplicationPrefUtils.getString(context, "first_launch_time", "");
        data_screenresol = CommonUtils.getScreenResolution(context);
        data_guidForOnline = CommonUtils.getGUID();
        // May return null. Each derived field below then takes its own default instead of failing.
        adConfigProperties = SDKUtil.readPropertites(context, IGameSDK.CONFIG_CHANNEL_NAME);
        data_publish_platform = null == adConfigProperties ? "h5_test" : adConfigProperties.getProperty("REFERER", "h5_test");
        data_referer = null == adConfigProperties ? "h5_test" : adConfigProperties.getProperty("REFERER", "h5_test");
        data_referer_param = null == adConfigProperties ? "" : adConfigProperties.getProperty("REFERER_PARAM", "");
        data_adparam = null == adConfigProperties ? "" : adConfigProperties.getProperty("AD_PARAM", "");
        data_adtype = null == adConfigProperties ? "" : adConfigProperties.getProperty("AD_TYPE", "");
        data_adbid = null == adConfigProperties ? "" : adConfigProperties.getProperty("BID", "");
        data_platform = null == adConfigProperties ? "" : adConfigProperties.getProperty("PLAT_FORM", "");
        //埋点时间初始化
        tcSatrtupTime = System.currentTimeMillis() / 1000;
        // Zero marks that no login time has been recorded since this init. setTcLoginTime replaces
        // it later.
        tcLoginTime = 0;

        data_version_alias = null == adConfigProperties ? "" : adConfigProperties.getProperty("VERSION_ALIAS", "");
        //初始化游戏ID
        if (TextUtils.isEmpty(getData_c_game_id())) {
            if (TextUtils.isEmpty(data_version_alias)) {
                data_c_game_id = TextUtils.isEmpty(data_game_id) ? "" : "android.game." + data_game_id;
            } else {
                data_c_game_id = "android.game." + data_version_alias;
            }
        } else {
            //已设置data_c_game_id时，沿用此值
            data_c_game_id = getData_c_game_id();
        }
        Logger.i("get c_game_id:" + data_c_game_id);
    }

    /**
     * Returns the GUID made on the latest initCellPhoneInfo call. Each call makes a new one.
     */
    public String getguidForOnline() {
        return data_guidForOnline;
    }

    public String getData_apps() {
        return data_apps;
    }

    public void setData_apps(String data_apps) {
        this.data_apps = data_apps;
    }

    public String getData_deviceplate() {
        return data_deviceplate;
    }

    public void setData_deviceplate(String data_deviceplate) {
        this.data_deviceplate = data_deviceplate;
    }

    public String getData_imei() {
        return data_imei;
    }

    public void setData_imei(String data_imei) {
        this.data_imei = data_imei;
    }

    public String getData_package_name() {
        return data_package_name;
    }

    public void setData_package_name(String data_package_name) {
        this.data_package_name = data_package_name;
    }

    public String getData_androidid() {
        return data_androidid;
    }

    public void setData_androidid(String data_androidid) {
        this.data_androidid = data_androidid;
    }

    public String getData_ueandroidid() {
        return data_ueandroidid;
    }

    public void setData_ueandroidid(String data_ueandroidid) {
        this.data_ueandroidid = data_ueandroidid;
    }

    public String getData_language() {
        return data_language;
    }

    public void setData_language(String data_language) {
        this.data_language = data_language;
    }

    public String getData_mac() {
        return data_mac;
    }

    public void setData_mac(String data_mac) {
        this.data_mac = data_mac;
    }

    public String getData_nettype() {
        return data_nettype;
    }

    public void setData_nettype(String data_nettype) {
        this.data_nettype = data_nettype;
    }

    public String getData_os_version() {
        return data_os_version;
    }

    public void setData_os_version(String data_os_version) {
        this.data_os_version = data_os_version;
    }

    public String getData_package_version() {
        return data_package_version;
    }

    public void setData_package_version(String data_package_version) {
        this.data_package_version = data_package_version;
    }

    public String getData_phone_model() {
        return data_phone_model;
    }

    public void setData_phone_model(String data_phone_model) {
        this.data_phone_model = data_phone_model;
    }

    public String getData_publish_platform() {
        return data_publish_platform;
    }

    public void setData_publish_platform(String data_publish_platform) {
        this.data_publish_platform = data_publish_platform;
    }

    public String getData_referer() {
        return data_referer;
    }

    public String getData_referer_param() {
        return data_referer_param;
    }

    public String getData_adparam() {
        return data_adparam;
    }

    public String getData_adtype() {
        return data_adtype;
    }

    public String getData_adbid() {
        return data_adbid;
    }

    public String getData_platform() {
        return data_platform;
    }

    public String getData_sdk_version() {
        return data_sdk_version;
    }

    public void setData_sdk_version(String data_sdk_version) {
        this.data_sdk_version = data_sdk_version;
    }

    public String getData_game_id() {
        return data_game_id;
    }

    /**
     * Does not rebuild data_c_game_id, which keeps the value built from the earlier game id.
     */
    public void setData_game_id(String data_game_id) {
        this.data_game_id = data_game_id;
    }


    public String getData_is_first() {
        return data_is_first;
    }

    public void setData_is_first(String data_is_first) {
        this.data_is_first = data_is_first;
    }

    public String getData_isdblink() {
        return data_isdblink;
    }

    public void setData_isdblink(String data_isdblink) {
        this.data_isdblink = data_isdblink;
    }

    public String getData_deep_link_url() {
        return data_deep_link_url;
    }

    public void setData_deep_link_url(String data_deep_link_url) {
        this.data_deep_link_url = data_deep_link_url;
    }

    public String getAppid() {
        return appid;
    }

    /**
     * Changes only appid. data_game_id and data_c_game_id keep the values copied during init.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }


    /**
     * Changed only through setInit. initCellPhoneInfo never sets it.
     */
    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * The login switches have no setters, so only the manifest keys read in initCellPhoneInfo can
     * turn them on.
     */
    public boolean isOpenWXLogin() {
        return isOpenWXLogin;
    }

    public boolean isOpenQQLogin() {
        return isOpenQQLogin;
    }

    public boolean isOpenWBLogin() {
        return isOpenWBLogin;
    }


    public boolean isOpenThirdPartLogin() {
        return isOpenThirdPartLogin;
    }


    /**
     * Defaults to false and changes only through setDisplayCode.
     */
    public boolean isDisplayCode() {
        return isDisplayCode;
    }

    public void setDisplayCode(boolean displayCode) {
        isDisplayCode = displayCode;
    }

    public String getData_device_code() {
        return data_device_code;
    }

    public void setData_device_code(String data_device_code) {
        this.data_device_code = data_device_code;
    }


    public String getData_activation_code() {
        return data_activation_code;
    }

    public void setData_activation_code(String data_activation_code) {
        this.data_activation_code = data_activation_code;
    }

    public String getData_activation_time() {
        return data_activation_time;
    }

    public void setData_activation_time(String data_activation_time) {
        this.data_activation_time = data_activation_time;
    }

    public String getData_screenresol() {
        return data_screenresol;
    }

    public void setData_screenresol(String data_screenresol) {
        this.data_screenresol = data_screenresol;
    }

    /**
     * Null when the channel config could not be read during init.
     */
    public Properties getAdConfigProperties() {
        return adConfigProperties;
    }

    /**
     * Replacing the properties does not refresh the referer or ad fields already copied from the
     * earlier ones.
     */
    public void setAdConfigProperties(Properties adConfigProperties) {
        this.adConfigProperties = adConfigProperties;
    }

    /**
     * Seconds since the epoch, as stored by initCellPhoneInfo or by the setter.
     */
    public long getTcSatrtupTime() {
        return tcSatrtupTime;
    }

    /**
     * Stores the value as given, without converting it to seconds.
     */
    public void setTcSatrtupTime(long satrtupTime) {
        this.tcSatrtupTime = satrtupTime;
    }

    /**
     * Returns 0 after every initCellPhoneInfo call until setTcLoginTime stores a value.
     */
    public long getTcLoginTime() {
        return tcLoginTime;
    }

    public void setTcLoginTime(long loginTime) {
        // Stores the value as given. The next initCellPhoneInfo call resets it to 0.
        this.tcLoginTime = loginTime;
    }
}
