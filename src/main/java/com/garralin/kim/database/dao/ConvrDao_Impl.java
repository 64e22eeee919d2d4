/*
 * Maps ConvrDao's methods onto SQLite through Room's RoomDatabase. Writes use statements built
 * once in the constructor: the insertion adapter for inserts, and SharedSQLiteStatement objects
 * that each method acquires, binds, runs inside a transaction and releases. Reads bind a pooled
 * RoomSQLiteQuery, look up every column index once, and then rebuild each ConvrBean from the
 * flattened columns, including its form, to and lastMessage objects. deleteConvrAndMessage opens a
 * transaction and calls the abstract class's body, whose two deletes join that transaction.
 */
package com.garralin.kim.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.KimUserBriefly;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes convr rows for ConvrBean, as Room 2.3.0 generates a DAO. The two users take
 * four columns each (form_ and to_ prefixes) and the last message two (last_msg_); an object is
 * null when all of its columns are NULL. mNotDisturb is not stored.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConvrDao_Impl extends ConvrDao {
  // The database that every statement and query here runs on, set once in the constructor.
  private final RoomDatabase __db;

  // Turns a ConvrBean into one INSERT OR REPLACE row, and bind below fills its 13 placeholders.
  private final EntityInsertionAdapter<ConvrBean> __insertionAdapterOfConvrBean;

  // Each shared statement is reused across calls instead of being rebuilt. acquire and release
  // must pair up, and the finally blocks below make sure they do.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMsgByConvrId;

  private final SharedSQLiteStatement __preparedStmtOfClearUnread;

  private final SharedSQLiteStatement __preparedStmtOfDeleteConvrInConvrTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageInMessageTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  public ConvrDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConvrBean = new EntityInsertionAdapter<ConvrBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `convr` (`convr_id`,`unread_count`,`type`,`form_avatar`,`form_gender`,`form_nickname`,`form_user_id`,`to_avatar`,`to_gender`,`to_nickname`,`to_user_id`,`last_msg_show_message`,`last_msg_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders follow the column list in createQuery: 1 is convr_id, 2 is unread_count, 3 is
      // type, 4 to 7 are the form user, 8 to 11 are the to user, and 12 and 13 are the last
      // message.
      @Override
      public void bind(SupportSQLiteStatement stmt, ConvrBean value) {
        if (value.convrId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.convrId);
        }
        // unreadCount and type are bound as numbers with no null branch, so these two columns are
        // never written as NULL.
        stmt.bindLong(2, value.unreadCount);
        stmt.bindLong(3, value.type);
        // A null form writes NULL to all four form_ columns, which is exactly what the readers
        // treat as no form. A form with avatar, nickname and userId null but gender 0 still writes
        // 0 to form_gender, so it reads back as a non-null KimUserBriefly.
        final KimUserBriefly _tmpForm = value.form;
        if (_tmpForm != null) {
          if (_tmpForm.avatar == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpForm.avatar);
          }
          stmt.bindLong(5, _tmpForm.gender);
          if (_tmpForm.nickname == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpForm.nickname);
          }
          if (_tmpForm.userId == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpForm.userId);
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
        final KimUserBriefly _tmpTo = value.to;
        if (_tmpTo != null) {
          if (_tmpTo.avatar == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpTo.avatar);
          }
          stmt.bindLong(9, _tmpTo.gender);
          if (_tmpTo.nickname == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpTo.nickname);
          }
          if (_tmpTo.userId == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpTo.userId);
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        // time is an object that may be null, so it gets its own null check. A lastMessage with
        // both fields null reads back as a null lastMessage.
        final ConvrBean.MessageBriefly _tmpLastMessage = value.lastMessage;
        if (_tmpLastMessage != null) {
          if (_tmpLastMessage.showMsg == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpLastMessage.showMsg);
          }
          if (_tmpLastMessage.time == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpLastMessage.time);
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    // The ? positions follow the SQL text, not the method's parameter order: the message text is 1
    // and convr_id is 2.
    this.__preparedStmtOfUpdateLastMsgByConvrId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE convr SET last_msg_show_message = ? WHERE convr_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE convr SET unread_count = 0 WHERE convr_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConvrInConvrTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM convr WHERE convr_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageInMessageTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM kim_message WHERE convr_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM convr";
        return _query;
      }
    };
  }

  // The assert rejects calls made from inside a suspending transaction. The insert then runs in
  // its own transaction, committed only once setTransactionSuccessful is reached, so an exception
  // leaves the table unchanged.
  @Override
  public void insertOrReplaceConvr(final ConvrBean convr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConvrBean.insert(convr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The transaction opened here is the outer one. The two delete methods called from the abstract
  // body open nested transactions that commit only with it, so an exception in either delete rolls
  // back both.
  @Override
  public void deleteConvrAndMessage(final String convrId) {
    __db.beginTransaction();
    try {
      ConvrDao_Impl.super.deleteConvrAndMessage(convrId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // lastMsg binds to index 1 and convrId to index 2, matching the SQL text. A null convrId binds
  // NULL, and convr_id = NULL matches no row, so nothing changes.
  @Override
  public void updateLastMsgByConvrId(final String convrId, final String lastMsg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMsgByConvrId.acquire();
    int _argIndex = 1;
    if (lastMsg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMsg);
    }
    _argIndex = 2;
    if (convrId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, convrId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is free for the next call even when the update
      // throws.
      __preparedStmtOfUpdateLastMsgByConvrId.release(_stmt);
    }
  }

  // Sets unread_count to 0 for one conversation. An unknown convr_id updates no row and raises no
  // error.
  @Override
  public void clearUnread(final String convrId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnread.acquire();
    int _argIndex = 1;
    if (convrId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, convrId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUnread.release(_stmt);
    }
  }

  @Override
  public void deleteConvrInConvrTable(final String convrId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConvrInConvrTable.acquire();
    int _argIndex = 1;
    if (convrId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, convrId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteConvrInConvrTable.release(_stmt);
    }
  }

  // Called by deleteConvrAndMessage, and its own transaction nests inside the caller's.
  @Override
  void deleteMessageInMessageTable(final String convrId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageInMessageTable.acquire();
    int _argIndex = 1;
    if (convrId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, convrId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageInMessageTable.release(_stmt);
    }
  }

  // There is nothing to bind. Every convr row is removed, while kim_message keeps its rows.
  @Override
  public void deleteAllData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllData.release(_stmt);
    }
  }

  // Example: userId u1 returns every row whose form_user_id is u1, newest last_msg_time first.
  // SQLite sorts NULL lowest, so rows without a time come last. A null userId binds NULL, no row
  // equals NULL, and the result is an empty list, never null.
  @Override
  public List<ConvrBean> loadAllConvr(final String userId) {
    final String _sql = "SELECT * FROM convr WHERE form_user_id = ? ORDER BY last_msg_time DESC";
    // A pooled query object with one argument slot, which goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once per query rather than once per row, and a missing column throws
      // before any row is read.
      final int _cursorIndexOfConvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "convr_id");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "form_avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "form_gender");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "form_nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_user_id");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfGender_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_gender");
      final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_user_id");
      final int _cursorIndexOfShowMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_show_message");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_time");
      // The list is sized from the row count so it does not have to regrow while filling.
      final List<ConvrBean> _result = new ArrayList<ConvrBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KimUserBriefly _tmpForm;
        // form is built unless all four form_ columns are NULL. The WHERE clause requires
        // form_user_id to equal userId, so form is never null in this method's results.
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpForm = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpForm.avatar = null;
          } else {
            _tmpForm.avatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          // gender has no null check, and Android's cursor returns 0 for a NULL value, so a stored
          // NULL gender reads as 0.
          _tmpForm.gender = _cursor.getInt(_cursorIndexOfGender);
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpForm.nickname = null;
          } else {
            _tmpForm.nickname = _cursor.getString(_cursorIndexOfNickname);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpForm.userId = null;
          } else {
            _tmpForm.userId = _cursor.getString(_cursorIndexOfUserId);
          }
        } else {
          _tmpForm = null;
        }
        final KimUserBriefly _tmpTo;
        // Same rule for the to user: a row whose four to_ columns are all NULL gives to = null.
        if (!(_cursor.isNull(_cursorIndexOfAvatar_1) && _cursor.isNull(_cursorIndexOfGender_1) && _cursor.isNull(_cursorIndexOfNickname_1) && _cursor.isNull(_cursorIndexOfUserId_1))) {
          _tmpTo = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar_1)) {
            _tmpTo.avatar = null;
          } else {
            _tmpTo.avatar = _cursor.getString(_cursorIndexOfAvatar_1);
          }
          _tmpTo.gender = _cursor.getInt(_cursorIndexOfGender_1);
          if (_cursor.isNull(_cursorIndexOfNickname_1)) {
            _tmpTo.nickname = null;
          } else {
            _tmpTo.nickname = _cursor.getString(_cursorIndexOfNickname_1);
          }
          if (_cursor.isNull(_cursorIndexOfUserId_1)) {
            _tmpTo.userId = null;
          } else {
            _tmpTo.userId = _cursor.getString(_cursorIndexOfUserId_1);
          }
        } else {
          _tmpTo = null;
        }
        final ConvrBean.MessageBriefly _tmpLastMessage;
        // lastMessage is null only when both last_msg_ columns are NULL, so a time with no text
        // gives a MessageBriefly whose showMsg is null.
        if (!(_cursor.isNull(_cursorIndexOfShowMsg) && _cursor.isNull(_cursorIndexOfTime))) {
          _tmpLastMessage = new ConvrBean.MessageBriefly();
          if (_cursor.isNull(_cursorIndexOfShowMsg)) {
            _tmpLastMessage.showMsg = null;
          } else {
            _tmpLastMessage.showMsg = _cursor.getString(_cursorIndexOfShowMsg);
          }
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmpLastMessage.time = null;
          } else {
            // time is read as a long and boxed. A NULL stays null here instead of becoming 0,
            // unlike gender.
            _tmpLastMessage.time = _cursor.getLong(_cursorIndexOfTime);
          }
        } else {
          _tmpLastMessage = null;
        }
        final ConvrBean _item;
        _item = new ConvrBean();
        if (_cursor.isNull(_cursorIndexOfConvrId)) {
          _item.convrId = null;
        } else {
          _item.convrId = _cursor.getString(_cursorIndexOfConvrId);
        }
        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.form = _tmpForm;
        _item.to = _tmpTo;
        _item.lastMessage = _tmpLastMessage;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when building a bean throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no row matches, and moveToFirst reads only the first row if several share
  // the id.
  @Override
  public ConvrBean queryConvrById(final String convrId) {
    final String _sql = "SELECT * FROM convr WHERE convr_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (convrId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, convrId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "convr_id");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "form_avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "form_gender");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "form_nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_user_id");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfGender_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_gender");
      final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_user_id");
      final int _cursorIndexOfShowMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_show_message");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_time");
      final ConvrBean _result;
      if(_cursor.moveToFirst()) {
        final KimUserBriefly _tmpForm;
        // Same null rule as in loadAllConvr, but here nothing in the WHERE clause forces
        // form_user_id, so form can come back null.
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpForm = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpForm.avatar = null;
          } else {
            _tmpForm.avatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpForm.gender = _cursor.getInt(_cursorIndexOfGender);
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpForm.nickname = null;
          } else {
            _tmpForm.nickname = _cursor.getString(_cursorIndexOfNickname);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpForm.userId = null;
          } else {
            _tmpForm.userId = _cursor.getString(_cursorIndexOfUserId);
          }
        } else {
          _tmpForm = null;
        }
        final KimUserBriefly _tmpTo;
        if (!(_cursor.isNull(_cursorIndexOfAvatar_1) && _cursor.isNull(_cursorIndexOfGender_1) && _cursor.isNull(_cursorIndexOfNickname_1) && _cursor.isNull(_cursorIndexOfUserId_1))) {
          _tmpTo = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar_1)) {
            _tmpTo.avatar = null;
          } else {
            _tmpTo.avatar = _cursor.getString(_cursorIndexOfAvatar_1);
          }
          _tmpTo.gender = _cursor.getInt(_cursorIndexOfGender_1);
          if (_cursor.isNull(_cursorIndexOfNickname_1)) {
            _tmpTo.nickname = null;
          } else {
            _tmpTo.nickname = _cursor.getString(_cursorIndexOfNickname_1);
          }
          if (_cursor.isNull(_cursorIndexOfUserId_1)) {
            _tmpTo.userId = null;
          } else {
            _tmpTo.userId = _cursor.getString(_cursorIndexOfUserId_1);
          }
        } else {
          _tmpTo = null;
        }
        final ConvrBean.MessageBriefly _tmpLastMessage;
        if (!(_cursor.isNull(_cursorIndexOfShowMsg) && _cursor.isNull(_cursorIndexOfTime))) {
          _tmpLastMessage = new ConvrBean.MessageBriefly();
          if (_cursor.isNull(_cursorIndexOfShowMsg)) {
            _tmpLastMessage.showMsg = null;
          } else {
            _tmpLastMessage.showMsg = _cursor.getString(_cursorIndexOfShowMsg);
          }
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmpLastMessage.time = null;
          } else {
            _tmpLastMessage.time = _cursor.getLong(_cursorIndexOfTime);
          }
        } else {
          _tmpLastMessage = null;
        }
        // The bean is created only after its three embedded objects, which are then attached
        // whole.
        _result = new ConvrBean();
        if (_cursor.isNull(_cursorIndexOfConvrId)) {
          _result.convrId = null;
        } else {
          _result.convrId = _cursor.getString(_cursorIndexOfConvrId);
        }
        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.form = _tmpForm;
        _result.to = _tmpTo;
        _result.lastMessage = _tmpLastMessage;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every column maps to a string, a number or a boxed Long, so no type
  // converter is required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
