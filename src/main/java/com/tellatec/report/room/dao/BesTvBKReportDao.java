/*
 * Declares the Room operations for the BesTvBKReportInfo table: insert one row, delete one row by
 * its primary key, and read every row.
 */
package com.tellatec.report.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.tellatec.report.room.model.BesTvBKReportInfo;

import java.util.List;

@Dao
public interface BesTvBKReportDao {
    @Insert
    void insert(BesTvBKReportInfo reportInfo);

    @Delete
    void delete(BesTvBKReportInfo reportInfo);

    @Query("select * from bestvbkreportinfo")
    List<BesTvBKReportInfo> getAll();
}
