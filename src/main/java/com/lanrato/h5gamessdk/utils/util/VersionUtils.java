/*
 * Compares the device API level with a given one; asking for 21 on a level-23 device returns true.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.os.Build;

public class VersionUtils {

    /**
     * 当前系统版本是否不低于指定的API版本
     */
    public static boolean isUpOrEqualVersion(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
