/*
 * Implements BesTvBKReportDao on the shared RoomDatabase. The constructor prepares one insertion
 * and one deletion statement adapter. insert and delete each run their adapter inside a
 * transaction. getAll runs a plain query and maps every cursor row to a BesTvBKReportInfo.
 */
package com.tellatec.report.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tellatec.report.room.model.BesTvBKReportInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BesTvBKReportDao_Impl implements BesTvBKReportDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter __insertionAdapterOfBesTvBKReportInfo;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBesTvBKReportInfo;

    public BesTvBKReportDao_Impl(RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfBesTvBKReportInfo = new EntityInsertionAdapter<BesTvBKReportInfo>(db) {
            @Override
            public String createQuery() {
                // nullif turns a uid of 0 into NULL so SQLite picks the next AUTOINCREMENT id. An
                // object whose uid is 0 gets, say, 5, while a nonzero uid that already exists
                // makes OR ABORT fail with a constraint error.
                return "INSERT OR ABORT INTO `BesTvBKReportInfo`(`uid`,`data`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BesTvBKReportInfo value) {
                stmt.bindLong(1, value.uid);
                if (value.data == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.data);
                }
            }
        };
        this.__deletionAdapterOfBesTvBKReportInfo = new EntityDeletionOrUpdateAdapter<BesTvBKReportInfo>(db) {
            @Override
            public String createQuery() {
                // Only uid is matched, so the data field of the passed object is ignored. A uid
                // with no row deletes nothing.
                return "DELETE FROM `BesTvBKReportInfo` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BesTvBKReportInfo value) {
                stmt.bindLong(1, value.uid);
            }
        };
    }

    @Override
    public void insert(BesTvBKReportInfo reportInfo) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back before the exception leaves this method.
        db.beginTransaction();
        try {
            __insertionAdapterOfBesTvBKReportInfo.insert(reportInfo);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(BesTvBKReportInfo reportInfo) {
        db.beginTransaction();
        try {
            __deletionAdapterOfBesTvBKReportInfo.handle(reportInfo);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<BesTvBKReportInfo> getAll() {
        final String _sql = "select * from bestvbkreportinfo";
        // The statement comes from a shared pool and has no arguments. The finally block closes
        // the cursor and returns the statement to the pool even when reading fails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final List<BesTvBKReportInfo> _result = new ArrayList<BesTvBKReportInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BesTvBKReportInfo _item;
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                // The constructor takes only data, so uid is copied onto the item afterwards. Row
                // order is whatever SQLite returns, since the query has no ORDER BY.
                _item = new BesTvBKReportInfo(_tmpData);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item.uid = _tmpUid;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
