/*
 * Records page and session events in the page database, keeping one row per event key and session.
 * onUIHidden snapshots the base parameters with the current time and session lifetime under the
 * key onUIHidden. getAppExit later returns one such row relabelled appExit and deletes every
 * onUIHidden row. Values are strings produced by ModelUtil.getJson from the map.
 */
package com.lanvezo.blog.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvezo.blog.BGlobal;
import com.lanvezo.blog.util.LogUtil;
import com.lanvezo.blog.util.ModelUtil;

import java.util.Map;
import java.util.TreeMap;

public class PageDBUtil {
    private static final SQLiteDatabase pageDB = BLogDBPageHelper.getInstance().getWritableDatabase();
    public static String TB_NAME = BLogDBPageHelper.tab_name;
    public static String actionName = BLogDBPageHelper.action_name;
    public static String actionValue = BLogDBPageHelper.action_value;


    public static Map<String, String> getAppExit() {
        Map<String, String> maps = new TreeMap<>();
        try {
            // The result is an empty map when no row matches. If several rows match, only the
            // first is returned, yet the delete below removes them all, so each stored record is
            // handed out at most once.
            Cursor cursor = pageDB.query(TB_NAME, null, actionName + "=?", new String[]{"onUIHidden"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(actionValue));
                    maps.put(actionName, "appExit");
                    maps.put(actionValue, data);
                }
                cursor.close();
            }
            pageDB.delete(TB_NAME, actionName + "=?", new String[]{"onUIHidden"});

        } catch (Exception e) {
            LogUtil.e(e.toString());
        }


        return maps;
    }


    public static void onUIHidden() {
        Map<String, String> map = new TreeMap<>();
        map.putAll(BGlobal.getBaseParams());
        map.put("log_time", "" + (System.currentTimeMillis() / 1000));
        // Lifetime in whole seconds since BGlobal.appStartTime, e.g. 125400 ms elapsed gives 125.
        map.put("app_live_time", "" + (System.currentTimeMillis() - BGlobal.appStartTime) / 1000);
        saveData("onUIHidden",map);
    }

    public static void saveData(String key, Map<String, String> map) {
        pageDB.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(actionName, key);
            values.put(actionValue, ModelUtil.getJson(map));
            // 同一会话的同一key只保留一条记录
            values.put(BLogDBPageHelper.session, key+"_"+(map.containsKey(BLogDBPageHelper.session)?map.get(BLogDBPageHelper.session):BGlobal.appStartTime+""));
            pageDB.replace(TB_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pageDB.setTransactionSuccessful();
            pageDB.endTransaction();

        }
    }


}
