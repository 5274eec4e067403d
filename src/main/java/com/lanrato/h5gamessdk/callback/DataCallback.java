package com.lanrato.h5gamessdk.callback;

/**
 * 类描述:数据Callback
 */

public interface DataCallback<T> {

    /**
     * 返回数据
     */
    void callbackSuccess(T data);


     /**
     *返回错误信息
     */
     void callbackError(String errMsg);

}
