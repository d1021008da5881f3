/*
 * Wraps a private SharedPreferences file named by BGlobal.appid_Md5. Until init succeeds, getValue
 * logs and returns an empty string, and setValue only logs.
 */
package com.lanvezo.blog.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvezo.blog.BGlobal;
import com.lanvezo.blog.util.LogUtil;

public class InfoUtil {
    private static SharedPreferences sharedPreferences;

    public static void init(Context ctx) {
        try {
            sharedPreferences = ctx.getSharedPreferences(BGlobal.appid_Md5, Context.MODE_PRIVATE);
        } catch (Exception e) {

        }
    }


    protected static String getValue(String key) {
        try {
            // An absent key also reads as an empty string, so a stored empty value looks the same
            // as a missing one.
            String data = sharedPreferences.getString(key, "");
            return data;
        } catch (Exception e) {
            LogUtil.e("getValue error");
        }

        return "";
    }

    protected static void setValue(String key, String data) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, data);
            edit.commit();
        } catch (Exception e) {
            LogUtil.e("setValue error");
        }
    }





}
