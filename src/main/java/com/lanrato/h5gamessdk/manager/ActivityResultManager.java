package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import wendu.dsbridge.DWebView;

/**
 * 把拍照或选图的结果交给网页的文件选择回调
 */
public class ActivityResultManager {

    public static final int REQUEST_TAKE_PHOTO = 23433;
    public static final int REQUEST_PICK_PHOTO = 23434;

    private static ActivityResultManager instance;

    public static ActivityResultManager getInstance() {
        if (instance == null) {
            instance = new ActivityResultManager();
        }
        return instance;
    }

    private ActivityResultManager() {
    }

    public void process(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO) {
            return;
        }
        // 取消或没有图片时回复 null，网页结束本次选择
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        if (DWebView.valueCallback != null) {
            DWebView.valueCallback.onReceiveValue(uri);
            DWebView.valueCallback = null;
        }
        if (DWebView.valueCallbackV5 != null) {
            DWebView.valueCallbackV5.onReceiveValue(uri == null ? null : new Uri[]{uri});
            DWebView.valueCallbackV5 = null;
        }
    }
}
