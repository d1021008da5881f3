package com.tellatec.report.room.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity: one progress report that could not be sent, kept per user.
 */
@Entity
public class ReportInfo {
    @PrimaryKey(autoGenerate = true)
    public int uid;
    @ColumnInfo(name = "user_id")
    public String userId;
    @ColumnInfo
    public String data;

    public ReportInfo(String userId, String data) {
        this.userId = userId;
        this.data = data;
    }
}
