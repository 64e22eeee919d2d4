/*
 * Concrete Room database behind KimDatabase: it creates, opens and checks the SQLite file that
 * holds the kim_message and convr tables, and lazily builds the two DAOs. createOpenHelper wires a
 * RoomOpenHelper delegate whose hooks run in Room's open sequence: createAllTables for a new file,
 * the migration and validation hooks when the version changes, then onOpen. The identity hash
 * written into room_master_table must equal the one passed to RoomOpenHelper, so a schema change
 * needs both hashes and the version updated together. The invalidation tracker, clearAllTables and
 * the SQL strings here must all name the same two tables.
 */
package com.garralin.kim.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garralin.kim.database.dao.ConvrDao;
import com.garralin.kim.database.dao.ConvrDao_Impl;
import com.garralin.kim.database.dao.MessageDao;
import com.garralin.kim.database.dao.MessageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KimDatabase_Impl extends KimDatabase {
  // Cached DAO instances, created once on first request; volatile so the unlocked null checks in
  // messageDao() and convrDao() only ever see a fully built object.
  private volatile MessageDao _messageDao;

  private volatile ConvrDao _convrDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version; the two trailing hashes let
    // RoomOpenHelper check the identity hash stored in an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Message table: id is an autoincrement primary key without NOT NULL, so inserting a null
        // id gets a new row id; transport_status, status, commend and timestamp are NOT NULL, and
        // the remaining columns, including the from_, to_ and msgc_ groups and the BLOB
        // msgc_content, are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kim_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `transport_status` INTEGER NOT NULL, `status` INTEGER NOT NULL, `convr_id` TEXT, `commend` INTEGER NOT NULL, `message_id` TEXT, `timestamp` INTEGER NOT NULL, `from_avatar` TEXT, `from_gender` INTEGER, `from_nickname` TEXT, `from_user_id` TEXT, `to_avatar` TEXT, `to_gender` INTEGER, `to_nickname` TEXT, `to_user_id` TEXT, `msgc_content_type` INTEGER, `msgc_content` BLOB)");
        // Conversation table keyed by the non-null text convr_id, so each conversation has at most
        // one row; unread_count and type are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `convr` (`convr_id` TEXT NOT NULL, `unread_count` INTEGER NOT NULL, `type` INTEGER NOT NULL, `form_avatar` TEXT, `form_gender` INTEGER, `form_nickname` TEXT, `form_user_id` TEXT, `to_avatar` TEXT, `to_gender` INTEGER, `to_nickname` TEXT, `to_user_id` TEXT, `last_msg_show_message` TEXT, `last_msg_time` INTEGER, PRIMARY KEY(`convr_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity-hash row even if this runs again; the value
        // must match the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9bf3fc58853c0c12fec75196b2096741')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Destructive migration drops only the two entity tables and leaves room_master_table,
        // then notifies each registered callback through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `kim_message`");
        _db.execSQL("DROP TABLE IF EXISTS `convr`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation of a fresh file to each registered RoomDatabase callback; mCallbacks
        // is null when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before any callback runs, so
        // callbacks that query or write already see a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations run; neither table here is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty, because with no FTS tables there are no sync triggers to recreate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table, reads the actual shape from the file with
      // TableInfo.read and compares the two; the first mismatch returns an invalid result naming
      // the entity with Expected and Found dumps, and Room then refuses to open the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized to the 17 columns declared in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsKimIMMessage = new HashMap<String, TableInfo.Column>(17);
        // Column arguments are name, SQL type, notNull, primary-key position (0 when the column is
        // not in the key) and default; id is nullable with key position 1, matching INTEGER
        // PRIMARY KEY AUTOINCREMENT without NOT NULL.
        _columnsKimIMMessage.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true must mirror the NOT NULL in createAllTables, or validating a freshly
        // created file would fail.
        _columnsKimIMMessage.put("transport_status", new TableInfo.Column("transport_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("convr_id", new TableInfo.Column("convr_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("commend", new TableInfo.Column("commend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("from_avatar", new TableInfo.Column("from_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("from_gender", new TableInfo.Column("from_gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("from_nickname", new TableInfo.Column("from_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("from_user_id", new TableInfo.Column("from_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("to_avatar", new TableInfo.Column("to_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("to_gender", new TableInfo.Column("to_gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("to_nickname", new TableInfo.Column("to_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("to_user_id", new TableInfo.Column("to_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("msgc_content_type", new TableInfo.Column("msgc_content_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKimIMMessage.put("msgc_content", new TableInfo.Column("msgc_content", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets declare no foreign keys or indices, so the expected tables have none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysKimIMMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKimIMMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKimIMMessage = new TableInfo("kim_message", _columnsKimIMMessage, _foreignKeysKimIMMessage, _indicesKimIMMessage);
        final TableInfo _existingKimIMMessage = TableInfo.read(_db, "kim_message");
        // TableInfo equality compares the table name, the columns with their type, nullability and
        // key position, and the foreign keys; an extra, missing or renamed column fails this
        // check.
        if (! _infoKimIMMessage.equals(_existingKimIMMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "kim_message(com.garralin.kim.bean.message.KimIMMessage).\n"
                  + " Expected:\n" + _infoKimIMMessage + "\n"
                  + " Found:\n" + _existingKimIMMessage);
        }
        // Same check for convr, sized to its 13 columns.
        final HashMap<String, TableInfo.Column> _columnsConvr = new HashMap<String, TableInfo.Column>(13);
        // convr_id is the only primary-key column, at position 1, and is NOT NULL.
        _columnsConvr.put("convr_id", new TableInfo.Column("convr_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("form_avatar", new TableInfo.Column("form_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("form_gender", new TableInfo.Column("form_gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("form_nickname", new TableInfo.Column("form_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("form_user_id", new TableInfo.Column("form_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("to_avatar", new TableInfo.Column("to_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("to_gender", new TableInfo.Column("to_gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("to_nickname", new TableInfo.Column("to_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("to_user_id", new TableInfo.Column("to_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("last_msg_show_message", new TableInfo.Column("last_msg_show_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvr.put("last_msg_time", new TableInfo.Column("last_msg_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConvr = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConvr = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConvr = new TableInfo("convr", _columnsConvr, _foreignKeysConvr, _indicesConvr);
        final TableInfo _existingConvr = TableInfo.read(_db, "convr");
        if (! _infoConvr.equals(_existingConvr)) {
          return new RoomOpenHelper.ValidationResult(false, "convr(com.garralin.kim.bean.ConvrBean).\n"
                  + " Expected:\n" + _infoConvr + "\n"
                  + " Found:\n" + _existingConvr);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9bf3fc58853c0c12fec75196b2096741", "6b6c7e54cc5f534d0e9aaa06d8144934");
    // The file name and the SQLite helper factory come from the configuration built by
    // Room.databaseBuilder, which KimDatabaseManager names kim-database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so the tracker watches just kim_message and convr, and writes to
    // either table notify observers of queries on it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "kim_message","convr");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed, which
    // KimDatabaseManager's builder does not do.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if one delete
      // fails, endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `kim_message`");
      _db.execSQL("DELETE FROM `convr`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint writes logged pages into the main file
      // and VACUUM then shrinks it; VACUUM is skipped while a transaction is still open because
      // SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO class to the converter classes its implementation reports needing; Room reads
    // this map when it sets up converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConvrDao.class, ConvrDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MessageDao messageDao() {
    // Double-checked lazy creation: the volatile fast path skips locking once the DAO exists, and
    // the second null check under the database lock stops two threads from creating separate DAOs.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public ConvrDao convrDao() {
    // Same lazy pattern as messageDao(), on the same lock, for the conversation DAO.
    if (_convrDao != null) {
      return _convrDao;
    } else {
      synchronized(this) {
        if(_convrDao == null) {
          _convrDao = new ConvrDao_Impl(this);
        }
        return _convrDao;
      }
    }
  }
}
