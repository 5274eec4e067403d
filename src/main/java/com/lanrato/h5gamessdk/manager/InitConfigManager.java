/*
 * Fetches the SDK's start-up configuration from a remote endpoint and acts on it in the response
 * callback. Update, notice and splash settings open views right away. Real-name, float and guest
 * settings are stored in fields that showRealNameAuthDialog and the float getters read later.
 * Until a response arrives, or if it fails, those fields keep their initial defaults. Guest mode
 * is also passed to SQGamesSDK.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.floatview.FloatView;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.view.SQNoticeDialog;
import com.lanrato.h5gamessdk.view.SQSplashView;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitConfigManager {
	/**
	 * Created on the first getInstance call; every caller then shares this one object and its
	 * configuration fields.
	 */
	private static InitConfigManager instance;

	/**
	 * Keys read from the response: a "data" object holding one sub-object per config section, each
	 * with its own fields.
	 */
	private static final String NAME_JSON_DATA = "data";
	private static final String NAME_JSON_UPDATE_CONFIG = "updateConfig";
	private static final String NAME_JSON_UPDATE_MSG = "updateMsg";
	private static final String NAME_JSON_UPDATE_URL = "updateUrl";
	private static final String NAME_JSON_REALNAME_CONFIG = "realnameConfig";
	private static final String NAME_JSON_REALNAME_SHOWONLOGIN = "showOnLogin";
	private static final String NAME_JSON_REALNAME_SHOWBEFOREPAY = "showBeforePay";
	private static final String NAME_JSON_REALNAME_ISFORCEONLOGIN = "isForceOnLogin";
	private static final String NAME_JSON_REALNAME_ISFORCEONPAY = "isForceOnPay";
	private static final String NAME_JSON_REALNAME_REALNAMEURL = "realnameUrl";
	private static final String NAME_JSON_SPLASH_CONFIG = "splashConfig";
	private static final String NAME_JSON_SPLASH_ISSHOWSPLASH = "isShowSplash";
	private static final String NAME_JSON_SPLASH_SHOWTIME = "showTime";
	private static final String NAME_JSON_SPLASH_SPLASHTIPS = "splashTips";
	private static final String NAME_JSON_SPLASH_SPLASHMSGS = "splashMsgs";
	private static final String NAME_JSON_NOTICE_CONFIG = "noticeConfig";
	private static final String NAME_JSON_NOTICE_MSG = "msg";
	private static final String NAME_JSON_FLOAT_CONFIG = "floatConfig";
	private static final String NAME_JSON_FLOAT_ISSHOWFLOAT = "isShowFloat";
	private static final String NAME_JSON_FLOAT_SIDE = "floatSide";
	private static final String NAME_JSON_FLOAT_Y = "floatY";
	private static final String NAME_JSON_GUEST_CONFIG = "guestConfig";
	private static final String NAME_JSON_GUEST_SHOWGUEST = "showGuest";

	/**
	 * Holds the context from the latest init call. showRealNameAuthDialog casts it to Activity, so
	 * it must be an Activity by the time that method runs.
	 */
	private Context mContext;


	private InitConfigManager() {}

	public static InitConfigManager getInstance() {
		if (instance == null) {
			instance = new InitConfigManager();
		}
		return instance;
	}

	/**
	 * Each call replaces mContext and sends a new request; the callback applies whichever sections
	 * the response contains, in order: update, notice, splash, realname, float, guest.
	 */
	public void init(Context context) {
		mContext = context;
		Logger.i("InitConfigManager init ~ ");
		DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject response) {
				// A null response or a missing "data" object changes nothing, so all stored
				// settings keep their defaults.
				if (response == null) {
					return;
				}
				Logger.i("init success:" + response.toString());
				try {
					JSONObject dataJsonObj = response.optJSONObject(NAME_JSON_DATA);
					if (dataJsonObj == null) {
						return;
					}

					// parse update
					JSONObject updateJsonObj = dataJsonObj.optJSONObject(NAME_JSON_UPDATE_CONFIG);
					// The update dialog opens whenever the updateConfig object exists, even if msg
					// or url is absent (optString then yields empty text). Its own catch lets the
					// later sections still be parsed when the dialog fails.
					if (updateJsonObj != null) {
						String updateMsg = updateJsonObj.optString(NAME_JSON_UPDATE_MSG);
						String updateUrl = updateJsonObj.optString(NAME_JSON_UPDATE_URL);
						Logger.i("updateMsg:" + updateMsg + ",updateUrl:" + updateUrl);
						try {
							SQUpdateDialog updateDialog = new SQUpdateDialog(context);
							updateDialog.show();
							updateDialog.setUpdateMsg(updateMsg);
							updateDialog.setUpdateUrl(updateUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// parse notice
					JSONObject noticeJsonObj = dataJsonObj.optJSONObject(NAME_JSON_NOTICE_CONFIG);
					if (noticeJsonObj != null) {
						Logger.i("[init] parse notice config");
						String noticeMsg = noticeJsonObj.optString(NAME_JSON_NOTICE_MSG);
						// Unlike the update dialog, the notice opens only when its message text is
						// non-empty.
						if (!TextUtils.isEmpty(noticeMsg)) {
							try {
								SQNoticeDialog noticeDialog = new SQNoticeDialog(context);
								noticeDialog.show();
								noticeDialog.setNoticeMsg(noticeMsg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// parse splash
					JSONObject splashJsonObj = dataJsonObj.optJSONObject(NAME_JSON_SPLASH_CONFIG);
					if (splashJsonObj != null) {
						Logger.i("[init] parse splash config");
						// Only the value 1 turns the splash on; 0, another number or a missing key
						// leaves it off. A missing showTime falls back to
						// SQSplashView.SPLASH_SHOW_TIME_DEFAULT.
						boolean isShowSplash = splashJsonObj.optInt(NAME_JSON_SPLASH_ISSHOWSPLASH, 0) == 1;
						long showTime = splashJsonObj.optLong(NAME_JSON_SPLASH_SHOWTIME, SQSplashView.SPLASH_SHOW_TIME_DEFAULT);
						String splashTips = splashJsonObj.optString(NAME_JSON_SPLASH_SPLASHTIPS);
						if (isShowSplash) {
							ArrayList<String> msgs = new ArrayList<String>();
							JSONArray splashMsgs = splashJsonObj.optJSONArray(NAME_JSON_SPLASH_SPLASHMSGS);
							if (splashMsgs != null) {
								// Empty entries are dropped, so ["a","","b"] gives the list [a,
								// b]; a missing array gives an empty list.
								for (int i = 0; i < splashMsgs.length(); i++) {
									String msg = splashMsgs.optString(i);
									if (!TextUtils.isEmpty(msg)) {
										msgs.add(msg);
									}
								}
							}
							SQSplashView splashView = new SQSplashView(context);
							splashView.setSplashTime(showTime);
							splashView.setMsgs(msgs);
							splashView.setTips(splashTips);
							if (!splashView.isShowing()) {
								splashView.show();
							}
						}
					}

					// parse realname
					JSONObject realnameJsonObj = dataJsonObj.optJSONObject(NAME_JSON_REALNAME_CONFIG);
					if (realnameJsonObj != null) {
						Logger.i("[init] parse realname config");
						// The login prompt defaults to on, so it is disabled only by a value other
						// than 1, e.g. {"showOnLogin":0}. The three other flags are on only when
						// set to 1. rnUrl may end up empty here; showRealNameAuthDialog then fills
						// in a default.
						isShowOnLogin = realnameJsonObj.optInt(NAME_JSON_REALNAME_SHOWONLOGIN, 1) == 1;
						isShowBeforePay = realnameJsonObj.optInt(NAME_JSON_REALNAME_SHOWBEFOREPAY, 0) == 1;
						isForceOnLogin = realnameJsonObj.optInt(NAME_JSON_REALNAME_ISFORCEONLOGIN, 0) == 1;
						isForceOnPay = realnameJsonObj.optInt(NAME_JSON_REALNAME_ISFORCEONPAY, 0) == 1;
						rnUrl = realnameJsonObj.optString(NAME_JSON_REALNAME_REALNAMEURL, "");
						Logger.d("parse realname, isShowOnLogin:" + isShowOnLogin + ",isShowBeforePay:" + isShowBeforePay + ",isForceOnLogin:" + isForceOnLogin + ",isForceOnPay:" + isForceOnPay + ",rnUrl:" + rnUrl);
					}

					// parse float
					JSONObject floatJsonObj = dataJsonObj.optJSONObject(NAME_JSON_FLOAT_CONFIG);
					if (floatJsonObj != null) {
						Logger.i("[init] parse float config");
						// The float view defaults to shown unless the value differs from 1.
						isShowFloat = floatJsonObj.optInt(NAME_JSON_FLOAT_ISSHOWFLOAT, 1) == 1;
						// Defaults to the left side and offset 0 when the keys are absent. setFloatSide
						// can later replace the side.
						floatSide = floatJsonObj.optInt(NAME_JSON_FLOAT_SIDE, FloatView.FLOAT_SHOW_SIDE_LEFT);
						floatY = floatJsonObj.optInt(NAME_JSON_FLOAT_Y, 0);	
					}

					// parse guest
					JSONObject guestJsonObj = dataJsonObj.optJSONObject(NAME_JSON_GUEST_CONFIG);
					if (guestJsonObj != null) {
						Logger.i("[init] parse guest config");
						isShowGuest = guestJsonObj.optInt(NAME_JSON_GUEST_SHOWGUEST, 0) == 1;
						// Besides being stored here, the guest flag is pushed into SQGamesSDK so
						// the SDK can apply it.
						SQGamesSDK.getInstance().setGuestModel(isShowGuest);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void callbackError(String error) {
				// On failure only a log line is written; no dialogs appear and stored settings
				// keep their defaults.
				Logger.e("SDK get Init Config failed! error:" + error);
			}
		};

		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("packageName", context.getPackageName());
		paramMap.put("versionCode", CommonUtils.getVersionCode(context));
		paramMap.put("versionName", CommonUtils.getVersionName(context));
		paramMap.put("deviceNum", CommonUtils.getUnionDeviceId(context));
		paramMap.put("sdkVersion", SQGamesSDK.SDK_VERSION);
		paramMap.put("gameId", UserInformation.getInstance().getData_game_id());
		paramMap.put("referer", UserInformation.getInstance().getData_publish_platform());
		HttpRequestEntity entity = new HttpRequestEntity();
		// Refer and ad parameters are read from a new HttpRequestEntity and cast to String before
		// going into the request.
		String referParams = (String) entity.get(HttpRequestEntity.DATA_REFERER_PARAM);
		String adParams = (String) entity.get(HttpRequestEntity.DATA_ADPARAM);
		paramMap.put("referParams", referParams);
		paramMap.put("adParams", adParams);
		RequestModel params = new RequestModel("https://api.sdk.example/index.php?c=app-pakageinfo", context, paramMap, false);

		// The parsing above runs only when DoRequestUtils invokes the callback with the result of
		// this request.
		DoRequestUtils.doRequest(context, callback, params);

	}


	/**
	 * Real-name settings, overwritten by the realnameConfig section of an init response.
	 */
	private boolean isShowOnLogin = true;
	private boolean isShowBeforePay = false;
	private boolean isForceOnLogin = false;
	private boolean isForceOnPay = false;
	private String rnUrl = "";

	/**
	 * Returns true when a real-name web page is opened or scheduled. Adult users are never
	 * prompted. At login the page opens at once with isForce taken from isForceOnLogin. Before
	 * payment it opens after 1000 ms on the main thread with isForceOnPay. Otherwise it returns
	 * false.
	 */
	public boolean showRealNameAuthDialog(final boolean isOnLogin, SQWebviewDialog.DialogDismissCallback dismissCallback) {
		if (TextUtils.isEmpty(rnUrl)) {
			// The default H5 page replaces an empty URL and is kept for later calls.
			rnUrl = CommonUtils.SDK_H5_HOST + "sdk_realname.html";
		}
		boolean isAdult = UserInformation.getInstance().getmUser().isAdult();
		// Set on every call, even when no page opens: true for the payment path, false for login.
		PayManager.getInstance().isGoPay = !isOnLogin;
		if (isOnLogin && isShowOnLogin && !isAdult) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isForce", isForceOnLogin);
			CommonUtils.startWebView((Activity)mContext, CommonUtils.appendParams2WebUrl(mContext, rnUrl), "", bundle);
			return true;
		} else if (!isOnLogin && isShowBeforePay && !isAdult) {
			// The method returns true before this delayed task runs; mContext and isForceOnPay are
			// read when the task runs, not when the method is called.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isForce", isForceOnPay);
					CommonUtils.startWebView((Activity)mContext, CommonUtils.appendParams2WebUrl(mContext, rnUrl), "", bundle);
				}
			}, 1000);
			return true;
		}
		return false;
	}

	
	/**
	 * Float view settings, overwritten by the floatConfig section of an init response.
	 */
	private int floatSide = FloatView.FLOAT_SHOW_SIDE_LEFT;
	private int floatY = 0;
	private boolean isShowFloat = true;
	private boolean isShowGuest = false;

	public boolean isShowFloat() {
		return isShowFloat;
	}

	public int getFloatSide() {
		return floatSide;
	}

	public int getFloatY() {
		return floatY;
	}

	/**
	 * Overrides the configured side; a later init response that has a floatConfig section replaces
	 * it again.
	 */
	public void setFloatSide(int floatSide) {
		this.floatSide = floatSide;
	}


}
