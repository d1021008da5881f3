/*
 * Implements ReportDao on the shared RoomDatabase for ReportInfo rows tagged with a user id.
 * Inserts and deletes go through statement adapters wrapped in a transaction. getByUserId binds
 * the id into a pooled query and maps each matching row back to a ReportInfo.
 */
package com.tellatec.report.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tellatec.report.room.model.ReportInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ReportDao_Impl implements ReportDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter __insertionAdapterOfReportInfo;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReportInfo;

    public ReportDao_Impl(RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfReportInfo = new EntityInsertionAdapter<ReportInfo>(db) {
            @Override
            public String createQuery() {
                // As in BesTvBKReportDao_Impl, nullif lets a uid of 0 take the next AUTOINCREMENT
                // id, while a uid already in the table aborts the insert with a constraint error.
                return "INSERT OR ABORT INTO `ReportInfo`(`uid`,`user_id`,`data`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportInfo value) {
                stmt.bindLong(1, value.uid);
                // A null userId or data is stored as SQL NULL, which the nullable columns allow.
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userId);
                }
                if (value.data == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.data);
                }
            }
        };
        this.__deletionAdapterOfReportInfo = new EntityDeletionOrUpdateAdapter<ReportInfo>(db) {
            @Override
            public String createQuery() {
                // Rows are matched on uid alone; the userId and data of the passed object play no
                // part.
                return "DELETE FROM `ReportInfo` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportInfo value) {
                stmt.bindLong(1, value.uid);
            }
        };
    }

    @Override
    public void insert(ReportInfo reportInfo) {
        // Insert and delete commit only if the adapter call returns normally; otherwise
        // endTransaction rolls back.
        db.beginTransaction();
        try {
            __insertionAdapterOfReportInfo.insert(reportInfo);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(ReportInfo reportInfo) {
        db.beginTransaction();
        try {
            __deletionAdapterOfReportInfo.handle(reportInfo);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<ReportInfo> getByUserId(String userId) {
        final String _sql = "select * from reportinfo where user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binding null gives user_id = NULL, which SQL never treats as true. A null userId
        // therefore returns an empty list, even when rows with a NULL user_id exist.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            // The list is sized to the row count up front; no match yields an empty list, not
            // null.
            final List<ReportInfo> _result = new ArrayList<ReportInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReportInfo _item;
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                // userId and data go through the constructor, and uid, read with getInt, is set
                // afterwards.
                _item = new ReportInfo(_tmpUserId,_tmpData);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item.uid = _tmpUid;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released back to the pool even if a column
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
