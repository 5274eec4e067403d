/*
 * Keeps one SDK callback per integer type, such as the CallbackType constants, in a lazily created
 * singleton whose map is built under the same lock as the instance. setCallback stores a callback
 * for a type and getCallback hands it back, or a callback that does nothing when none is stored,
 * so callers never receive null.
 */
package com.lanrato.h5gamessdk.callback;

import android.os.Bundle;

import com.lanrato.h5gamessdk.SQSDKCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述:SDK 回调管理类
 */

public class CallbackManager {

    private static volatile CallbackManager sdkCallback = null;

    private static Map<Integer, SQSDKCallback> mCallbackMap = null;

    public static CallbackManager getInstance() {
        if (null == sdkCallback) {
            synchronized (CallbackManager.class) {
                if (null == sdkCallback) {
                    mCallbackMap = new HashMap<>();
                    sdkCallback = new CallbackManager();
                }
            }
        }
        return sdkCallback;
    }

    /**
     * Throws on null. A second registration for a type already in the map is ignored, so the first
     * callback for each type stays in place.
     */
    public synchronized void setCallback(int type, SQSDKCallback callback) {
        if (callback == null){
            throw new RuntimeException("callback is null!");
        }
        if (mCallbackMap.containsKey(type)) {
            return;
        }
        mCallbackMap.put(type, callback);
    }

    public synchronized SQSDKCallback getCallback(int type) {
        if (mCallbackMap.containsKey(type) && mCallbackMap.get(type) != null) {
            return mCallbackMap.get(type);
        } else {
            // A new do-nothing callback is built on each call and is not stored, so a later
            // setCallback for this type still takes effect.
            return new SQSDKCallback() {
                @Override
                public void onSuccess(int code, Bundle bundle) {
                    //ignore
                }

                @Override
                public void onFailure(int code, String msg) {
                    //ignore
                }
            };
        }
    }


}
