package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 游戏数据上报：进服、创角、进入游戏、在线心跳、推啊
 */
public class DataReportManager {

    /**
     * 心跳间隔（毫秒）
     */
    public static final long HEART_BEAT_INTERVAL = 60 * 1000;

    private static final String[] ROLE_KEYS = {SQGamesSDK.SERVERID, SQGamesSDK.SERVERNAME,
            SQGamesSDK.ROLEID, SQGamesSDK.ROLENAME, SQGamesSDK.ROLELEVEL, SQGamesSDK.BALANCE,
            SQGamesSDK.VIPLEVEL};

    private static DataReportManager instance;

    /**
     * 在线心跳的GUID，退出登录时清空
     */
    public String GUID = "";

    private boolean isGamePause = false;
    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isGamePause) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("guid", GUID);
                params.put(SQGamesSDK.GAME_ID, UserInformation.getInstance().getAppid());
                params.put(SQGamesSDK.LOGIN_ACCOUNT, ApplicationPrefUtils.getString(mContext, SQGamesSDK.LOGIN_ACCOUNT, ""));
                post(mContext, Constant.PUSH_HEART_BEAT, params);
            }
            mHandler.postDelayed(this, HEART_BEAT_INTERVAL);
        }
    };

    public static DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    private DataReportManager() {
    }

    /**
     * 1001 进服，1002 创角
     */
    public void reportEnterGameServerData(Activity activity, Bundle roleInfo, int dataType) {
        String url = dataType == IGameSDK.DATA_TYPE_CREATE_ROLE ? Constant.DATA_REPORT_CREATE_ROLE : Constant.DATA_REPORT_ENTER_GAME_SERVER;
        post(activity, url, buildRoleParams(activity, roleInfo, dataType));
    }

    /**
     * 1000 进入游戏前（登录成功），1003 进入游戏，之后开始在线心跳
     */
    public void reportEnterGameData(Activity activity, Bundle roleInfo, int dataType) {
        String url = dataType == IGameSDK.DATA_TYPE_ENTER_GAME ? Constant.DATA_REPORT_ENTER_GAME : Constant.DATA_REPORT_PRE_ENTER_GAME_SERVER;
        post(activity, url, buildRoleParams(activity, roleInfo, dataType));
        if (dataType == IGameSDK.DATA_TYPE_ENTER_GAME) {
            startPushPing(activity);
        }
    }

    public void reportTuiaInfo(Activity activity, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("appid", UserInformation.getInstance().getAppid());
        params.put("device_id", CommonUtils.getUnionDeviceId(activity));
        params.put(SQGamesSDK.TIME, CommonUtils.getSystemTimeSeconds());
        post(activity, Constant.DATA_TUIA_REPORT, params);
    }

    public void setGamePause(boolean isPause) {
        isGamePause = isPause;
    }

    public void stopPushPing() {
        mHandler.removeCallbacks(pingRunnable);
    }

    private void startPushPing(Context context) {
        mContext = context;
        if (TextUtils.isEmpty(GUID)) {
            GUID = CommonUtils.getGUID();
        }
        stopPushPing();
        mHandler.postDelayed(pingRunnable, HEART_BEAT_INTERVAL);
    }

    private HashMap<String, Object> buildRoleParams(Context context, Bundle roleInfo, int dataType) {
        HashMap<String, Object> params = new HashMap<>();
        for (String key : ROLE_KEYS) {
            params.put(key, roleInfo.get(key) == null ? "" : String.valueOf(roleInfo.get(key)));
        }
        String account = ApplicationPrefUtils.getString(context, SQGamesSDK.LOGIN_ACCOUNT, "");
        String gameId = UserInformation.getInstance().getAppid();
        String time = CommonUtils.getSystemTimeSeconds();
        params.put(SQGamesSDK.DATATYPE, dataType);
        params.put(SQGamesSDK.LOGIN_ACCOUNT, account);
        params.put(SQGamesSDK.GAME_ID, gameId);
        params.put(SQGamesSDK.TIME, time);
        params.put(SQGamesSDK.SIGN, CommonUtils.getMd5EncryptionStr(account + gameId + time + Constant.DATE_REPORT_KEY));
        return params;
    }

    private void post(Context context, String url, HashMap<String, Object> params) {
        DoRequestUtils.doRequest(context, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                Logger.d("data report ok: " + data);
            }

            @Override
            public void callbackError(String errMsg) {
                Logger.e("data report failed: " + errMsg);
            }
        }, new RequestModel(url, context, params, false));
    }
}
