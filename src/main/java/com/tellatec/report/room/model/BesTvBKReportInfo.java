/*
 * Stores one string payload per row in a Room table, keyed by an integer uid primary key.
 */
package com.tellatec.report.room.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BesTvBKReportInfo {
    @PrimaryKey
    public int uid;
    @ColumnInfo
    public String data;

    public BesTvBKReportInfo(String data) {
        this.data = data;
    }
}
