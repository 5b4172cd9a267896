/*
 * Concrete Room database for the bulletin table. createOpenHelper hands SQLite a RoomOpenHelper
 * delegate whose methods create, drop, validate and open the schema as the file is created,
 * upgraded or opened; onOpen stores the live connection and starts the invalidation tracker, which
 * watches the single table named in createInvalidationTracker. getBulletinDao lazily builds one
 * DAO bound to this instance, and clearAllTables empties the table off the main thread.
 */
package com.caltanex.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.bulletin.dao.BulletinDaoImpl;
import app.bulletin.dao.CacheEntryDao;

import java.util.HashMap;
import java.util.HashSet;

public final class BulletinRoomDatabase_Impl extends BulletinRoomDatabase {

    /**
     * Volatile so the unlocked read in getBulletinDao sees a DAO fully built by another thread.
     */
    private volatile CacheEntryDao dao;

    // Builds the open helper that creates and validates the bulletin table.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Schema version 1; the first hash after the delegate must equal the one createAllTables
        // writes, because RoomOpenHelper compares it with room_master_table when the file opens
        // and fails on a mismatch.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // id is the only NOT NULL column and the primary key; IF NOT EXISTS makes the
                // statement a no-op when the table is already there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bulletin` (`id` INTEGER NOT NULL, `user_id` TEXT, `name` TEXT, `currency` TEXT, `currency_symbol` TEXT, `coupon_value` REAL, `used_ci` REAL, `discount` INTEGER, `cash_amount` REAL, `coupon_link` TEXT, `purchase_date` TEXT, `default_img` TEXT, `is_active` INTEGER, `active_date` TEXT, `deliveryType` TEXT, `deliveryTypeWallet` TEXT, `vendor` TEXT, `pstype` TEXT, `reason` TEXT, `ccp` TEXT, `idmavrav` TEXT, `api_response` TEXT, `has_voucher_link` INTEGER, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2ee088644c7055c1d30364d045d1eb8c\")");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Only the data table goes; room_master_table stays, and during a destructive
                // rebuild createAllTables rewrites its hash row through INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `bulletin`");
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (BulletinRoomDatabase_Impl.this.mCallbacks != null) {
                    final int _size = BulletinRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BulletinRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The connection is stored and the tracker initialised before user callbacks run,
                // so a callback that queries or observes the database finds both in place.
                BulletinRoomDatabase_Impl.this.mDatabase = _db;
                BulletinRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (BulletinRoomDatabase_Impl.this.mCallbacks != null) {
                    final int _size = BulletinRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BulletinRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Checks that the table on disk matches the expected schema.
            @Override
            protected void validateMigration(final SupportSQLiteDatabase _db) {
                // Sized for the 23 columns; each Column takes name, SQL type, not-null flag and
                // primary-key position, so id is NOT NULL and first in the key while 0 marks a
                // non-key column.
                final HashMap<String, TableInfo.Column> _columnsBulletin = new HashMap<String, TableInfo.Column>(23);
                _columnsBulletin.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBulletin.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsBulletin.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsBulletin.put("currency", new TableInfo.Column("currency", "TEXT", false, 0));
                _columnsBulletin.put("currency_symbol", new TableInfo.Column("currency_symbol", "TEXT", false, 0));
                _columnsBulletin.put("coupon_value", new TableInfo.Column("coupon_value", "REAL", false, 0));
                _columnsBulletin.put("used_ci", new TableInfo.Column("used_ci", "REAL", false, 0));
                _columnsBulletin.put("discount", new TableInfo.Column("discount", "INTEGER", false, 0));
                _columnsBulletin.put("cash_amount", new TableInfo.Column("cash_amount", "REAL", false, 0));
                _columnsBulletin.put("coupon_link", new TableInfo.Column("coupon_link", "TEXT", false, 0));
                _columnsBulletin.put("purchase_date", new TableInfo.Column("purchase_date", "TEXT", false, 0));
                _columnsBulletin.put("default_img", new TableInfo.Column("default_img", "TEXT", false, 0));
                _columnsBulletin.put("is_active", new TableInfo.Column("is_active", "INTEGER", false, 0));
                _columnsBulletin.put("active_date", new TableInfo.Column("active_date", "TEXT", false, 0));
                _columnsBulletin.put("deliveryType", new TableInfo.Column("deliveryType", "TEXT", false, 0));
                _columnsBulletin.put("deliveryTypeWallet", new TableInfo.Column("deliveryTypeWallet", "TEXT", false, 0));
                _columnsBulletin.put("vendor", new TableInfo.Column("vendor", "TEXT", false, 0));
                _columnsBulletin.put("pstype", new TableInfo.Column("pstype", "TEXT", false, 0));
                _columnsBulletin.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
                _columnsBulletin.put("ccp", new TableInfo.Column("ccp", "TEXT", false, 0));
                _columnsBulletin.put("idmavrav", new TableInfo.Column("idmavrav", "TEXT", false, 0));
                _columnsBulletin.put("api_response", new TableInfo.Column("api_response", "TEXT", false, 0));
                _columnsBulletin.put("has_voucher_link", new TableInfo.Column("has_voucher_link", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBulletin = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBulletin = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBulletin = new TableInfo("bulletin", _columnsBulletin, _foreignKeysBulletin, _indicesBulletin);
                final TableInfo _existingBulletin = TableInfo.read(_db, "bulletin");
                // TableInfo.read inspects the live table; any difference in columns, types,
                // nullability or key positions throws, and the message prints both schemas.
                if (! _infoBulletin.equals(_existingBulletin)) {
                    throw new IllegalStateException("Migration didn't properly handle bulletin(com.caltanex.common.models.invoices.Bulletin).\n"
                            + " Expected:\n" + _infoBulletin + "\n"
                            + " Found:\n" + _existingBulletin);
                }
            }
        }, "2ee088644c7055c1d30364d045d1eb8c", "729ab4c3d34ba777e01c78aa0bed20a3");
        // configuration.name is the file name given to the builder, and the factory carried in the
        // configuration picks the SQLite implementation behind the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Tracks changes to the bulletin table.

    // Deletes every row of bulletin in one transaction; the tables themselves stay.
    @Override
    public void clearAllTables() {
        // Rejects a main-thread call unless the builder allowed main-thread queries, since the
        // DELETE and VACUUM below block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `bulletin`");
            // Without this mark endTransaction rolls the DELETE back, so a failure leaves every
            // row in place.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when the DELETE failed: a full WAL checkpoint (a no-op outside WAL mode)
            // copies logged pages into the main file, then VACUUM shrinks it, but SQLite refuses
            // VACUUM inside a transaction, hence the check for an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the tables whose writes notify observers; a table added to the schema has to be
        // named here too.
        return new InvalidationTracker(this, "bulletin");
    }

    @Override
    public CacheEntryDao getBulletinDao() {
        // Fast path without a lock once the DAO exists; the second null check inside the lock
        // stops two threads that both saw null from building two DAOs.
        if (dao != null) {
            return dao;
        } else {
            synchronized(this) {
                if(dao == null) {
                     dao = new BulletinDaoImpl(this);
                }
                return dao;
            }
        }
    }
}
