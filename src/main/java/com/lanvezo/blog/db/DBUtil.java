/*
 * Stores and reads log entries in the table managed by BLogDBOpenHelper, each entry being a map
 * holding a logkey string and a data string. The writable database is opened once when the class
 * loads, so BGlobal's context and appid_Md5 must be in place before any method here runs. Entries
 * are saved singly or in batches, read back all together, or cleared.
 */
package com.lanvezo.blog.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvezo.blog.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DBUtil {
    /**
     * Opened during class initialization, so a failure here surfaces as an initialization error on
     * first use of DBUtil.
     */
    private  final static SQLiteDatabase db = BLogDBOpenHelper.getInstance().getWritableDatabase();
  public static   String TB_NAME = BLogDBOpenHelper.tab_name;
  public static   String actionName = BLogDBOpenHelper.action_name;
  public static   String actionValue = BLogDBOpenHelper.action_value;

    //清空当前表
    public static void clearDbData() {
        try {

            db.delete(TB_NAME, null, null);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    //获取数据库数据
    public static List<Map<String, String>> getAllData() {
        // The list is returned whether rows exist or not, and is empty when the table is empty or
        // the query throws. No ORDER BY is given, so row order is up to SQLite.
        List<Map<String, String>> lists = new ArrayList<>();
        try {
            Cursor cursor = db.query(TB_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Map<String, String> map = new TreeMap<>();
                    String logkey = cursor.getString(cursor.getColumnIndex(actionName));
                    String data = cursor.getString(cursor.getColumnIndex(actionValue));

                    map.put(actionName, logkey);
                    map.put(actionValue, data);
                    lists.add(map);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }


        return lists;
    }

    public static void save2DB(Map<String, String> map) {
        db.beginTransaction();
        try {
            ContentValues value = new ContentValues();
            // A missing key yields a null value. Since both columns are NOT NULL, SQLite rejects
            // such a row, and insert then returns -1 instead of throwing.
            value.put(actionName, map.get(actionName));
            value.put(actionValue, map.get(actionValue));

            db.insert(TB_NAME, null, value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }

    public static void save2DBs(List<Map<String, String>> mapList) {
        db.beginTransaction();
        try {
            // The input is copied and then cleared before any insert, so the caller's list is
            // emptied even if an insert later throws. All rows share one transaction.
            List<Map<String, String>> tempMapList = new ArrayList<>();
            for (Map<String, String> map : mapList) {
                tempMapList.add(map);
            }
            mapList.clear();

            for (Map<String, String> map : tempMapList) {
                ContentValues value = new ContentValues();
                value.put(actionName, map.get(actionName));
                value.put(actionValue, map.get(actionValue));

                db.insert(TB_NAME, null, value);

            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }


}
