/*
 * Requests the write-storage and read-phone-state runtime permissions for one Activity, which a
 * lazily created singleton keeps. requestPermissions shows a toast when any listed permission is
 * missing, then asks the system for the whole list with request code 0. hasAllPermissionsGranted
 * checks the grant results that come back for that request.
 */
package com.lanrato.h5gamessdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanrato.h5gamessdk.utils.util.CommonUtils;

/**
 * 权限相关
 */
public class PermissionManager {
    private static PermissionManager instance;
    private Activity activity;

    public static final int PERMISSION_REQUEST_CODE = 0;

    public static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The Activity passed on the first call is kept for the life of the process; later calls
     * ignore their argument.
     */
    public static PermissionManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PermissionManager(activity);
        }
        return instance;
    }

    /**
     * 申请权限
     */
    public void requestPermissions() {
        Log.i(
                "GameSDK",
                "requestPermissions:" + PERMISSIONS);
        if (lacksPermissions(PERMISSIONS)) {
            CommonUtils.showToast(activity, "请开启文件相关权限");
        }
        // The request is made even when nothing is missing; the results come back tagged with
        // PERMISSION_REQUEST_CODE.
        activity.requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * 判断grantResults权限结果集中是否全是授权通过
     */
    public boolean hasAllPermissionsGranted(int[] grantResults) {
        // Returns false at the first denied entry; an empty results array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否缺少权限（有任一权限没有返回true）
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first missing permission; calling it with no arguments returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermission(String permission) {
        return activity.checkSelfPermission(permission) !=
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 初始化权限
     */
    public void initPermissions() {
        //动态授权
        requestPermissions();
    }

}
