/*
 * Holds the SQLite schema of one table, group_comment, and connects it to Room's open cycle.
 * createOpenHelper hands a RoomOpenHelper.Delegate to the platform helper, so table creation,
 * migration checks and open callbacks all run through that delegate on first use. clearAllTables
 * empties the table, createInvalidationTracker names the table Room watches, and getCommentDao
 * lazily builds one DAO bound to this database.
 */
package com.caltanex.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.bulletin.dao.GroupCommentDao;
import app.bulletin.dao.GroupCommentDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class GroupCommentRoomDatabase_Impl extends GroupCommentRoomDatabase {
  /**
   * Set only by getCommentDao; volatile so a reader that sees it non-null also sees the finished
   * DAO.
   */
  private volatile GroupCommentDao commentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the first hash passed below must match the one stored in
    // room_master_table, or the open fails Room's integrity check.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL and the key; the other nine columns accept null. Keep this in step
        // with validateMigration, which compares against exactly these columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_comment` (`id` INTEGER NOT NULL, `post_id` INTEGER, `description` TEXT, `published_at` TEXT, `user` TEXT, `media` TEXT, `ratings_cnt` INTEGER, `has_rated` INTEGER, `location` INTEGER, `location_id` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"711534c155a49de01614db71728736b0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table; room_master_table stays and is overwritten by the next
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `group_comment`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the database and starts the tracker before callbacks run, so a callback that
        // queries finds a ready instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column(name, type, notNull, primaryKeyPosition): position 1 marks id as the sole key
        // column, and 0 means outside the key.
        final HashMap<String, TableInfo.Column> _columnsGroupComment = new HashMap<String, TableInfo.Column>(10);
        _columnsGroupComment.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupComment.put("post_id", new TableInfo.Column("post_id", "INTEGER", false, 0));
        _columnsGroupComment.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsGroupComment.put("published_at", new TableInfo.Column("published_at", "TEXT", false, 0));
        _columnsGroupComment.put("user", new TableInfo.Column("user", "TEXT", false, 0));
        _columnsGroupComment.put("media", new TableInfo.Column("media", "TEXT", false, 0));
        _columnsGroupComment.put("ratings_cnt", new TableInfo.Column("ratings_cnt", "INTEGER", false, 0));
        _columnsGroupComment.put("has_rated", new TableInfo.Column("has_rated", "INTEGER", false, 0));
        _columnsGroupComment.put("location", new TableInfo.Column("location", "INTEGER", false, 0));
        _columnsGroupComment.put("location_id", new TableInfo.Column("location_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupComment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupComment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupComment = new TableInfo("group_comment", _columnsGroupComment, _foreignKeysGroupComment, _indicesGroupComment);
        // Reads the real columns, foreign keys and indices from the file; any difference, such as
        // a migration that left out location_id, throws with both shapes printed.
        final TableInfo _existingGroupComment = TableInfo.read(_db, "group_comment");
        if (! _infoGroupComment.equals(_existingGroupComment)) {
          throw new IllegalStateException("Migration didn't properly handle group_comment(com.caltanex.common.models.groups.Comment).\n"
                  + " Expected:\n" + _infoGroupComment + "\n"
                  + " Found:\n" + _existingGroupComment);
        }
      }
    }, "711534c155a49de01614db71728736b0", "7b842b237d5ab5773c630b8762dff652");
    // The platform helper gets Room's database name and this RoomOpenHelper as its callback, so
    // its create, upgrade and open events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }


  // Deletes every row of group_comment in one transaction; the tables themselves stay.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `group_comment`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Pushes the write-ahead log into the main file before VACUUM; VACUUM is skipped while an
      // outer transaction is open, since SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "group_comment");
  }

  @Override
  public GroupCommentDao getCommentDao() {
    if (commentDao != null) {
      return commentDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO after the
        // unlocked check.
        if(commentDao == null) {
          commentDao = new GroupCommentDaoImpl(this);
        }
        return commentDao;
      }
    }
  }
}
