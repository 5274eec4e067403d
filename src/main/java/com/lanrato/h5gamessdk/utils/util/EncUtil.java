/*
 * URL-encodes the input as UTF-8, lowers each character code by a random offset from 1 to 9 and
 * writes it as a decimal number plus a dot, appends a trailer derived from the offset, then
 * Base64-encodes the result on one line. Null or empty input, or any exception, yields an empty
 * string.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Random;

public class EncUtil {


    private static final boolean isDebug = false;

    private static void writeLog(String tag, String log) {
    }

    public static String enc(String info) {
        String encResult = "";
        if (android.text.TextUtils.isEmpty(info)) {
            return encResult;
        }
        try {
            int min = 1;
            int max = 9;
            //生成1到9的随机数字
            Random random = new Random();
            // nextInt(9) gives 0 to 8, so the modulo leaves it unchanged and adding 1 gives 1 to
            // 9.
            int offset = random.nextInt(max) % (max - min + 1) + min;
            writeLog("offset", offset + "");

            writeLog("info", info + "");
            //按utf8进行URL编码
            String urlEncoded = URLEncoder.encode(info, "UTF-8");
            writeLog("urlEncoded", urlEncoded + "");

            StringBuilder codes = new StringBuilder();
            for (char c : urlEncoded.toCharArray()) {
                int shifted = c - offset;
                codes.append(shifted).append(".");
            }
            String shiftedCodes = codes.toString();
            writeLog("shiftedCodes", shiftedCodes);

            // The trailer is the offset digit's character code plus 50, e.g. offset 3 gives 51 +
            // 50 = 101, so input "a" becomes "94.101" before Base64.
            int offsetCode = String.valueOf(offset).charAt(0) + 50;
            writeLog("offsetCode", String.valueOf(offsetCode));

            String encoded = codes.append(offsetCode).toString();
            writeLog("encoded", encoded);

            encResult = Base64.encodeToString(encoded.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeLog("encResult", encResult);

        return encResult;
    }

}
