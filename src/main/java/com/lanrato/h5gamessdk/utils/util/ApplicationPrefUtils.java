package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrato.h5gamessdk.model.Account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK配置及已保存账号的读写
 */
public class ApplicationPrefUtils {

    private static final String PREF_NAME = "sq_h5_sdk_pref";
    private static final String KEY_ACCOUNTS = "sq_h5_sdk_accounts";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPref(context).edit().remove(key).apply();
    }

    /**
     * 保存账号，同名账号先移除，最新的排在最后
     */
    public static void addAccount(Context context, Account account) {
        ArrayList<Account> accounts = getAccountsList(context);
        removeByName(accounts, account.getName());
        accounts.add(account);
        saveAccounts(context, accounts);
    }

    public static void removeAccount(Context context, Account account) {
        ArrayList<Account> accounts = getAccountsList(context);
        removeByName(accounts, account.getName());
        saveAccounts(context, accounts);
    }

    public static ArrayList<Account> getAccountsList(Context context) {
        ArrayList<Account> accounts = new ArrayList<Account>();
        try {
            JSONArray array = new JSONArray(getString(context, KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                accounts.add(new Account(item.optString("name"), item.optString("pwd")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    private static void removeByName(ArrayList<Account> accounts, String name) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getName().equals(name)) {
                accounts.remove(i);
            }
        }
    }

    private static void saveAccounts(Context context, ArrayList<Account> accounts) {
        JSONArray array = new JSONArray();
        try {
            for (Account account : accounts) {
                array.put(new JSONObject().put("name", account.getName()).put("pwd", account.getPwd()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setString(context, KEY_ACCOUNTS, array.toString());
    }
}
