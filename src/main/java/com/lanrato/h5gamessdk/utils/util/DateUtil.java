/*
 * Converts between Unix seconds and milliseconds and formats dates and times in the device's
 * default time zone. hourOfDay feeds isDay and isNight, which split the day at 06:00 and 18:00.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Factor between seconds and milliseconds; getTime multiplies by it, while getUnixTime and
     * getSecond divide and truncate, e.g. 1999 ms gives 1 s.
     */
    private static final long MILLISECOND = 1000;

    public static long getTime(long unixTime) {
        return unixTime * MILLISECOND;
    }

    public static long getElapsedRealTime() {
        // Milliseconds since boot, including deep sleep and unaffected by wall-clock changes, so
        // it suits measuring intervals.
        return SystemClock.elapsedRealtime();
    }

    public static long getUnixTime() {
        return System.currentTimeMillis() / MILLISECOND;
    }

    /**
     * 时间戳转成hh:mm格式
     */
    public static String getTimeFromUnixTime(long timestamp) {
        // The input is in seconds, unlike toDateString, which takes milliseconds.
        return new SimpleDateFormat("HH:mm").format(new Date(timestamp * MILLISECOND));
    }

    public static String toDateString(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(time);
    }

    /**
     * @return 24小时制的小时, e.g. 12, 18
     */
    public static int hourOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @return 是否是白天
     */
    public static boolean isDay() {
        int hour = hourOfDay();
        // Day is hours 6 through 17, so 18:00 and later count as night, as do hours before 6.
        return 6 <= hour && hour < 18;
    }

    /**
     * 根据传入的格式来获取当前的时间
     *
     * @param formatStr "yyyy/MM/dd HH:mm:ss","yyyy:MM:dd HH:mm:ss"
     */
    public static String getCurrentDateByFormat(String formatStr) {
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(dt);
    }

    /**
     * 毫秒转化为秒
     *
     * @param millisecond 毫秒
     */
    public static long getSecond(long millisecond) {
        return millisecond / MILLISECOND;
    }

    /**
     * @return 是否是黑夜
     */
    public static boolean isNight() {
        return !isDay();
    }

}
