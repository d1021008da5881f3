/*
 * Concrete ReportDatabase that tells Room how to create, check and open the report schema.
 * createOpenHelper wraps a delegate in a RoomOpenHelper. On a fresh file the delegate creates both
 * entity tables plus room_master_table. After migrations it checks the live tables against the
 * expected columns. On open it stores the database and starts invalidation tracking before running
 * registered callbacks. Each DAO getter builds its DAO once, lazily, and shares it afterwards.
 */
package com.tellatec.report.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tellatec.report.room.dao.BesTvBKReportDao;
import com.tellatec.report.room.dao.BesTvBKReportDao_Impl;
import com.tellatec.report.room.dao.ReportDao;
import com.tellatec.report.room.dao.ReportDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDatabase_Impl extends ReportDatabase {
    // Volatile so a DAO assigned inside the synchronized block of its getter is visible to threads
    // reading it on the unlocked fast path. The same holds for the field below.
    private volatile ReportDao reportDao;

    private volatile BesTvBKReportDao besTvBKReportDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version, 2, matches the @Database version. The first string after the
        // delegate is the same hash that createAllTables writes into room_master_table, and
        // RoomOpenHelper checks the stored value against it.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // uid is an AUTOINCREMENT key, so SQLite does not reuse an id after its row is
                // deleted. user_id and data may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportInfo` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `data` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BesTvBKReportInfo` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps one row at that id, so running this again overwrites the
                // stored hash instead of failing.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"613e58ecedbbc2e45e0276939c07baab\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped. room_master_table stays, and its hash is
                // rewritten when the tables are created again.
                _db.execSQL("DROP TABLE IF EXISTS `ReportInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `BesTvBKReportInfo`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks may be null, so it is checked before looping. Its entries run in list order.
                if (ReportDatabase_Impl.this.mCallbacks != null) {
                    int _size = ReportDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ReportDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Assigned first, so anything called next that reads mDatabase sees this database.
                ReportDatabase_Impl.this.mDatabase = _db;
                ReportDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ReportDatabase_Impl.this.mCallbacks != null) {
                    int _size = ReportDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ReportDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after migrations. It describes each table as expected and compares that with
            // TableInfo.read from the live file. Any difference in columns, types, nullability,
            // primary key, foreign keys or indices throws IllegalStateException holding both
            // descriptions.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsReportInfo = new HashMap<String, TableInfo.Column>(3);
                // The arguments are name, type affinity, not-null flag and primary-key position.
                // uid is position 1, and 0 marks a column outside the key.
                _columnsReportInfo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
                _columnsReportInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsReportInfo.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReportInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReportInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReportInfo = new TableInfo("ReportInfo", _columnsReportInfo, _foreignKeysReportInfo, _indicesReportInfo);
                final TableInfo _existingReportInfo = TableInfo.read(_db, "ReportInfo");
                if (!_infoReportInfo.equals(_existingReportInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle ReportInfo(com.tellatec.report.room.model.ReportInfo).\n"
                            + " Expected:\n" + _infoReportInfo + "\n"
                            + " Found:\n" + _existingReportInfo);
                }

                final HashMap<String, TableInfo.Column> _columnsBesTvBKReportInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsBesTvBKReportInfo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
                _columnsBesTvBKReportInfo.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBesTvBKReportInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBesTvBKReportInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBesTvBKReportInfo = new TableInfo("BesTvBKReportInfo", _columnsBesTvBKReportInfo, _foreignKeysBesTvBKReportInfo, _indicesBesTvBKReportInfo);
                final TableInfo _existingBesTvBKReportInfo = TableInfo.read(_db, "BesTvBKReportInfo");
                if (!_infoBesTvBKReportInfo.equals(_existingBesTvBKReportInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle BesTvBKReportInfo(com.tellatec.report.room.model.BesTvBKReportInfo).\n"
                            + " Expected:\n" + _infoBesTvBKReportInfo + "\n"
                            + " Found:\n" + _existingBesTvBKReportInfo);
                }
            }
        }, "613e58ecedbbc2e45e0276939c07baab", "6d2e537617f4440da9e49221b6be5ae3");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Creating the helper does not open the file. The callback runs when a readable or
        // writable database is first requested.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both table names are registered so writes through either DAO notify observers watching
        // those tables.
        return new InvalidationTracker(this, "ReportInfo","BesTvBKReportInfo");
    }

    @Override
    public void clearAllTables() {
        // Rows are deleted but the tables remain, and because the keys use AUTOINCREMENT, ids
        // already handed out are not reused afterwards.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        _db.execSQL("DELETE FROM `ReportInfo`");
        _db.execSQL("DELETE FROM `BesTvBKReportInfo`");
    }

    @Override
    public BesTvBKReportDao getBesTvBKReportDao() {
        // Double-checked locking. The first call finds null, locks this database, builds
        // BesTvBKReportDao_Impl once and returns it. Later calls return the field without locking,
        // and a thread that loses the race finds it already set inside the lock.
        if (besTvBKReportDao != null) {
            return besTvBKReportDao;
        } else {
            synchronized(this) {
                if(besTvBKReportDao == null) {
                    besTvBKReportDao = new BesTvBKReportDao_Impl(this);
                }
                return besTvBKReportDao;
            }
        }
    }

    @Override
    public ReportDao getReportDao() {
        // Same lazy pattern, locked on the same monitor, so the two getters do not build their
        // DAOs at the same time.
        if (reportDao != null) {
            return reportDao;
        } else {
            synchronized(this) {
                if(reportDao == null) {
                    reportDao = new ReportDao_Impl(this);
                }
                return reportDao;
            }
        }
    }
}
