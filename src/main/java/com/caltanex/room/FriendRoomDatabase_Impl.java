/*
 * Concrete Room database for one friend table of six columns keyed by an integer user_id, at
 * schema version 2. The RoomOpenHelper delegate built in createOpenHelper creates, drops and
 * validates the table, and onOpen stores the connection and starts change tracking for it;
 * clearAllTables empties the table without dropping it.
 */
package com.caltanex.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class FriendRoomDatabase_Impl extends FriendRoomDatabase {

    // Builds the open helper that creates and validates the friend table.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Version 2; the first hash after the delegate has to match the one createAllTables stores
        // in room_master_table, or RoomOpenHelper fails the open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // user_id is INTEGER NOT NULL and the primary key, so a duplicate id fails a plain
                // INSERT; the other five columns accept null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `friend` (`user_id` INTEGER NOT NULL, `userInfo` TEXT, `personal` INTEGER, `professional` INTEGER, `points` TEXT, `userLevel` TEXT, PRIMARY KEY(`user_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e4c242400d845be55e4fa072f3305881\")");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops only friend; room_master_table stays and its hash row is rewritten when
                // createAllTables follows in a destructive rebuild.
                _db.execSQL("DROP TABLE IF EXISTS `friend`");
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (FriendRoomDatabase_Impl.this.mCallbacks != null) {
                    final int _size = FriendRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        FriendRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // Connection and tracker are set up before user callbacks, so a callback can
                // already query or observe friend.
                FriendRoomDatabase_Impl.this.mDatabase = _db;
                FriendRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (FriendRoomDatabase_Impl.this.mCallbacks != null) {
                    final int _size = FriendRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        FriendRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Checks that the table on disk matches the expected schema.
            @Override
            protected void validateMigration(final SupportSQLiteDatabase _db) {
                // Sized for six columns; the last Column argument is the primary-key position, 1
                // for user_id and 0 for every other column.
                final HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<String, TableInfo.Column>(6);
                _columnsFriend.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
                _columnsFriend.put("userInfo", new TableInfo.Column("userInfo", "TEXT", false, 0));
                _columnsFriend.put("personal", new TableInfo.Column("personal", "INTEGER", false, 0));
                _columnsFriend.put("professional", new TableInfo.Column("professional", "INTEGER", false, 0));
                _columnsFriend.put("points", new TableInfo.Column("points", "TEXT", false, 0));
                _columnsFriend.put("userLevel", new TableInfo.Column("userLevel", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFriend = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFriend = new TableInfo("friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
                // Any difference from the live table in columns, types, nullability or key
                // position throws below, printing both layouts.
                final TableInfo _existingFriend = TableInfo.read(_db, "friend");
                if (! _infoFriend.equals(_existingFriend)) {
                    throw new IllegalStateException("Migration didn't properly handle friend(com.caltanex.common.models.social.Friend).\n"
                            + " Expected:\n" + _infoFriend + "\n"
                            + " Found:\n" + _existingFriend);
                }
            }
        }, "e4c242400d845be55e4fa072f3305881", "644e75549fc9f5166caa73be8e78c03b");
        // configuration.name is the file name from the builder, and the configuration's factory
        // supplies the SQLite implementation.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Tracks changes to the friend table.

    // Deletes every row of friend in one transaction; the tables themselves stay.
    @Override
    public void clearAllTables() {
        // Rejects a main-thread call unless main-thread queries were allowed on the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `friend`");
            // Without this mark endTransaction rolls the DELETE back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failed DELETE: the full checkpoint folds WAL pages into the main
            // file, and VACUUM, which SQLite forbids inside a transaction, runs only when no outer
            // transaction is open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only friend is observed for change notifications.
        return new InvalidationTracker(this, "friend");
    }
}
