/*
 * Room DAO for ReportInfo rows kept per user. It can insert one row, delete one row, or load every
 * row whose user_id matches.
 */
package com.tellatec.report.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.tellatec.report.room.model.ReportInfo;

import java.util.List;

@Dao
public interface ReportDao {
    @Insert
    void insert(ReportInfo reportInfo);

    @Delete
    void delete(ReportInfo reportInfo);

    /**
     * Returns an empty list when the user has no stored rows.
     */
    @Query("select * from reportinfo where user_id = :userId")
    List<ReportInfo> getByUserId(String userId);
}
