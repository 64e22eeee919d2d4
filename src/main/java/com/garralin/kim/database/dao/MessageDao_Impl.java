/*
 * Maps KimIMMessage objects to rows of the kim_message table and back, using Room's statement and
 * cursor helpers. Writes go through one insert adapter and five shared update or delete
 * statements, and each write runs in its own transaction. Reads run a pooled query, then rebuild
 * each message, its sender, recipient and content from the same column layout that the insert
 * binds. The nested sender, recipient and content objects are flattened into prefixed columns, and
 * they come back as null only when all of their columns are NULL. Each statement is acquired,
 * bound, run and then released in a finally block, so it can be reused by the next call.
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

import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.database.DataBaseConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the abstract MessageDao on top of one RoomDatabase. Every method blocks the calling
 * thread until SQLite has finished.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl extends MessageDao {
  // The database that owns every statement, cursor and transaction used here. It is supplied once,
  // in the constructor.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and the binding of every message field. Both insert
  // methods use it.
  private final EntityInsertionAdapter<KimIMMessage> __insertionAdapterOfKimIMMessage;

  // One converter instance serves both directions. serializableToBytes is called when content is
  // bound, and bytesToSerializable is called when a blob is read back.
  private final DataBaseConverters __dataBaseConverters = new DataBaseConverters();

  // Each SharedSQLiteStatement field keeps one compiled statement that callers acquire, bind, run
  // and release. An acquire made while that copy is still out compiles a separate statement
  // instead.
  private final SharedSQLiteStatement __preparedStmtOfDeleteImMessageByRowId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteImMessageByMsgId;

  // Removes one two-way conversation. Its four placeholders take the two user ids in the order A,
  // B, B, A.
  private final SharedSQLiteStatement __preparedStmtOfClearMessageByUser;

  // Placeholder 1 is the new status and placeholder 2 is the message id.
  private final SharedSQLiteStatement __preparedStmtOfSetMessageStatusByMessageId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  // Only builds the statement holders. No SQL is compiled until a statement is first acquired or
  // the adapter is first used.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKimIMMessage = new EntityInsertionAdapter<KimIMMessage>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: 1 is id, 8 to 11 are
        // the sender, 12 to 15 are the recipient, and 16 and 17 are the content. A row that
        // clashes on a unique or primary key is replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `kim_message` (`id`,`transport_status`,`status`,`convr_id`,`commend`,`message_id`,`timestamp`,`from_avatar`,`from_gender`,`from_nickname`,`from_user_id`,`to_avatar`,`to_gender`,`to_nickname`,`to_user_id`,`msgc_content_type`,`msgc_content`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KimIMMessage value) {
        // A null id is stored as NULL. insertAndReturnId then reports the rowid that SQLite
        // actually used.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Transport status, status, commend and timestamp are read through primitive getters, so
        // they are bound without null checks.
        stmt.bindLong(2, value.getTransportStatus());
        stmt.bindLong(3, value.getStatus());
        if (value.getConvrId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConvrId());
        }
        stmt.bindLong(5, value.getCommend());
        if (value.getMessageId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessageId());
        }
        stmt.bindLong(7, value.getTimestamp());
        // The sender is flattened into the four from_ columns. A null sender writes NULL into all
        // four, and the read methods turn that back into a null sender.
        final KimUserBriefly _tmpFrom = value.getFrom();
        if (_tmpFrom != null) {
          if (_tmpFrom.avatar == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpFrom.avatar);
          }
          // gender is always bound as a number. A non-null sender therefore never reads back as
          // null, even when its avatar, nickname and userId are all null.
          stmt.bindLong(9, _tmpFrom.gender);
          if (_tmpFrom.nickname == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpFrom.nickname);
          }
          if (_tmpFrom.userId == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpFrom.userId);
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        // The recipient is flattened the same way into the to_ columns, placeholders 12 to 15.
        final KimUserBriefly _tmpTo = value.getTo();
        if (_tmpTo != null) {
          if (_tmpTo.avatar == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpTo.avatar);
          }
          stmt.bindLong(13, _tmpTo.gender);
          if (_tmpTo.nickname == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpTo.nickname);
          }
          if (_tmpTo.userId == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpTo.userId);
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
        // The content type and the serialized content share the msgc_ columns. A null content
        // object writes NULL into both.
        final KimMessageContent _tmpMessageContent = value.getMessageContent();
        if (_tmpMessageContent != null) {
          stmt.bindLong(16, _tmpMessageContent.getContentType());
          // The content value is turned into bytes by the converter and stored as a BLOB. If the
          // converter returns null, the column is stored as NULL while the content type is still
          // kept.
          final byte[] _tmp = __dataBaseConverters.serializableToBytes(_tmpMessageContent.getContent());
          if (_tmp == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindBlob(17, _tmp);
          }
        } else {
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    // Deletes the rows whose id column equals the bound value.
    this.__preparedStmtOfDeleteImMessageByRowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM kim_message WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteImMessageByMsgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM kim_message WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMessageByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches messages in either direction between two users. See clearMessageByUser for the
        // order in which the ids are bound.
        final String _query = "DELETE FROM kim_message WHERE (to_user_id = ? AND from_user_id = ?) OR (to_user_id = ? AND from_user_id=?)";
        return _query;
      }
    };
    this.__preparedStmtOfSetMessageStatusByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE kim_message SET status = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the table but keeps the table itself.
        final String _query = "DELETE FROM kim_message";
        return _query;
      }
    };
  }

  @Override
  public long insertOrReplaceMessage(final KimIMMessage message) {
    // Room's check that this blocking call is not made inside a suspending transaction. It runs
    // before any transaction is started here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfKimIMMessage.insertAndReturnId(message);
      // Reached only when the insert returned normally. Without this call, endTransaction would
      // roll the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertOrReplaceMessages(final List<KimIMMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfKimIMMessage.insertAndReturnIdsArray(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImMessageByRowId(final Long rowId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImMessageByRowId.acquire();
    int _argIndex = 1;
    // A null id binds NULL. Because id = NULL is never true in SQL, nothing is deleted in that
    // case.
    if (rowId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, rowId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImMessageByRowId.release(_stmt);
    }
  }

  @Override
  public void deleteImMessageByMsgId(final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImMessageByMsgId.acquire();
    int _argIndex = 1;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImMessageByMsgId.release(_stmt);
    }
  }

  @Override
  public int clearMessageByUser(final String userA, final String userB) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMessageByUser.acquire();
    int _argIndex = 1;
    // A null userA or userB makes both bracketed conditions false, so the call deletes nothing and
    // returns 0.
    if (userA == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userA);
    }
    // The binding order must follow the two bracketed pairs in the SQL. Binding A, B, A, B instead
    // would repeat the first pair and match only the messages from userB to userA.
    _argIndex = 2;
    if (userB == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userB);
    }
    _argIndex = 3;
    if (userB == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userB);
    }
    _argIndex = 4;
    if (userA == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userA);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which becomes the result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMessageByUser.release(_stmt);
    }
  }

  @Override
  public int setMessageStatusByMessageId(final String messageId, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMessageStatusByMessageId.acquire();
    int _argIndex = 1;
    // status goes into placeholder 1 because SET comes before WHERE in the SQL.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetMessageStatusByMessageId.release(_stmt);
    }
  }

  @Override
  public int deleteAllData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllData.release(_stmt);
    }
  }

  @Override
  public List<KimIMMessage> queryImMessageByConvrASC(final String convrId, final long beforeId,
      final int count) {
    final String _sql = "SELECT * from (SELECT * FROM kim_message WHERE convr_id = ? AND status = 0 AND id < ? ORDER BY id DESC LIMIT ?) ORDER BY ID ASC";
    // The pooled query object is sized for three arguments. It must be released after the cursor
    // is closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null convrId binds NULL, and convr_id = NULL matches nothing, so the list comes back
    // empty.
    if (convrId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, convrId);
    }
    _argIndex = 2;
    // beforeId is exclusive, so the row whose id equals it is never returned. Passing
    // Long.MAX_VALUE starts from the newest rows.
    _statement.bindLong(_argIndex, beforeId);
    _argIndex = 3;
    // count goes to LIMIT. A count of 0 gives an empty list, and SQLite treats a negative LIMIT as
    // no limit.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the caller's thread, without copying the cursor and without a cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * must return every mapped column. If one is missing, this lookup throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_status");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfConvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "convr_id");
      final int _cursorIndexOfCommend = CursorUtil.getColumnIndexOrThrow(_cursor, "commend");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "from_gender");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_id");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfGender_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_gender");
      final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_user_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content");
      // The list is sized from the row count, so it does not grow while the rows are added.
      final List<KimIMMessage> _result = new ArrayList<KimIMMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KimUserBriefly _tmpFrom;
        // A sender object is built unless all four from_ columns are NULL. This matches how bind
        // writes a null sender.
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpFrom = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpFrom.avatar = null;
          } else {
            _tmpFrom.avatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          // gender is read without a null check, unlike the three string fields beside it.
          _tmpFrom.gender = _cursor.getInt(_cursorIndexOfGender);
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpFrom.nickname = null;
          } else {
            _tmpFrom.nickname = _cursor.getString(_cursorIndexOfNickname);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpFrom.userId = null;
          } else {
            _tmpFrom.userId = _cursor.getString(_cursorIndexOfUserId);
          }
        } else {
          _tmpFrom = null;
        }
        final KimUserBriefly _tmpTo;
        // The recipient columns are handled the same way, with the _1 indices pointing at the to_
        // columns.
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
        final KimMessageContent _tmpMessageContent;
        // Content is null only when both msgc_ columns are NULL. Otherwise the type is set and the
        // blob, if any, is turned back into an object by the converter.
        if (!(_cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfContent))) {
          _tmpMessageContent = new KimMessageContent();
          _tmpMessageContent.setContentType(_cursor.getInt(_cursorIndexOfContentType));
          final byte[] _tmp;
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getBlob(_cursorIndexOfContent);
          }
          // bytesToSerializable is handed null when the blob column is NULL.
          _tmpMessageContent.setContent(__dataBaseConverters.bytesToSerializable(_tmp));
        } else {
          _tmpMessageContent = null;
        }
        final KimIMMessage _item;
        _item = new KimIMMessage();
        final Long _tmpId;
        // id is kept as a Long, so a NULL id reads back as null instead of a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setTransportStatus(_cursor.getInt(_cursorIndexOfTransportStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpConvrId;
        // Every row here has convr_id equal to the bound convrId, so this null branch does not run
        // in this query.
        if (_cursor.isNull(_cursorIndexOfConvrId)) {
          _tmpConvrId = null;
        } else {
          _tmpConvrId = _cursor.getString(_cursorIndexOfConvrId);
        }
        _item.setConvrId(_tmpConvrId);
        _item.setCommend(_cursor.getInt(_cursorIndexOfCommend));
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item.setMessageId(_tmpMessageId);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setFrom(_tmpFrom);
        _item.setTo(_tmpTo);
        _item.setMessageContent(_tmpMessageContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KimIMMessage> queryImMessageByTypeASC(final int type, final long beforeId,
      final int count) {
    final String _sql = "SELECT * from (SELECT * FROM kim_message WHERE msgc_content_type = ? AND status = 0 AND id < ? ORDER BY id DESC LIMIT ?) ORDER BY ID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // type is a primitive, so unlike convrId it is never bound as NULL.
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, beforeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once per call, not once per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_status");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfConvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "convr_id");
      final int _cursorIndexOfCommend = CursorUtil.getColumnIndexOrThrow(_cursor, "commend");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "from_gender");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_id");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfGender_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_gender");
      final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_user_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content");
      final List<KimIMMessage> _result = new ArrayList<KimIMMessage>(_cursor.getCount());
      // Each row becomes a new KimIMMessage. Sender and recipient are rebuilt under the same
      // all-NULL rule as in the conversation query.
      while(_cursor.moveToNext()) {
        final KimUserBriefly _tmpFrom;
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpFrom = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpFrom.avatar = null;
          } else {
            _tmpFrom.avatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpFrom.gender = _cursor.getInt(_cursorIndexOfGender);
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpFrom.nickname = null;
          } else {
            _tmpFrom.nickname = _cursor.getString(_cursorIndexOfNickname);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpFrom.userId = null;
          } else {
            _tmpFrom.userId = _cursor.getString(_cursorIndexOfUserId);
          }
        } else {
          _tmpFrom = null;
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
        final KimMessageContent _tmpMessageContent;
        // The WHERE clause requires msgc_content_type to equal type, so that column is never NULL
        // here and every returned message has a content object.
        if (!(_cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfContent))) {
          _tmpMessageContent = new KimMessageContent();
          _tmpMessageContent.setContentType(_cursor.getInt(_cursorIndexOfContentType));
          final byte[] _tmp;
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getBlob(_cursorIndexOfContent);
          }
          // The stored bytes are turned back into the content value through the shared converter.
          _tmpMessageContent.setContent(__dataBaseConverters.bytesToSerializable(_tmp));
        } else {
          _tmpMessageContent = null;
        }
        final KimIMMessage _item;
        _item = new KimIMMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setTransportStatus(_cursor.getInt(_cursorIndexOfTransportStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpConvrId;
        if (_cursor.isNull(_cursorIndexOfConvrId)) {
          _tmpConvrId = null;
        } else {
          _tmpConvrId = _cursor.getString(_cursorIndexOfConvrId);
        }
        _item.setConvrId(_tmpConvrId);
        _item.setCommend(_cursor.getInt(_cursorIndexOfCommend));
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item.setMessageId(_tmpMessageId);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setFrom(_tmpFrom);
        _item.setTo(_tmpTo);
        _item.setMessageContent(_tmpMessageContent);
        _result.add(_item);
      }
      // The list keeps the ascending id order set by the outer ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KimIMMessage> queryAllMessage() {
    final String _sql = "SELECT * FROM kim_message";
    // The query has no parameters, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_status");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfConvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "convr_id");
      final int _cursorIndexOfCommend = CursorUtil.getColumnIndexOrThrow(_cursor, "commend");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "from_gender");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_id");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfGender_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_gender");
      final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_user_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content");
      // The whole table is read into one list before the method returns.
      final List<KimIMMessage> _result = new ArrayList<KimIMMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KimUserBriefly _tmpFrom;
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpFrom = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpFrom.avatar = null;
          } else {
            _tmpFrom.avatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpFrom.gender = _cursor.getInt(_cursorIndexOfGender);
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpFrom.nickname = null;
          } else {
            _tmpFrom.nickname = _cursor.getString(_cursorIndexOfNickname);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpFrom.userId = null;
          } else {
            _tmpFrom.userId = _cursor.getString(_cursorIndexOfUserId);
          }
        } else {
          _tmpFrom = null;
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
        final KimMessageContent _tmpMessageContent;
        // Rows written with a null content object have both msgc_ columns NULL and come back with
        // null content.
        if (!(_cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfContent))) {
          _tmpMessageContent = new KimMessageContent();
          _tmpMessageContent.setContentType(_cursor.getInt(_cursorIndexOfContentType));
          final byte[] _tmp;
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getBlob(_cursorIndexOfContent);
          }
          _tmpMessageContent.setContent(__dataBaseConverters.bytesToSerializable(_tmp));
        } else {
          _tmpMessageContent = null;
        }
        final KimIMMessage _item;
        _item = new KimIMMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setTransportStatus(_cursor.getInt(_cursorIndexOfTransportStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpConvrId;
        if (_cursor.isNull(_cursorIndexOfConvrId)) {
          _tmpConvrId = null;
        } else {
          _tmpConvrId = _cursor.getString(_cursorIndexOfConvrId);
        }
        _item.setConvrId(_tmpConvrId);
        _item.setCommend(_cursor.getInt(_cursorIndexOfCommend));
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item.setMessageId(_tmpMessageId);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setFrom(_tmpFrom);
        _item.setTo(_tmpTo);
        _item.setMessageContent(_tmpMessageContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KimIMMessage queryImMessageByRowId(final Long rowId) {
    final String _sql = "SELECT * FROM kim_message WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (rowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, rowId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_status");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfConvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "convr_id");
      final int _cursorIndexOfCommend = CursorUtil.getColumnIndexOrThrow(_cursor, "commend");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "from_gender");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_id");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfGender_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_gender");
      final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_user_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content");
      final KimIMMessage _result;
      // Only the first row is read. moveToFirst returns false on an empty result, and that case
      // leads to the null return.
      if(_cursor.moveToFirst()) {
        final KimUserBriefly _tmpFrom;
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpFrom = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpFrom.avatar = null;
          } else {
            _tmpFrom.avatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpFrom.gender = _cursor.getInt(_cursorIndexOfGender);
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpFrom.nickname = null;
          } else {
            _tmpFrom.nickname = _cursor.getString(_cursorIndexOfNickname);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpFrom.userId = null;
          } else {
            _tmpFrom.userId = _cursor.getString(_cursorIndexOfUserId);
          }
        } else {
          _tmpFrom = null;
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
        final KimMessageContent _tmpMessageContent;
        if (!(_cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfContent))) {
          _tmpMessageContent = new KimMessageContent();
          _tmpMessageContent.setContentType(_cursor.getInt(_cursorIndexOfContentType));
          final byte[] _tmp;
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getBlob(_cursorIndexOfContent);
          }
          _tmpMessageContent.setContent(__dataBaseConverters.bytesToSerializable(_tmp));
        } else {
          _tmpMessageContent = null;
        }
        // The message is created after its nested parts, in the same order the list queries use.
        _result = new KimIMMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setTransportStatus(_cursor.getInt(_cursorIndexOfTransportStatus));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpConvrId;
        if (_cursor.isNull(_cursorIndexOfConvrId)) {
          _tmpConvrId = null;
        } else {
          _tmpConvrId = _cursor.getString(_cursorIndexOfConvrId);
        }
        _result.setConvrId(_tmpConvrId);
        _result.setCommend(_cursor.getInt(_cursorIndexOfCommend));
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _result.setMessageId(_tmpMessageId);
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setFrom(_tmpFrom);
        _result.setTo(_tmpTo);
        _result.setMessageContent(_tmpMessageContent);
      } else {
        _result = null;
      }
      // A found row yields a fully filled message, and a missing row yields null rather than an
      // empty message.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KimIMMessage> loadAllMessages() {
    final String _sql = "SELECT * FROM kim_message WHERE status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_status");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfConvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "convr_id");
      final int _cursorIndexOfCommend = CursorUtil.getColumnIndexOrThrow(_cursor, "commend");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "from_gender");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_id");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfGender_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_gender");
      final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_user_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content");
      // Rows whose status was changed through setMessageStatusByMessageId to any value other than
      // 0 do not appear here.
      final List<KimIMMessage> _result = new ArrayList<KimIMMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KimUserBriefly _tmpFrom;
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpFrom = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpFrom.avatar = null;
          } else {
            _tmpFrom.avatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpFrom.gender = _cursor.getInt(_cursorIndexOfGender);
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpFrom.nickname = null;
          } else {
            _tmpFrom.nickname = _cursor.getString(_cursorIndexOfNickname);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpFrom.userId = null;
          } else {
            _tmpFrom.userId = _cursor.getString(_cursorIndexOfUserId);
          }
        } else {
          _tmpFrom = null;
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
        final KimMessageContent _tmpMessageContent;
        if (!(_cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfContent))) {
          _tmpMessageContent = new KimMessageContent();
          _tmpMessageContent.setContentType(_cursor.getInt(_cursorIndexOfContentType));
          final byte[] _tmp;
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getBlob(_cursorIndexOfContent);
          }
          _tmpMessageContent.setContent(__dataBaseConverters.bytesToSerializable(_tmp));
        } else {
          _tmpMessageContent = null;
        }
        final KimIMMessage _item;
        _item = new KimIMMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setTransportStatus(_cursor.getInt(_cursorIndexOfTransportStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpConvrId;
        if (_cursor.isNull(_cursorIndexOfConvrId)) {
          _tmpConvrId = null;
        } else {
          _tmpConvrId = _cursor.getString(_cursorIndexOfConvrId);
        }
        _item.setConvrId(_tmpConvrId);
        _item.setCommend(_cursor.getInt(_cursorIndexOfCommend));
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item.setMessageId(_tmpMessageId);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setFrom(_tmpFrom);
        _item.setTo(_tmpTo);
        _item.setMessageContent(_tmpMessageContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  List<KimIMMessage> loadMessagesByUser(final String userId) {
    final String _sql = "SELECT * FROM kim_message WHERE (to_user_id = ? OR from_user_id = ?) AND status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userId makes both comparisons false, so the result is an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The same id is bound twice because the SQL gives each column its own placeholder.
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_status");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfConvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "convr_id");
      final int _cursorIndexOfCommend = CursorUtil.getColumnIndexOrThrow(_cursor, "commend");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "from_gender");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_id");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfGender_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_gender");
      final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_user_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content");
      final List<KimIMMessage> _result = new ArrayList<KimIMMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KimUserBriefly _tmpFrom;
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpFrom = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpFrom.avatar = null;
          } else {
            _tmpFrom.avatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpFrom.gender = _cursor.getInt(_cursorIndexOfGender);
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpFrom.nickname = null;
          } else {
            _tmpFrom.nickname = _cursor.getString(_cursorIndexOfNickname);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpFrom.userId = null;
          } else {
            _tmpFrom.userId = _cursor.getString(_cursorIndexOfUserId);
          }
        } else {
          _tmpFrom = null;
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
        final KimMessageContent _tmpMessageContent;
        if (!(_cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfContent))) {
          _tmpMessageContent = new KimMessageContent();
          _tmpMessageContent.setContentType(_cursor.getInt(_cursorIndexOfContentType));
          final byte[] _tmp;
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getBlob(_cursorIndexOfContent);
          }
          _tmpMessageContent.setContent(__dataBaseConverters.bytesToSerializable(_tmp));
        } else {
          _tmpMessageContent = null;
        }
        final KimIMMessage _item;
        _item = new KimIMMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setTransportStatus(_cursor.getInt(_cursorIndexOfTransportStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpConvrId;
        if (_cursor.isNull(_cursorIndexOfConvrId)) {
          _tmpConvrId = null;
        } else {
          _tmpConvrId = _cursor.getString(_cursorIndexOfConvrId);
        }
        _item.setConvrId(_tmpConvrId);
        _item.setCommend(_cursor.getInt(_cursorIndexOfCommend));
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item.setMessageId(_tmpMessageId);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setFrom(_tmpFrom);
        _item.setTo(_tmpTo);
        _item.setMessageContent(_tmpMessageContent);
        _result.add(_item);
      }
      // An empty list, not null, is returned when the user has no messages with status 0.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KimIMMessage queryImMessageByMessageId(final String  messageId) {
    final String _sql = "SELECT * FROM kim_message WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null messageId binds NULL, which matches no row, so the result is null.
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_status");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfConvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "convr_id");
      final int _cursorIndexOfCommend = CursorUtil.getColumnIndexOrThrow(_cursor, "commend");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "from_gender");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nickname");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_id");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfGender_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_gender");
      final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_user_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgc_content");
      final KimIMMessage _result;
      // Any rows after the first are left unread.
      if(_cursor.moveToFirst()) {
        final KimUserBriefly _tmpFrom;
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpFrom = new KimUserBriefly();
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpFrom.avatar = null;
          } else {
            _tmpFrom.avatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpFrom.gender = _cursor.getInt(_cursorIndexOfGender);
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpFrom.nickname = null;
          } else {
            _tmpFrom.nickname = _cursor.getString(_cursorIndexOfNickname);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpFrom.userId = null;
          } else {
            _tmpFrom.userId = _cursor.getString(_cursorIndexOfUserId);
          }
        } else {
          _tmpFrom = null;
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
        final KimMessageContent _tmpMessageContent;
        if (!(_cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfContent))) {
          _tmpMessageContent = new KimMessageContent();
          _tmpMessageContent.setContentType(_cursor.getInt(_cursorIndexOfContentType));
          final byte[] _tmp;
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getBlob(_cursorIndexOfContent);
          }
          _tmpMessageContent.setContent(__dataBaseConverters.bytesToSerializable(_tmp));
        } else {
          _tmpMessageContent = null;
        }
        _result = new KimIMMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setTransportStatus(_cursor.getInt(_cursorIndexOfTransportStatus));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpConvrId;
        if (_cursor.isNull(_cursorIndexOfConvrId)) {
          _tmpConvrId = null;
        } else {
          _tmpConvrId = _cursor.getString(_cursorIndexOfConvrId);
        }
        _result.setConvrId(_tmpConvrId);
        _result.setCommend(_cursor.getInt(_cursorIndexOfCommend));
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _result.setMessageId(_tmpMessageId);
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setFrom(_tmpFrom);
        _result.setTo(_tmpTo);
        _result.setMessageContent(_tmpMessageContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String  queryMaxId(final String  convrId) {
    final String _sql = "SELECT MAX(message_id) FROM kim_message WHERE convr_id = ?";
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
      final String  _result;
      // MAX without GROUP BY always yields one row. When no message matches, its value is NULL,
      // which becomes a null result.
      if(_cursor.moveToFirst()) {
        // Index 0 is the single MAX column, so no lookup by column name is needed.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // Covers a cursor with no rows at all, which also yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converters that must be supplied when the database is built. The converter this
  // class uses is created directly in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
