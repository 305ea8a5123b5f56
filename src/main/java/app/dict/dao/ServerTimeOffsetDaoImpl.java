/*
 * Saves and loads ServerTimeOffset rows through Room. insert writes one entity inside a
 * transaction that rolls back on failure. get reads the table and turns its first row, if any,
 * into an object. Both methods refuse to run inside a suspending transaction and release their
 * resources in finally blocks.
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

import com.bravano.vvportal.dict.main.data.bean.ServerTimeOffset;

import java.util.Collections;
import java.util.List;

public final class ServerTimeOffsetDaoImpl implements ServerTimeOffsetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ServerTimeOffset> __insertionAdapterOfServerTimeOffset;

  public ServerTimeOffsetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServerTimeOffset = new EntityInsertionAdapter<ServerTimeOffset>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound _id of 0 into NULL, so a zero id is never written as a literal key.
        // A nonzero _id that conflicts with a stored row replaces that row. For example, saving
        // with _id 0 inserts a NULL key, while saving with _id 3 overwrites the row keyed 3.
        return "INSERT OR REPLACE INTO `ServerTimeOffset` (`_id`,`serverTime`,`localTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerTimeOffset value) {
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getServerTime());
        stmt.bindLong(3, value.getLocalTime());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ServerTimeOffset";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ServerTimeOffset serverTimeOffset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside the surrounding transaction, so a failure leaves the table unchanged.
      __insertionAdapterOfServerTimeOffset.insert(serverTimeOffset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ServerTimeOffset get() {
    // Has no WHERE or ORDER BY. If the table holds several rows, which one get returns is not
    // fixed.
    final String _sql = "SELECT * FROM ServerTimeOffset";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTime");
      final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
      final ServerTimeOffset _result;
      // Only the first row is read. An empty table makes get return null, so callers must handle
      // null.
      if (_cursor.moveToFirst()) {
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        final long _tmpLocalTime;
        _tmpLocalTime = _cursor.getLong(_cursorIndexOfLocalTime);
        _result = new ServerTimeOffset(_tmpServerTime,_tmpLocalTime);
        // The id is set after construction because the constructor takes only the two times.
        _result.set_id(_cursor.getInt(_cursorIndexOf_id));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
