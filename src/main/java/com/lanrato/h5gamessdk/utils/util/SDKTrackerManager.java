/*
 * When the host activity is created, records whether this is the app's first launch and the time
 * of that launch, stores both in UserInformation, then sends a startup report in the background.
 * onCreate must run before any report, because it creates the flag that startGMTracker checks. A
 * failed report is retried, up to three attempts in all, and after a success nothing more is sent.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SDKTrackerManager {
    private Activity mActivity;
    private AtomicBoolean requestFlag;

    public SDKTrackerManager(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        requestFlag = new AtomicBoolean();
        // A missing pref means first launch; it is set to false at once so later launches report
        // "0".
        boolean isFirst = ApplicationPrefUtils.getBoolean(mActivity, "IsFirst", true);
        if (isFirst) {
            UserInformation.getInstance().setData_is_first("1");
            ApplicationPrefUtils.setBoolean(mActivity, "IsFirst", false);
            // Stored in whole seconds. Later launches reuse this value, which is empty only if the
            // pref was never written.
            ApplicationPrefUtils.setString(mActivity, "first_launch_time", "" + (System.currentTimeMillis() / 1000));
        } else {
            UserInformation.getInstance().setData_is_first("0");
        }
        UserInformation.getInstance().setData_activation_time(ApplicationPrefUtils.getString(mActivity, "first_launch_time", ""));
        startGMTracker(1);
    }

    private void startGMTracker(final int reCount) {
        if (reCount > 3) { // 超过3次，不再请求
            return;
        }
        // Only one report may be in flight. The flag stays true after a success, so later calls do
        // nothing, and callbackError clears it before retrying with the next count, e.g. attempts
        // 1, 2 and 3, then count 4 stops.
        if (requestFlag.compareAndSet(false, true)) {
            ExecutorService executorService = Executors.newCachedThreadPool();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    final Bundle requestParameters = new Bundle();
                    requestParameters.putString("ajax", "1");
                    requestParameters.putString("callback", "1");
                    DataCallback<JSONObject> jsonCallback = new DataCallback<JSONObject>() {
                        @Override
                        public void callbackSuccess(JSONObject response) { }

                        @Override
                        public void callbackError(String errorMsg) {
                            Logger.e("active error:" + errorMsg);
                            requestFlag.set(false);
                            startGMTracker(reCount + 1);
                        }
                    };
                    HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestParameters, true);
                    httpRequestEntity.put(HttpRequestEntity.DATA_ACTION, "startup");
                    RequestModel requestModel = new RequestModel("http://collector.example/api/v1/gn/sqw/platform/startup?apikey=YOUR_API_KEY&id=21",
                            mActivity, httpRequestEntity, false);
                    DoRequestUtils.doRequest(mActivity, jsonCallback, requestModel);
                }
            });
        }
    }
}
