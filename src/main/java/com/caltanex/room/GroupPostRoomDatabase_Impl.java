/*
 * Room database for the group_post table, schema version 2. The delegate in createOpenHelper
 * creates, drops and validates the table and relays create and open events to registered
 * callbacks; the resulting helper is what Room opens on first access. clearAllTables wipes the
 * rows, the invalidation tracker follows group_post, and getPostDao hands out one shared DAO.
 */
package com.caltanex.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.bulletin.dao.GroupPostDao;
import app.bulletin.dao.GroupPostDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class GroupPostRoomDatabase_Impl extends GroupPostRoomDatabase {
  /**
   * Lazily filled by getPostDao and read without a lock on the fast path, which the volatile
   * modifier makes valid.
   */
  private volatile GroupPostDao postDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2: when the file holds another version and no migration exists, the
    // fallbackToDestructiveMigration set in GroupPostRoomDatabase lets Room call dropAllTables and
    // then createAllTables, so all stored posts are lost.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Twelve columns, with id as the NOT NULL primary key; the names, types and nullability
        // must equal the map built in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_post` (`id` INTEGER NOT NULL, `location` INTEGER, `location_id` INTEGER, `description` TEXT, `is_comment_allowed` INTEGER, `published_at` TEXT, `user` TEXT, `media` TEXT, `comments_cnt` INTEGER, `ratings_cnt` INTEGER, `has_rated` INTEGER, `tagged_friends_info` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes this schema's identity hash under the fixed id 42, replacing any earlier row; it
        // must equal the first hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"640098f696dc30a0da7b24c820f300d7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `group_post`");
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
        // Order matters: the database reference and the tracker are set up before callbacks see
        // the open event.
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
        // Capacity 12 covers the twelve columns; each has notNull false and key position 0, except
        // id at position 1.
        final HashMap<String, TableInfo.Column> _columnsGroupPost = new HashMap<String, TableInfo.Column>(12);
        _columnsGroupPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupPost.put("location", new TableInfo.Column("location", "INTEGER", false, 0));
        _columnsGroupPost.put("location_id", new TableInfo.Column("location_id", "INTEGER", false, 0));
        _columnsGroupPost.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsGroupPost.put("is_comment_allowed", new TableInfo.Column("is_comment_allowed", "INTEGER", false, 0));
        _columnsGroupPost.put("published_at", new TableInfo.Column("published_at", "TEXT", false, 0));
        _columnsGroupPost.put("user", new TableInfo.Column("user", "TEXT", false, 0));
        _columnsGroupPost.put("media", new TableInfo.Column("media", "TEXT", false, 0));
        _columnsGroupPost.put("comments_cnt", new TableInfo.Column("comments_cnt", "INTEGER", false, 0));
        _columnsGroupPost.put("ratings_cnt", new TableInfo.Column("ratings_cnt", "INTEGER", false, 0));
        _columnsGroupPost.put("has_rated", new TableInfo.Column("has_rated", "INTEGER", false, 0));
        _columnsGroupPost.put("tagged_friends_info", new TableInfo.Column("tagged_friends_info", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupPost = new TableInfo("group_post", _columnsGroupPost, _foreignKeysGroupPost, _indicesGroupPost);
        // Compares the table found in the file with the expected one; a mismatch after a migration
        // throws IllegalStateException listing both.
        final TableInfo _existingGroupPost = TableInfo.read(_db, "group_post");
        if (! _infoGroupPost.equals(_existingGroupPost)) {
          throw new IllegalStateException("Migration didn't properly handle group_post(com.caltanex.common.models.groups.GroupPost).\n"
                  + " Expected:\n" + _infoGroupPost + "\n"
                  + " Found:\n" + _existingGroupPost);
        }
      }
    }, "640098f696dc30a0da7b24c820f300d7", "4434e5d2c8edb7c283bb9e70a75b9875");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory carried in the Room configuration turns the config into the concrete helper
    // returned to Room.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }


  // Deletes every row of group_post in one transaction; the tables themselves stay.
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `group_post`");
      super.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction always ends, committing only if
      // setTransactionSuccessful was reached; the WAL checkpoint and VACUUM then reclaim the freed
      // space.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "group_post");
  }

  @Override
  public GroupPostDao getPostDao() {
    if (postDao != null) {
      return postDao;
    } else {
      synchronized(this) {
        // Second check inside the monitor, so two threads racing past the first check still create
        // only one GroupPostDaoImpl.
        if(postDao == null) {
          postDao = new GroupPostDaoImpl(this);
        }
        return postDao;
      }
    }
  }
}
