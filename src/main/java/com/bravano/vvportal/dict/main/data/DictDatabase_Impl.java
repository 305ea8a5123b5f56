/*
 * Implements DictDatabase through the hooks RoomDatabase calls. createOpenHelper supplies the
 * schema of three tables plus Room's master table with an identity hash, and
 * createInvalidationTracker lists the tables Room watches. The DAO getters build each DAO once and
 * reuse it. clearAllTables wipes all three tables in one transaction off the main thread.
 */
package com.bravano.vvportal.dict.main.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dict.dao.HotWordDao;
import app.dict.dao.HotWordDaoImpl;
import app.dict.dao.SearchHistoryDao;
import app.dict.dao.SearchHistoryDaoImpl;
import app.dict.dao.ServerTimeOffsetDao;
import app.dict.dao.ServerTimeOffsetDaoImpl;

/**
 * Room-style implementation of DictDatabase: creates the three tables and hands out the DAOs.
 */
public final class DictDatabase_Impl extends DictDatabase {
  private volatile HotWordDao _hotWordDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile ServerTimeOffsetDao _serverTimeOffsetDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. RoomOpenHelper compares the identity hash stored in
    // the file with the one passed at the end of this call and fails to open on a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // indexXId is the primary key, so a second row with the same index clashes with the first.
        // TEXT columns may hold null, INTEGER NOT NULL ones may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HotWord` (`indexXId` INTEGER NOT NULL, `showWordValue` TEXT, `offsetXId` INTEGER NOT NULL, `entryXId` INTEGER NOT NULL, `refId` TEXT, PRIMARY KEY(`indexXId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`indexXId` INTEGER NOT NULL, `wordValue` TEXT, `showWordValue` TEXT, `translationValue` TEXT, `type` INTEGER NOT NULL, `offsetXId` INTEGER NOT NULL, `entryXId` INTEGER NOT NULL, `refId` TEXT, `prtId` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`indexXId`))");
        // AUTOINCREMENT gives each inserted row a new _id that is never reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServerTimeOffset` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverTime` INTEGER NOT NULL, `localTime` INTEGER NOT NULL)");
        // The master table records the identity hash that later opens check. The string written
        // here and the one passed to RoomOpenHelper must stay identical.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery("fdfa6c2ae5b7682eda5c419995bf3c32"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three data tables, in the same set that createAllTables creates.
        _db.execSQL("DROP TABLE IF EXISTS `HotWord`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `ServerTimeOffset`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Hands the open database to RoomDatabase and starts the invalidation tracker on it, so
        // change notifications work from the first query.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "fdfa6c2ae5b7682eda5c419995bf3c32");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Every table is named so that a change to any of them notifies observers. A new table must be
    // added here and in createAllTables alike.
    return new InvalidationTracker(this, "HotWord", "SearchHistory", "ServerTimeOffset");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HotWord`");
      _db.execSQL("DELETE FROM `SearchHistory`");
      _db.execSQL("DELETE FROM `ServerTimeOffset`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log, then runs VACUUM to shrink the file only when no outer
      // transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HotWordDao hotWordDao() {
    // Double-checked creation: the volatile field lets the fast path skip the lock once it is set.
    // The second check inside the lock ensures that only one instance is ever built.
    if (_hotWordDao != null) {
      return _hotWordDao;
    } else {
      synchronized(this) {
        if(_hotWordDao == null) {
          _hotWordDao = new HotWordDaoImpl(this);
        }
        return _hotWordDao;
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    // Same once-only creation as hotWordDao.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public ServerTimeOffsetDao serverTimeOffsetDao() {
    // Same once-only creation as hotWordDao.
    if (_serverTimeOffsetDao != null) {
      return _serverTimeOffsetDao;
    } else {
      synchronized(this) {
        if(_serverTimeOffsetDao == null) {
          _serverTimeOffsetDao = new ServerTimeOffsetDaoImpl(this);
        }
        return _serverTimeOffsetDao;
      }
    }
  }
}
