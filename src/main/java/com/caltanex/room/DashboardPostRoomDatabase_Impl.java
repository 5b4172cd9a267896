/*
 * Concrete Room database holding one dashboard_post table of 29 columns keyed by a text id.
 * createOpenHelper builds the RoomOpenHelper delegate that SQLite drives: createAllTables and
 * dropAllTables shape the file, validateMigration compares the table on disk with the expected
 * column map, and onOpen records the connection before starting change tracking. No DAO accessor
 * is declared on this class or its base; clearAllTables empties the table in one transaction.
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

public final class DashboardPostRoomDatabase_Impl extends DashboardPostRoomDatabase {

    // Builds the open helper that creates and validates the dashboard_post table.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Schema version 1; the first hash passed after the delegate is the same string written
        // into room_master_table below, and RoomOpenHelper checks the two against each other on
        // open, failing when they differ.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // id is TEXT NOT NULL and the primary key, so a second row with the same id fails
                // a plain INSERT; every other column accepts null, and the types here must line up
                // with the map in validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dashboard_post` (`id` TEXT NOT NULL, `user_id` TEXT, `to_id` TEXT, `title` TEXT, `description` TEXT, `link_type` INTEGER, `is_active` TEXT, `privacy_setting` INTEGER, `created_at` TEXT, `user_info` TEXT, `media_info` TEXT, `comment_count` INTEGER, `tagged_friends_info` TEXT, `no_of_votes` INTEGER, `current_user_rate` INTEGER, `isRated` INTEGER, `friendshipType` INTEGER, `customer_voting` INTEGER, `share_type` TEXT, `store_voting_avg` REAL, `storeVotingCount` INTEGER, `transactionId` TEXT, `invoiceId` TEXT, `content_share` TEXT, `object_type` TEXT, `adUrl` TEXT, `voucher_id` TEXT, `voucher_info` TEXT, `store_info` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single hash row however often table creation runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"36e4b8d7ab07ded7a84c5d44f7bd081b\")");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Only dashboard_post is dropped; room_master_table survives and gets its hash row
                // rewritten when createAllTables runs after a destructive rebuild.
                _db.execSQL("DROP TABLE IF EXISTS `dashboard_post`");
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                // Forwards creation to each callback registered on the builder, in list order,
                // once the tables exist; the null check covers a database built with no callback
                // list.
                if (DashboardPostRoomDatabase_Impl.this.mCallbacks != null) {
                    final int _size = DashboardPostRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        DashboardPostRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker initialised before user callbacks,
                // so a callback that queries or observes the table finds both ready.
                DashboardPostRoomDatabase_Impl.this.mDatabase = _db;
                DashboardPostRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (DashboardPostRoomDatabase_Impl.this.mCallbacks != null) {
                    final int _size = DashboardPostRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        DashboardPostRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Checks that the table on disk matches the expected schema.
            @Override
            protected void validateMigration(final SupportSQLiteDatabase _db) {
                // Expected schema, sized for 29 columns; each Column takes name, SQL type,
                // not-null flag and primary-key position, so only id is NOT NULL with position 1
                // and the rest use 0 for non-key.
                final HashMap<String, TableInfo.Column> _columnsDashboardPost = new HashMap<String, TableInfo.Column>(29);
                _columnsDashboardPost.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsDashboardPost.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsDashboardPost.put("to_id", new TableInfo.Column("to_id", "TEXT", false, 0));
                _columnsDashboardPost.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsDashboardPost.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsDashboardPost.put("link_type", new TableInfo.Column("link_type", "INTEGER", false, 0));
                _columnsDashboardPost.put("is_active", new TableInfo.Column("is_active", "TEXT", false, 0));
                _columnsDashboardPost.put("privacy_setting", new TableInfo.Column("privacy_setting", "INTEGER", false, 0));
                _columnsDashboardPost.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
                _columnsDashboardPost.put("user_info", new TableInfo.Column("user_info", "TEXT", false, 0));
                _columnsDashboardPost.put("media_info", new TableInfo.Column("media_info", "TEXT", false, 0));
                _columnsDashboardPost.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", false, 0));
                _columnsDashboardPost.put("tagged_friends_info", new TableInfo.Column("tagged_friends_info", "TEXT", false, 0));
                _columnsDashboardPost.put("no_of_votes", new TableInfo.Column("no_of_votes", "INTEGER", false, 0));
                _columnsDashboardPost.put("current_user_rate", new TableInfo.Column("current_user_rate", "INTEGER", false, 0));
                _columnsDashboardPost.put("isRated", new TableInfo.Column("isRated", "INTEGER", false, 0));
                _columnsDashboardPost.put("friendshipType", new TableInfo.Column("friendshipType", "INTEGER", false, 0));
                _columnsDashboardPost.put("customer_voting", new TableInfo.Column("customer_voting", "INTEGER", false, 0));
                _columnsDashboardPost.put("share_type", new TableInfo.Column("share_type", "TEXT", false, 0));
                _columnsDashboardPost.put("store_voting_avg", new TableInfo.Column("store_voting_avg", "REAL", false, 0));
                _columnsDashboardPost.put("storeVotingCount", new TableInfo.Column("storeVotingCount", "INTEGER", false, 0));
                _columnsDashboardPost.put("transactionId", new TableInfo.Column("transactionId", "TEXT", false, 0));
                _columnsDashboardPost.put("invoiceId", new TableInfo.Column("invoiceId", "TEXT", false, 0));
                _columnsDashboardPost.put("content_share", new TableInfo.Column("content_share", "TEXT", false, 0));
                _columnsDashboardPost.put("object_type", new TableInfo.Column("object_type", "TEXT", false, 0));
                _columnsDashboardPost.put("adUrl", new TableInfo.Column("adUrl", "TEXT", false, 0));
                _columnsDashboardPost.put("voucher_id", new TableInfo.Column("voucher_id", "TEXT", false, 0));
                _columnsDashboardPost.put("voucher_info", new TableInfo.Column("voucher_info", "TEXT", false, 0));
                _columnsDashboardPost.put("store_info", new TableInfo.Column("store_info", "TEXT", false, 0));
                // Empty sets declare a table with no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDashboardPost = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDashboardPost = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDashboardPost = new TableInfo("dashboard_post", _columnsDashboardPost, _foreignKeysDashboardPost, _indicesDashboardPost);
                final TableInfo _existingDashboardPost = TableInfo.read(_db, "dashboard_post");
                // Any difference throws IllegalStateException carrying both schema dumps, which
                // stops the open instead of letting queries meet an unexpected layout.
                if (! _infoDashboardPost.equals(_existingDashboardPost)) {
                    throw new IllegalStateException("Migration didn't properly handle dashboard_post(com.caltanex.common.models.social.Feed).\n"
                            + " Expected:\n" + _infoDashboardPost + "\n"
                            + " Found:\n" + _existingDashboardPost);
                }
            }
        }, "36e4b8d7ab07ded7a84c5d44f7bd081b", "c9327df90b0946dc251a1315c5b802e4");
        // configuration.name is the file name from the builder, and the factory in the
        // configuration decides which SQLite implementation backs the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Tracks changes to the dashboard_post table.

    // Deletes every row of dashboard_post in one transaction; the tables themselves stay.
    @Override
    public void clearAllTables() {
        // Rejects a main-thread call unless the builder allowed main-thread queries, because the
        // delete, checkpoint and VACUUM block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `dashboard_post`");
            // Marks the transaction to commit; if the DELETE throws first, endTransaction rolls
            // back and all rows remain.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when the DELETE failed. A full WAL checkpoint (a no-op outside WAL mode)
            // moves logged pages into the main file, and VACUUM then reclaims the freed space, but
            // SQLite forbids VACUUM inside a transaction, so it is skipped while an outer one is
            // open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only dashboard_post is watched; a table added to the schema needs its name here before
        // its writes notify observers.
        return new InvalidationTracker(this, "dashboard_post");
    }
}
