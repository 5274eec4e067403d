/*
 * Result callback for the LoginManager flows: success with an optional token string, or failure.
 */
package com.lanrato.h5gamessdk.manager;

public interface SDKCallback {
    void onFinished(String token);
    void onFailure();
}
