/*
 * Persists SearchHistory rows through Room. It also derives HotWord objects from those same rows.
 * The constructor prepares one insertion adapter and two reusable DELETE statements. Writes run
 * inside a transaction that rolls back if the statement throws. Reads compile a query per call and
 * map cursor rows into new objects. getAll reads columns by name. getHotWords reads them by
 * position, so it depends on the order of its own SELECT list. Every method checks that it is not
 * inside a suspending transaction and releases its cursor or statement in a finally block.
 */
package app.dict.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.dict.main.data.bean.HotWord;
import com.bravano.vvportal.dict.main.data.bean.SearchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIndex;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused, so each insert skips recompiling the ten-column statement.
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a constraint conflict into an overwrite of the stored row. This lets a
        // repeated search update its entry rather than fail.
        return "INSERT OR REPLACE INTO `SearchHistory` (`indexXId`,`wordValue`,`showWordValue`,`translationValue`,`type`,`offsetXId`,`entryXId`,`refId`,`prtId`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        stmt.bindLong(1, value.getIndexXId());
        // Each nullable String is bound as SQL NULL when absent, because bindString does not
        // accept null.
        if (value.getWordValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWordValue());
        }
        if (value.getShowWordValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShowWordValue());
        }
        if (value.getTranslationValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTranslationValue());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getOffsetXId());
        stmt.bindLong(7, value.getEntryXId());
        if (value.getRefId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRefId());
        }
        if (value.getPrtId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrtId());
        }
        // time is bound as a long, and getAll sorts on it.
        stmt.bindLong(10, value.getTime());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The always-true condition matches every row, so this empties the table.
        final String _query = "DELETE FROM SearchHistory WHERE 1 = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled with the caller's index in deleteByIndex.
        final String _query = "DELETE FROM SearchHistory WHERE indexXId = ?";
        return _query;
      }
    };
  }

  /**
   * Empty because no column needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clearAll() {
    // Blocks the calling thread, so it must not be called from within a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement goes back for reuse only after the transaction has ended.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<SearchHistory> getAll() {
    // Newest first, because time is sorted descending. Rows with equal time come back in no set
    // order.
    final String _sql = "SELECT * FROM SearchHistory ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Column positions are looked up by name, so the mapping does not depend on the table's column
    // order.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIndexXId = CursorUtil.getColumnIndexOrThrow(_cursor, "indexXId");
      final int _cursorIndexOfWordValue = CursorUtil.getColumnIndexOrThrow(_cursor, "wordValue");
      final int _cursorIndexOfShowWordValue = CursorUtil.getColumnIndexOrThrow(_cursor, "showWordValue");
      final int _cursorIndexOfTranslationValue = CursorUtil.getColumnIndexOrThrow(_cursor, "translationValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOffsetXId = CursorUtil.getColumnIndexOrThrow(_cursor, "offsetXId");
      final int _cursorIndexOfEntryXId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryXId");
      final int _cursorIndexOfRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "refId");
      final int _cursorIndexOfPrtId = CursorUtil.getColumnIndexOrThrow(_cursor, "prtId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is sized from the row count. An empty table yields an empty list, not null.
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchHistory _item;
        final int _tmpIndexXId;
        _tmpIndexXId = _cursor.getInt(_cursorIndexOfIndexXId);
        final String _tmpWordValue;
        // A NULL column becomes a null field rather than being read through getString.
        if (_cursor.isNull(_cursorIndexOfWordValue)) {
          _tmpWordValue = null;
        } else {
          _tmpWordValue = _cursor.getString(_cursorIndexOfWordValue);
        }
        final String _tmpShowWordValue;
        if (_cursor.isNull(_cursorIndexOfShowWordValue)) {
          _tmpShowWordValue = null;
        } else {
          _tmpShowWordValue = _cursor.getString(_cursorIndexOfShowWordValue);
        }
        final String _tmpTranslationValue;
        if (_cursor.isNull(_cursorIndexOfTranslationValue)) {
          _tmpTranslationValue = null;
        } else {
          _tmpTranslationValue = _cursor.getString(_cursorIndexOfTranslationValue);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpOffsetXId;
        _tmpOffsetXId = _cursor.getInt(_cursorIndexOfOffsetXId);
        final int _tmpEntryXId;
        _tmpEntryXId = _cursor.getInt(_cursorIndexOfEntryXId);
        final String _tmpRefId;
        if (_cursor.isNull(_cursorIndexOfRefId)) {
          _tmpRefId = null;
        } else {
          _tmpRefId = _cursor.getString(_cursorIndexOfRefId);
        }
        final String _tmpPrtId;
        if (_cursor.isNull(_cursorIndexOfPrtId)) {
          _tmpPrtId = null;
        } else {
          _tmpPrtId = _cursor.getString(_cursorIndexOfPrtId);
        }
        final long _tmpTime;
        // Read as a long, matching how it is bound on insert.
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item = new SearchHistory(_tmpIndexXId,_tmpWordValue,_tmpShowWordValue,_tmpTranslationValue,_tmpType,_tmpOffsetXId,_tmpEntryXId,_tmpRefId,_tmpPrtId,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final SearchHistory history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, the transaction is never marked successful and endTransaction rolls the
      // insert back.
      __insertionAdapterOfSearchHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HotWord> getHotWords() {
    // Reuses history rows as HotWord objects by selecting only the five columns HotWord has. Only
    // rows with type 0 qualify. At most 30 rows return, and with no ORDER BY, which 30 is not
    // fixed.
    final String _sql = "SELECT indexXId, showWordValue, offsetXId, entryXId, refId FROM SearchHistory WHERE type = 0 LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<HotWord> _result = new ArrayList<HotWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HotWord _item;
        final int _tmpIndexXId;
        // Columns are read by position 0 to 4 in the order of the SELECT list above. Reordering
        // that list without changing these indexes would swap fields silently.
        _tmpIndexXId = _cursor.getInt(0);
        final String _tmpShowWordValue;
        if (_cursor.isNull(1)) {
          _tmpShowWordValue = null;
        } else {
          _tmpShowWordValue = _cursor.getString(1);
        }
        final int _tmpOffsetXId;
        _tmpOffsetXId = _cursor.getInt(2);
        final int _tmpEntryXId;
        _tmpEntryXId = _cursor.getInt(3);
        final String _tmpRefId;
        if (_cursor.isNull(4)) {
          _tmpRefId = null;
        } else {
          _tmpRefId = _cursor.getString(4);
        }
        _item = new HotWord(_tmpIndexXId,_tmpShowWordValue,_tmpOffsetXId,_tmpEntryXId,_tmpRefId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByIndex(final int index) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIndex.acquire();
    int _argIndex = 1;
    // The index is bound before the transaction opens. When no row has that indexXId, the delete
    // removes nothing and raises no error.
    _stmt.bindLong(_argIndex, index);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIndex.release(_stmt);
    }
  }
}
