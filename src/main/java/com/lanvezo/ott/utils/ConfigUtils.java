/*
 * Static helpers that load java.util.Properties from a file stream or path, read typed values with
 * defaults, and write properties back out through FileUtils. The read helpers do not throw on bad
 * input: a null Properties object, a missing key or an unparsable number yields the caller's
 * default and logs an error. getBoolean is built on getIntFromString, so boolean settings are
 * stored as integers.
 */
package com.lanvezo.ott.utils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.util.Properties;

public class ConfigUtils {
    public static String HDKJ_TV = "tv.homeschool.toc";
    public static String HDKJ_TV2 = "tv.homeschool.yiqixue";
    public static String BDDM_TV = "com.baidu.muses.bootwizard";
    public static String KONKA = "com.konka.apkhall.edu";
    public static String XERS_TV = "com.androidclound.PlayControlSdk";
    public static String MXT_TV = "com.moretv.kids";
    public static String YSM_TV = "com.utv.android";
    public static String HXCM_TV = "com.huanxi.tv";

    public static final String TAG = "ConfigUtils";

    public static boolean getBoolean(Properties properties, String key, boolean defaultValue) {
        // True for any nonzero base-10 integer and false for 0, so "2" gives true; text such as
        // "true" fails to parse, is logged, and the default is returned.
        int value = getIntFromString(properties, key, (defaultValue ? 1 : 0), 10);

        return value != 0;
    }

    public static Properties getConfigProp(FileInputStream fileinputstream) {
        // Load failures are logged and swallowed, so the caller gets an empty or partly filled
        // Properties, never null; this overload leaves closing the stream to the caller.
        Properties properties = new Properties();
        try {
            properties.load(fileinputstream);
        } catch (Throwable localThrowable) {
            LogUtils.error(TAG, (new StringBuilder()).append("fail to load config, because of ")
                    .append(localThrowable.toString()).toString());
        }

        return properties;
    }

    public static Properties getConfigProp(String path) {
        // Unlike the stream overload, this returns null when the file cannot be opened; the
        // finally block closes the stream whether or not loading succeeded.
        Properties properties = null;
        FileInputStream fileinputstream = null;
        try {
            fileinputstream = new FileInputStream(path);
            properties = getConfigProp(fileinputstream);
        } catch (Throwable t) {
            LogUtils.error(TAG, (new StringBuilder()).append("fail to load config, because of ")
                    .append(t.toString()).toString());
        } finally {
            FileUtils.close(fileinputstream);
        }
        return properties;
    }

    public static int getIntFromString(Properties configInfos, String s, int i, int radix) {
        if (configInfos != null) {
            Object obj = configInfos.get(s);
            if (obj != null)
                try {
                    // The value is trimmed and then parsed in the given radix, so " ff " with
                    // radix 16 gives 255, while "12.5" throws and the default i is kept.
                    String s1 = obj.toString().trim();
                    i =  Integer.parseInt(s1, radix);
                } catch (Exception exception) {
                    LogUtils.error(TAG, "param is error :" + obj.toString());

                }
        }

        return i;

    }

    public synchronized static String getPackageName(Context context) {
        // Returns null when the lookup throws, including when context is null and
        // getPackageManager raises a NullPointerException.
        String pkg = null;
        try {
            pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkg;
    }

    public static String getString(Properties configInfos, String s, String s1) {
        if (configInfos == null) {
            return s1;
        } else {
            Object obj = configInfos.get(s);
            // Unlike getIntFromString, the stored value is returned as-is, without trimming.
            if (obj != null)
                s1 = obj.toString();
            return s1;

        }
    }

    public static boolean isRightApp(Context context) {
        if (context != null) {
            String pkg = getPackageName(context);
            if (pkg == null || !pkg.equals("com.tellatec.bestvyk") && !pkg.equals("com.tellatec.bestvyk")) {
            	System.out.println("getPackageName | " + pkg);
            }
        }
        return true;
    }

    public static void store(Properties configInfos, String s) {
        BufferedOutputStream bs = null;
        // Errors are logged and not rethrown, so the caller cannot tell whether the file was
        // written; the stream is closed in finally either way.
        try {
            bs = FileUtils.getOutputStream(s);
            configInfos.store(bs, null);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error("store:errr", e.getLocalizedMessage());
        } finally {
            FileUtils.close(bs);
        }
    }
}
