/*
 * Builds the wlan0 hardware address as colon-separated uppercase hex by walking the system's
 * network interfaces. It returns on the first interface named wlan0, ignoring case. It gives an
 * empty string when no such interface exists, when it has no address, or when enumeration throws.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtil {

    /**
     * 读取wlan0的MAC地址，读不到时返回空字符串
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02X prints a byte as unsigned, so -1 becomes FF; six bytes give 17
                    // characters once the trailing colon is removed below.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
