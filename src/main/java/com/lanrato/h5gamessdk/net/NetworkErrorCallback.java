package com.lanrato.h5gamessdk.net;

/**
 * 网络错误回调
 */
public interface NetworkErrorCallback {

    void onNetworkError();

    void onServerError(String message);
}
