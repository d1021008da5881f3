/*
 * Keeps process-wide static state for the logging SDK: the application context, app id, debug
 * flag, start time and a sorted map of base parameters. init must run before the database helpers
 * and page logging use these fields, because they read mCtx, appid_Md5, appStartTime and the base
 * parameters from here. A nested class supplies database naming constants.
 */
package com.lanvezo.blog;

import android.content.Context;
import android.text.TextUtils;

import com.lanvezo.blog.util.BestvMac;
import com.lanvezo.blog.util.DeviceUtil;
import com.lanvezo.blog.util.LogUtil;
import com.lanvezo.blog.util.PackageUtils;

import java.util.Map;
import java.util.TreeMap;

public class BGlobal {
    public static final String TAG = "BLogSDk";
    public static Context mCtx;
    public static boolean isDebug;
    public static String appid="";
    public static String appid_Md5="";
    public static long appStartTime;
    public static String sdk_version= "110";

    /**
     * A TreeMap keeps keys in sorted order. getBaseParams hands out this same instance, so callers
     * see later changes and can alter it.
     */
    private static Map<String,String> baseParams=new TreeMap<>();

    public static boolean isInit=true;

    public static Map<String,String> getBaseParams(){
        return baseParams;
    }

    public static void init(Context ctx, String channelid, String app_id, String deviceid, boolean debug) {
        isInit=true;
        mCtx = ctx;
        appid = app_id;
        appStartTime = System.currentTimeMillis();
        isDebug = debug;

        // Device id fallback: a caller-supplied id wins. Otherwise the MAC string is used with
        // every punctuation character removed, e.g. aa:bb:cc becomes aabbcc. If that is empty too,
        // DeviceUtil's id is used.
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = BestvMac.getMac(mCtx).replaceAll("\\p{Punct}", "");
            if (TextUtils.isEmpty(deviceid)) deviceid = DeviceUtil.getDeviceId();
        }
        LogUtil.e("sss init macAd=" + deviceid);

        baseParams.put("app_id", app_id);
        baseParams.put("channel_id", channelid);
        // The same resolved id fills both devices_id and mac.
        baseParams.put("devices_id", deviceid);
        baseParams.put("mac", deviceid);

        baseParams.put("sdk_ver", BGlobal.sdk_version);
        baseParams.put("app_name", PackageUtils.getAppName(mCtx));
        baseParams.put("app_package_name", PackageUtils.getPackageName(mCtx));
        baseParams.put("app_ver", "" + PackageUtils.getVersionCode(mCtx));
        baseParams.put("phone_os", DeviceUtil.getOS());
        baseParams.put("phone_brand", DeviceUtil.getDeviceBrand());
        baseParams.put("phone_model", DeviceUtil.getDeviceModel());
        // app_start_time is in whole seconds while app_session_id keeps raw milliseconds, e.g.
        // 5123 ms gives "5" and "5123".
        baseParams.put("app_start_time", appStartTime / 1000 + "");
        baseParams.put("app_session_id",appStartTime+"");


    }

    public static class DBConstant {
        public final static String action_name = "logkey";
        public final static String action_value = "data";
        public final static String base_db_name = "_bestv.db";
        public final static String tab_name = "bLogdata";
        /**
         * Both SQLite helpers pass this as their schema version. Raising it makes SQLiteOpenHelper
         * call their onUpgrade, which drops the stored rows.
         */
        public static int db_version=1;
    }
}
