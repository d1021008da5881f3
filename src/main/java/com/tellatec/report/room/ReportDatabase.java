/*
 * Declares the Room database over the ReportInfo and BesTvBKReportInfo tables at schema version 2,
 * and hands out one shared instance, built lazily under a lock, from which callers get the two
 * DAOs.
 */
package com.tellatec.report.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tellatec.report.room.dao.BesTvBKReportDao;
import com.tellatec.report.room.dao.ReportDao;
import com.tellatec.report.room.model.BesTvBKReportInfo;
import com.tellatec.report.room.model.ReportInfo;

/**
 * 操作数据库
 */
@Database(entities = { ReportInfo.class, BesTvBKReportInfo.class }, version = 2)
public abstract class ReportDatabase extends RoomDatabase {
    public abstract ReportDao getReportDao();
    public abstract BesTvBKReportDao getBesTvBKReportDao();

    private static ReportDatabase instance = null;
    private static final Object lock = new Object();

    public static ReportDatabase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // Uses the application context so the cached instance keeps no Activity alive.
                // Destructive fallback drops all stored rows when the version changes without a
                // migration.
                instance = Room.databaseBuilder(context.getApplicationContext(), ReportDatabase.class, "report.db")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return instance;
        }
    }
}
