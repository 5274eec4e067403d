package com.lanrato.h5gamessdk.net;

/**
 * Network 网络返回
 * */
public interface NetworkCallback<T> {

    /**
     * 网络请求成功
     * @param result
     */
    void onSuccess(T result);

    /**
     * 网络请求失败
     */
    void onFailure();
}
