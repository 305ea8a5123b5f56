package com.bravano.vvportal.dict.main.data;

import androidx.room.RoomDatabase;

import app.dict.dao.HotWordDao;
import app.dict.dao.SearchHistoryDao;
import app.dict.dao.ServerTimeOffsetDao;

/**
 * The dictionary's database with the HotWord, SearchHistory and ServerTimeOffset tables;
 * Room.databaseBuilder finds DictDatabase_Impl beside it.
 */
public abstract class DictDatabase extends RoomDatabase {
  /**
   * DictDatabase_Impl implements these; each returns one DAO instance per database, built on first
   * call.
   */
  public abstract HotWordDao hotWordDao();

  public abstract SearchHistoryDao searchHistoryDao();

  public abstract ServerTimeOffsetDao serverTimeOffsetDao();
}
