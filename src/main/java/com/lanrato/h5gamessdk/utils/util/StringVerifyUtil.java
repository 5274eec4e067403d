/*
 * Null-or-empty checks; a string of only spaces counts as not empty.
 */
package com.lanrato.h5gamessdk.utils.util;

public class StringVerifyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
