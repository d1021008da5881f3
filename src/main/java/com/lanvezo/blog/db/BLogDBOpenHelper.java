/*
 * Opens the SQLite database of log entries, stored as key and data text pairs in a file named from
 * BGlobal.appid_Md5 plus a fixed suffix. One lazily created instance is shared. The constructor
 * reads BGlobal.mCtx, so BGlobal.init must have supplied a context first.
 */
package com.lanvezo.blog.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvezo.blog.BGlobal;

public class BLogDBOpenHelper extends SQLiteOpenHelper {
    private static final String base_db_name = "_bestv.db";
    private static BLogDBOpenHelper bLogDBOpenHelper;
    protected final static String action_name = "logkey";
    protected final static String action_value = "data";
    protected final static String tab_name = "bLogdata";
    public static BLogDBOpenHelper getInstance() {
        if (bLogDBOpenHelper == null) bLogDBOpenHelper = new BLogDBOpenHelper();
        return bLogDBOpenHelper;
    }
    public BLogDBOpenHelper() {
        super(BGlobal.mCtx, BGlobal.appid_Md5+base_db_name, null, BGlobal.DBConstant.db_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String data = "create table " + tab_name + " (" + action_name + " text not null, " + action_value + " text not null" + ")";
        db.execSQL(data);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade discards all stored rows rather than migrating them.
        db.execSQL("drop table if exists " + tab_name);
        onCreate(db);
    }
}
