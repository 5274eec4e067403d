package com.lanrato.h5gamessdk.utils.download;

/**
 * 下载状态回调
 */
public interface DownloadListener {

    void onStart();

    void onUpdate(long completeSize, long totalSize);

    void onPause();

    void onComplete();

    void onError();
}
