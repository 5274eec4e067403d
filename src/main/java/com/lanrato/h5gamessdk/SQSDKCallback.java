/*
 * Receives each SDK result: success with a code and bundle, or failure with a code and message.
 */
package com.lanrato.h5gamessdk;

import android.os.Bundle;

/**
 * SDK的回调接口
 */
public interface SQSDKCallback {

    public void onSuccess(int statusCode, Bundle extras);

    public void onFailure(int statusCode, String message);
}
