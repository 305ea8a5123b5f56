/*
 * Stores and reads HotWord rows in SQLite through Room. The constructor builds an insertion
 * adapter and a reusable delete statement once against the given database. insert and clear run
 * those inside a transaction, while getRandomWords compiles its query on each call, walks the
 * cursor and maps each row to a HotWord by column name. Each method blocks the calling thread and
 * first checks that it is not inside a suspending transaction. Every cursor and statement is
 * released in a finally block, so an exception does not leak it.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HotWordDaoImpl implements HotWordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HotWord> __insertionAdapterOfHotWord;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public HotWordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Compiled once and reused for every entity in a batch, so a list of n words runs one prepared
    // statement n times instead of n compilations.
    this.__insertionAdapterOfHotWord = new EntityInsertionAdapter<HotWord>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint replaces the stored row
        // instead of aborting the batch.
        return "INSERT OR REPLACE INTO `HotWord` (`indexXId`,`showWordValue`,`offsetXId`,`entryXId`,`refId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HotWord value) {
        stmt.bindLong(1, value.getIndexXId());
        // A null text field is bound as SQL NULL because bindString cannot take null.
        if (value.getShowWordValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShowWordValue());
        }
        stmt.bindLong(3, value.getOffsetXId());
        stmt.bindLong(4, value.getEntryXId());
        if (value.getRefId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRefId());
        }
      }
    };
    // One compiled DELETE is shared between calls and handed out by acquire/release.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hotword";
        return _query;
      }
    };
  }

  /**
   * Room asks for this list; it is empty because every column maps to an int or a String without a
   * type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<HotWord> words) {
    // Room's guard against this blocking call running inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // Batching all inserts in one transaction makes the list all-or-nothing. If the adapter
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back every row of this
    // call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHotWord.insert(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HotWord> getRandomWords(final int limit) {
    // The subquery picks up to limit random indexXId values, and the outer query returns every row
    // carrying one of them. For example, limit 5 on a table of 3 rows returns 3 rows, and limit 0
    // returns none. Rows come back in no set order, not in the random order. If indexXId values
    // repeat, more than limit rows can return.
    final String _sql = "SELECT * FROM hotword WHERE indexXId IN  (SELECT indexXId FROM hotword ORDER BY RANDOM() LIMIT ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // getColumnIndexOrThrow below fails fast if the table lacks a column the mapping reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIndexXId = CursorUtil.getColumnIndexOrThrow(_cursor, "indexXId");
      final int _cursorIndexOfShowWordValue = CursorUtil.getColumnIndexOrThrow(_cursor, "showWordValue");
      final int _cursorIndexOfOffsetXId = CursorUtil.getColumnIndexOrThrow(_cursor, "offsetXId");
      final int _cursorIndexOfEntryXId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryXId");
      final int _cursorIndexOfRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "refId");
      // The list is sized from the row count so it does not grow while rows are added.
      final List<HotWord> _result = new ArrayList<HotWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HotWord _item;
        final int _tmpIndexXId;
        _tmpIndexXId = _cursor.getInt(_cursorIndexOfIndexXId);
        final String _tmpShowWordValue;
        // SQL NULL is kept as Java null rather than read through getString.
        if (_cursor.isNull(_cursorIndexOfShowWordValue)) {
          _tmpShowWordValue = null;
        } else {
          _tmpShowWordValue = _cursor.getString(_cursorIndexOfShowWordValue);
        }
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
        _item = new HotWord(_tmpIndexXId,_tmpShowWordValue,_tmpOffsetXId,_tmpEntryXId,_tmpRefId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object is returned to Room's pool even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released only after endTransaction,
    // so no other caller gets it mid-use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
