/*
 * Reads and writes the read_log table for one user at a time. insert replaces any row that clashes
 * on the key, and both queries return rows newest first by readTime.
 */
package com.bravano.vvportal.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import bookmodel.PageReadLog;

/**
 * The read log: one row per user and book, with the time it was last read.
 */
@Dao
public interface ReadLogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PageReadLog log);

    @Query("DELETE FROM read_log WHERE userId = :userId")
    void deleteAll(int userId);

    /**
     * Removes the rows matching one user, book and company; deleteAll instead clears every row of
     * the user.
     */
    @Query("DELETE FROM read_log WHERE userId = :userId AND bookId = :bookId AND companyId = :companyId")
    void delete(int userId, int bookId, int companyId);

    /**
     * Same order as queryAll but limited to one companyId.
     */
    @Query("SELECT * FROM read_log WHERE userId = :userId AND companyId = :companyId ORDER BY readTime DESC")
    List<PageReadLog> queryByApp(int userId, int companyId);

    @Query("SELECT * FROM read_log WHERE userId = :userId ORDER BY readTime DESC")
    List<PageReadLog> queryAll(int userId);
}
