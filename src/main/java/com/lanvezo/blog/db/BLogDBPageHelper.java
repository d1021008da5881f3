/*
 * Opens a separate SQLite database for page and session events, with the same key and data columns
 * plus an app_session_id primary key. Like the log helper, it shares one lazy instance, names its
 * file from BGlobal.appid_Md5, and needs BGlobal.mCtx set beforehand.
 */
package com.lanvezo.blog.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvezo.blog.BGlobal;

public class BLogDBPageHelper extends SQLiteOpenHelper {
    private static final String base_db_name = "app_page.db";
    private static BLogDBPageHelper bLogDBPageHelper;
    protected final static String action_name = "logkey";
    protected final static String action_value = "data";
    protected final static String tab_name = "pagedb";
    protected final static String session = "app_session_id";
    public static BLogDBPageHelper getInstance() {
        if (bLogDBPageHelper == null) bLogDBPageHelper = new BLogDBPageHelper();
        return bLogDBPageHelper;
    }
    public BLogDBPageHelper() {
        super(BGlobal.mCtx, BGlobal.appid_Md5+base_db_name, null, BGlobal.DBConstant.db_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With app_session_id as primary key, a replace call overwrites the row that has the same
        // id instead of adding a second one.
        String data = "create table " + tab_name + " (" + action_name + " text not null, " + action_value + " text not null,"+session+" text not null primary key"+ ")";
        db.execSQL(data);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + tab_name);
        onCreate(db);
    }
}
