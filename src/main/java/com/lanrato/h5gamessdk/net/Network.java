/*
 * Transport contract implemented by NetworkUtils: each HTTP verb takes a URL, a header map, a
 * parameter map and a callback for the outcome.
 */
package com.lanrato.h5gamessdk.net;

import java.util.Map;

/**
 * 网络请求协议
 *
 */
public interface Network {

    void get(String url, Map<String, String> headers, Map<String, Object> param, NetworkCallback callback);

    void post(String url, Map<String, String> headers, Map<String, Object> param, NetworkCallback callback);

    void put(String url, Map<String, String> headers, Map<String, Object> param, NetworkCallback callback);

    void delete(String url, Map<String, String> headers, Map<String, Object> param, NetworkCallback callback);
}
