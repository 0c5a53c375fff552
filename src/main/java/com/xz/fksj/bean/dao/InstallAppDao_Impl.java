/*
 * Carries out InstallAppDao against one shared RoomDatabase. The constructor builds a single
 * insertion adapter that binds each InstallApp to an INSERT statement. insert and insertAll each
 * run that adapter inside one transaction per call. getAll maps every cursor row back into a new
 * InstallApp.
 */
package com.xz.fksj.bean.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.xz.fksj.bean.db.InstallApp;

import java.util.ArrayList;
import java.util.List;

public final class InstallAppDao_Impl implements InstallAppDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<InstallApp> __insertionAdapterOfInstallApp;

  public InstallAppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInstallApp = new EntityInsertionAdapter<InstallApp>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an appId of 0 into NULL before it reaches the table, so 0 means "no id
        // supplied"; OR ABORT makes a constraint conflict fail the statement with an exception.
        return "INSERT OR ABORT INTO `InstallApp` (`appId`,`packageName`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InstallApp value) {
        stmt.bindLong(1, value.getAppId());
        // The null case is bound explicitly as SQL NULL instead of going through bindString.
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
      }
    };
  }

  @Override
  public List<InstallApp> getAll() {
    final String _sql = "SELECT * FROM InstallApp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop, and throw if either column is
      // missing from the result.
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<InstallApp> _result = new ArrayList<InstallApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InstallApp _item;
        final int _tmpAppId;
        _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item = new InstallApp(_tmpAppId,_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final InstallApp... installApps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row aborts, the exception skips setTransactionSuccessful, so endTransaction rolls
      // back every row of this call, not just the failing one.
      __insertionAdapterOfInstallApp.insert(installApps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<InstallApp> installApps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing rule as insert: one failing row leaves none of the list stored.
      __insertionAdapterOfInstallApp.insert(installApps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
