package com.lanrato.h5gamessdk.utils.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Random;

public class EncUtil {


    private static final boolean isDebug = false;

    private static void writeLog(String tag, String log) {
    }

    public static String enc(String info) {
        String info_enc_result = "";
        if (android.text.TextUtils.isEmpty(info)) {
            return info_enc_result;
        }
        try {
            int min = 1;
            int max = 9;
            //生成1到9的随机数字
            Random random = new Random();
            int random_1 = random.nextInt(max) % (max - min + 1) + min;
            writeLog("random_1", random_1 + "");

            writeLog("info_2", info + "");
            //按utf8进行URL编码
            String info_enc_3 = URLEncoder.encode(info, "UTF-8");
            writeLog("info_enc_3", info_enc_3 + "");

            StringBuilder str_tmp = new StringBuilder();
            for (char char_tmp_4 : info_enc_3.toCharArray()) {
                int chat_new_5 = char_tmp_4 - random_1;
                str_tmp.append(chat_new_5).append(".");
            }
            String str_5 = str_tmp.toString();
            writeLog("str_5", str_5);

            int char_7 = (int) String.valueOf(random_1).charAt(0) + 50;
            writeLog("char_7", String.valueOf(char_7));

            String str_8 = str_tmp.append(char_7).toString();
            writeLog("str_8", str_8);

            info_enc_result = Base64.encodeToString(str_8.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeLog("info_enc_result", info_enc_result);

        return info_enc_result;
    }

}
