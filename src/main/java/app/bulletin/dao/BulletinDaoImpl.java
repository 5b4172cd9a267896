/*
 * Stores Bulletin rows in the SQLite table `bulletin` through Room and reads them back, writing
 * each of the 23 entity fields to a column by bind position and reading each one back by column
 * name. The constructor builds four statement holders on one shared RoomDatabase: an
 * insert-or-replace adapter, a delete-by-id adapter, an update-by-id adapter and a delete-all
 * statement. insertAll runs the insert adapter inside a single transaction. The three query
 * methods each bind a user id into a one-argument SELECT that splits that user's rows by pstype:
 * 'mav', 'rav', or neither. Each returns a paging factory whose data sources load pages of that
 * query and turn the cursor rows back into Bulletin objects. Nullable numbers and booleans are
 * checked for NULL both ways, booleans are stored as 1 or 0, and purchaseDate is stored as the
 * String that GsonHelper.toJson gives.
 */
package app.bulletin.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caltanex.common.models.billing.Bulletin;
import com.caltanex.common.models.billing.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CacheEntryDao against the `bulletin` table. Every adapter, statement and paging
 * source below runs against the RoomDatabase passed to the constructor, so they all take part in
 * that database's transactions and table invalidation.
 */
public final class BulletinDaoImpl implements CacheEntryDao {
    /**
     * Database used by every adapter, shared statement and paging data source in this class;
     * insertAll also uses it directly to begin and end its transaction.
     */
    private final RoomDatabase __db;

    /**
     * Writes one row per Bulletin with INSERT OR REPLACE. The adapter compiles its SQL once, then
     * calls bind for each entity before executing it.
     */
    private final EntityInsertionAdapter<Bulletin> __insertionAdapterOfBulletin;

    /**
     * Deletes a single row matched by `id` alone; of the entity it is given, only transactionId is
     * read.
     */
    private final EntityDeletionOrUpdateAdapter<Bulletin> __deletionAdapterOfBulletin;

    /**
     * Rewrites every column of the row whose `id` equals the entity's transactionId, binding 24
     * arguments: 23 column values plus the WHERE key.
     */
    private final EntityDeletionOrUpdateAdapter<Bulletin> __updateAdapterOfBulletin;

    /**
     * Empties the whole table. SharedSQLiteStatement hands out one compiled statement and reuses
     * it for calls that do not overlap.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Builds all four statement holders up front. Each holder compiles its SQL when it is first
     * used, not here, so building this object runs no SQL.
     */
    public BulletinDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBulletin = new EntityInsertionAdapter<Bulletin>(__db) {
            // The returned SQL fixes the meaning of every bind index in the bind method below.
            @Override
            public String createQuery() {
                // Position n in the column list is filled by bind index n, so adding or moving a
                // column means renumbering every bind after it. For example, `coupon_value` is
                // sixth, so it is bound at 6. OR REPLACE means a row that collides on a unique or
                // primary key is removed and this one is written in its place, instead of the
                // insert failing.
                return "INSERT OR REPLACE INTO `bulletin`(`id`,`user_id`,`name`,`currency`,`currency_symbol`,`coupon_value`,`used_ci`,`discount`,`cash_amount`,`coupon_link`,`purchase_date`,`default_img`,`is_active`,`active_date`,`deliveryType`,`deliveryTypeWallet`,`vendor`,`pstype`,`reason`,`ccp`,`idmavrav`,`api_response`,`has_voucher_link`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each field is tested for null first. Unboxing a null Integer, Double or Boolean for
            // bindLong or bindDouble would throw NullPointerException, and the null branches store
            // SQL NULL instead of 0, false or an empty string, so the reader can return null
            // again.
            @Override
            public void bind(SupportSQLiteStatement statement, Bulletin value) {
                if (value.transactionId == null) {
                    statement.bindNull(1);
                } else {
                    // transactionId and discount are Integers widened to long for bindLong; the
                    // query readers narrow them back with getInt.
                    statement.bindLong(1, value.transactionId);
                }
                if (value.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.userId);
                }
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
                if (value.currency == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.currency);
                }
                if (value.currencySymbol == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.currencySymbol);
                }
                if (value.couponValue == null) {
                    statement.bindNull(6);
                } else {
                    // coupon_value, used_ci and cash_amount are bound as doubles and read back
                    // with getDouble, each keeping NULL distinct from 0.0.
                    statement.bindDouble(6, value.couponValue);
                }
                if (value.usedCi == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, value.usedCi);
                }
                if (value.discount == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.discount);
                }
                if (value.cashAmount == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, value.cashAmount);
                }
                if (value.couponLink == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.couponLink);
                }
                String _tmp;
                // purchaseDate is converted to a String by GsonHelper.toJson before binding. A
                // null result is stored as SQL NULL, so reading that row later passes null to
                // GsonHelper.fromJson.
                _tmp = GsonHelper.toJson(value.purchaseDate);
                if (_tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp);
                }
                if (value.defaultImg == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.defaultImg);
                }
                final Integer _tmp_1;
                if (value.isActive == null) {
                    _tmp_1 = null;
                } else {
                    // Booleans are stored as integers: true binds 1 and false binds 0. A null
                    // Boolean stays NULL, so all three states survive a round trip through the
                    // query readers.
                    _tmp_1 = value.isActive ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, _tmp_1);
                }
                if (value.activeDate == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.activeDate);
                }
                if (value.deliveryType == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.deliveryType);
                }
                if (value.deliveryTypeWallet == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.deliveryTypeWallet);
                }
                if (value.vendor == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.vendor);
                }
                if (value.pstype == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.pstype);
                }
                if (value.reason == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.reason);
                }
                if (value.ccp == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.ccp);
                }
                if (value.idmavrav == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.idmavrav);
                }
                if (value.apiResponse == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.apiResponse);
                }
                final Integer _tmp_2;
                if (value.hasVoucherLink == null) {
                    _tmp_2 = null;
                } else {
                    // hasVoucherLink uses the same 1, 0 or NULL encoding as isActive at index 13.
                    _tmp_2 = value.hasVoucherLink ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, _tmp_2);
                }
            }
        };
        // Delete adapter: its SQL has a single placeholder, so bind fills only index 1.
        this.__deletionAdapterOfBulletin = new EntityDeletionOrUpdateAdapter<Bulletin>(__db) {
            // Room's EntityDeletionOrUpdateAdapter runs this SQL once per entity and reports how
            // many rows it affected.
            @Override
            public String createQuery() {
                // Matches on `id` only; no other field of the entity affects which row is removed.
                return "DELETE FROM `bulletin` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Bulletin value) {
                // A null transactionId binds NULL. Since `id` = NULL is never true in SQL, such an
                // entity deletes nothing and the affected count is zero.
                if (value.transactionId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.transactionId);
                }
            }
        };
        // Update adapter: every column is overwritten from the entity, so a Bulletin with a field
        // left null clears that column in the stored row.
        this.__updateAdapterOfBulletin = new EntityDeletionOrUpdateAdapter<Bulletin>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation stop this statement and undo what it
                // changed, rather than replace or skip a row. `id` is set from transactionId and
                // also matched against transactionId, so this statement never changes a row's key.
                return "UPDATE OR ABORT `bulletin` SET `id` = ?,`user_id` = ?,`name` = ?,`currency` = ?,`currency_symbol` = ?,`coupon_value` = ?,`used_ci` = ?,`discount` = ?,`cash_amount` = ?,`coupon_link` = ?,`purchase_date` = ?,`default_img` = ?,`is_active` = ?,`active_date` = ?,`deliveryType` = ?,`deliveryTypeWallet` = ?,`vendor` = ?,`pstype` = ?,`reason` = ?,`ccp` = ?,`idmavrav` = ?,`api_response` = ?,`has_voucher_link` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Bulletin value) {
                // Indexes 1 to 23 follow the insert adapter's order exactly. A column change must
                // be made in both SQL strings and both bind methods.
                if (value.transactionId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.transactionId);
                }
                if (value.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.userId);
                }
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
                if (value.currency == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.currency);
                }
                if (value.currencySymbol == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.currencySymbol);
                }
                if (value.couponValue == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, value.couponValue);
                }
                if (value.usedCi == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, value.usedCi);
                }
                if (value.discount == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.discount);
                }
                if (value.cashAmount == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, value.cashAmount);
                }
                if (value.couponLink == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.couponLink);
                }
                String _tmp;
                _tmp = GsonHelper.toJson(value.purchaseDate);
                if (_tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp);
                }
                if (value.defaultImg == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.defaultImg);
                }
                final Integer _tmp_1;
                if (value.isActive == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.isActive ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, _tmp_1);
                }
                if (value.activeDate == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.activeDate);
                }
                if (value.deliveryType == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.deliveryType);
                }
                if (value.deliveryTypeWallet == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.deliveryTypeWallet);
                }
                if (value.vendor == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.vendor);
                }
                if (value.pstype == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.pstype);
                }
                if (value.reason == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.reason);
                }
                if (value.ccp == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.ccp);
                }
                if (value.idmavrav == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.idmavrav);
                }
                if (value.apiResponse == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.apiResponse);
                }
                final Integer _tmp_2;
                if (value.hasVoucherLink == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.hasVoucherLink ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, _tmp_2);
                }
                // Argument of the WHERE `id` = ? clause
                if (value.transactionId == null) {
                    // A null transactionId binds NULL here, which no row's `id` equals, so the
                    // update changes zero rows instead of failing.
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, value.transactionId);
                }
            }
        };
        // Delete-all holder. Being a SharedSQLiteStatement, the same compiled statement serves
        // repeated calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: rows for every user_id are removed, not just one user's.
                final String _query = "DELETE from bulletin";
                return _query;
            }
        };
    }

    /**
     * Runs all inserts in one transaction, so the list is written completely or not at all. For an
     * empty list, the transaction opens and commits with no rows written.
     */
    @Override
    public void insertAll(final List<Bulletin> bulletin) {
        __db.beginTransaction();
        try {
            // Executes the compiled INSERT OR REPLACE once per element, in list order. If two
            // elements collide on a unique key, the later one is the row that remains.
            __insertionAdapterOfBulletin.insert(bulletin);
            // Marking success must happen only after insert returns. If insert throws, this line
            // is skipped and endTransaction in the finally block rolls back every row of this
            // call.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both paths, committing if success was marked and rolling back otherwise, so
            // this call never leaves its transaction open.
            __db.endTransaction();
        }
    }

    /**
     * Returns a paging factory over the given user's rows whose pstype is neither 'mav' nor 'rav'.
     * The SQL is fixed; the user argument is its only input.
     */
    @Override
    public DataSource.Factory<Integer, Bulletin> queryByName(final String user) {
        // In SQL, comparisons with NULL are never true. A row with a NULL pstype fails both !=
        // tests and appears in none of the three queries: 'mav' lands only in queryByStatus, 'rav'
        // only in queryByCategory, and any other non-null value only here. A null user binds NULL,
        // and `user_id == NULL` matches no row, giving an empty list.
        final String _sql = "SELECT * FROM bulletin WHERE pstype != 'mav' and pstype != 'rav' AND user_id == ?";
        // acquire takes a pooled query object sized for one argument. It is bound once here, and
        // every data source this factory creates reuses that same bound object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (user == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user);
        }
        return new DataSource.Factory<Integer, Bulletin>() {
            // Paging calls create for the first load and again after each invalidation. Each call
            // returns a fresh data source over the same statement.
            @Override
            public androidx.room.paging.LimitOffsetDataSource<Bulletin> create() {
                // LimitOffsetDataSource counts the query's rows, then fetches pages by wrapping
                // the query with LIMIT and OFFSET. False keeps those reads outside a transaction.
                // Naming the `bulletin` table means any write to it, such as insertAll,
                // invalidates this source so the list reloads.
                return new androidx.room.paging.LimitOffsetDataSource<Bulletin>(__db, _statement, false, "bulletin") {
                    // Turns one page's cursor into Bulletin objects. The loop's moveToNext starts
                    // before the first row and visits each row once, so an empty page yields an
                    // empty list.
                    @Override
                    protected List<Bulletin> convertRows(final Cursor _cursor) {
                        // Column positions are looked up by name once per page rather than once
                        // per row. getColumnIndexOrThrow throws IllegalArgumentException if the
                        // result lacks a column, so a renamed column fails here rather than
                        // reading the wrong data.
                        final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                        final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
                        final int _cursorIndexOfCurrencySymbol = _cursor.getColumnIndexOrThrow("currency_symbol");
                        final int _cursorIndexOfCouponValue = _cursor.getColumnIndexOrThrow("coupon_value");
                        final int _cursorIndexOfUsedCi = _cursor.getColumnIndexOrThrow("used_ci");
                        final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
                        final int _cursorIndexOfCashAmount = _cursor.getColumnIndexOrThrow("cash_amount");
                        final int _cursorIndexOfCouponLink = _cursor.getColumnIndexOrThrow("coupon_link");
                        final int _cursorIndexOfPurchaseDate = _cursor.getColumnIndexOrThrow("purchase_date");
                        final int _cursorIndexOfDefaultImg = _cursor.getColumnIndexOrThrow("default_img");
                        final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
                        final int _cursorIndexOfActiveDate = _cursor.getColumnIndexOrThrow("active_date");
                        final int _cursorIndexOfDeliveryType = _cursor.getColumnIndexOrThrow("deliveryType");
                        final int _cursorIndexOfDeliveryTypeWallet = _cursor.getColumnIndexOrThrow("deliveryTypeWallet");
                        final int _cursorIndexOfVendor = _cursor.getColumnIndexOrThrow("vendor");
                        final int _cursorIndexOfPstype = _cursor.getColumnIndexOrThrow("pstype");
                        final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
                        final int _cursorIndexOfCcp = _cursor.getColumnIndexOrThrow("ccp");
                        final int _cursorIndexOfIdmavrav = _cursor.getColumnIndexOrThrow("idmavrav");
                        final int _cursorIndexOfApiResponse = _cursor.getColumnIndexOrThrow("api_response");
                        final int _cursorIndexOfHasVoucherLink = _cursor.getColumnIndexOrThrow("has_voucher_link");
                        // Sized to the page's row count, so a page of 20 rows allocates room for
                        // 20 items up front.
                        final List<Bulletin> _result = new ArrayList<Bulletin>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Bulletin _item;
                            _item = new Bulletin();
                            final Integer _tmpTransactionId;
                            // Numeric columns are checked with isNull first because getInt and
                            // getDouble return 0 for NULL. Without the check, a missing id or
                            // amount would come back as a real zero.
                            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
                                _tmpTransactionId = null;
                            } else {
                                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                            }
                            _item.transactionId = _tmpTransactionId;
                            // String columns need no check: getString already returns null for a
                            // NULL value.
                            _item.userId = _cursor.getString(_cursorIndexOfUserId);
                            _item.name = _cursor.getString(_cursorIndexOfName);
                            _item.currency = _cursor.getString(_cursorIndexOfCurrency);
                            _item.currencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
                            final Double _tmpCouponValue;
                            if (_cursor.isNull(_cursorIndexOfCouponValue)) {
                                _tmpCouponValue = null;
                            } else {
                                _tmpCouponValue = _cursor.getDouble(_cursorIndexOfCouponValue);
                            }
                            _item.couponValue = _tmpCouponValue;
                            final Double _tmpUsedCi;
                            if (_cursor.isNull(_cursorIndexOfUsedCi)) {
                                _tmpUsedCi = null;
                            } else {
                                _tmpUsedCi = _cursor.getDouble(_cursorIndexOfUsedCi);
                            }
                            _item.usedCi = _tmpUsedCi;
                            final Integer _tmpDiscount;
                            if (_cursor.isNull(_cursorIndexOfDiscount)) {
                                _tmpDiscount = null;
                            } else {
                                _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
                            }
                            _item.discount = _tmpDiscount;
                            final Double _tmpCashAmount;
                            if (_cursor.isNull(_cursorIndexOfCashAmount)) {
                                _tmpCashAmount = null;
                            } else {
                                _tmpCashAmount = _cursor.getDouble(_cursorIndexOfCashAmount);
                            }
                            _item.cashAmount = _tmpCashAmount;
                            _item.couponLink = _cursor.getString(_cursorIndexOfCouponLink);
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfPurchaseDate);
                            // The raw text, possibly null, goes to GsonHelper.fromJson, which is
                            // paired with the toJson call used when binding index 11.
                            _item.purchaseDate = GsonHelper.fromJson(_tmp);
                            _item.defaultImg = _cursor.getString(_cursorIndexOfDefaultImg);
                            final Boolean _tmpIsActive;
                            final Integer _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfIsActive)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                            }
                            if (_tmp_1 == null) {
                                _tmpIsActive = null;
                            } else {
                                // Any non-zero integer reads as true: 1 gives true, 0 gives false
                                // and NULL stays null. Values written by the adapters' 1/0
                                // encoding therefore come back unchanged.
                                _tmpIsActive = _tmp_1 != 0;
                            }
                            _item.isActive = _tmpIsActive;
                            _item.activeDate = _cursor.getString(_cursorIndexOfActiveDate);
                            _item.deliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
                            _item.deliveryTypeWallet = _cursor.getString(_cursorIndexOfDeliveryTypeWallet);
                            _item.vendor = _cursor.getString(_cursorIndexOfVendor);
                            _item.pstype = _cursor.getString(_cursorIndexOfPstype);
                            _item.reason = _cursor.getString(_cursorIndexOfReason);
                            _item.ccp = _cursor.getString(_cursorIndexOfCcp);
                            _item.idmavrav = _cursor.getString(_cursorIndexOfIdmavrav);
                            _item.apiResponse = _cursor.getString(_cursorIndexOfApiResponse);
                            final Boolean _tmpHasVoucherLink;
                            final Integer _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfHasVoucherLink)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getInt(_cursorIndexOfHasVoucherLink);
                            }
                            if (_tmp_2 == null) {
                                _tmpHasVoucherLink = null;
                            } else {
                                _tmpHasVoucherLink = _tmp_2 != 0;
                            }
                            _item.hasVoucherLink = _tmpHasVoucherLink;
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Returns a paging factory over the given user's rows whose pstype is exactly 'rav', using the
     * same factory shape and row mapping as queryByName.
     */
    @Override
    public DataSource.Factory<Integer, Bulletin> queryByCategory(final String user) {
        // Equality with a literal never matches a NULL pstype, and a null user matches no row, so
        // either case gives an empty result.
        final String _sql = "SELECT * FROM bulletin WHERE pstype == 'rav' AND user_id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (user == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user);
        }
        return new DataSource.Factory<Integer, Bulletin>() {
            // Each invalidation of the previous source leads here, and the new source reuses the
            // statement bound above.
            @Override
            public androidx.room.paging.LimitOffsetDataSource<Bulletin> create() {
                // Watches the same `bulletin` table as the other two factories, so all three lists
                // reload after any write through this class.
                return new androidx.room.paging.LimitOffsetDataSource<Bulletin>(__db, _statement, false, "bulletin") {
                    // The row mapping is identical to queryByName's, field for field. A column
                    // change must be repeated in all three readers as well as both write adapters.
                    @Override
                    protected List<Bulletin> convertRows(final Cursor _cursor) {
                        final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                        final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
                        final int _cursorIndexOfCurrencySymbol = _cursor.getColumnIndexOrThrow("currency_symbol");
                        final int _cursorIndexOfCouponValue = _cursor.getColumnIndexOrThrow("coupon_value");
                        final int _cursorIndexOfUsedCi = _cursor.getColumnIndexOrThrow("used_ci");
                        final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
                        final int _cursorIndexOfCashAmount = _cursor.getColumnIndexOrThrow("cash_amount");
                        final int _cursorIndexOfCouponLink = _cursor.getColumnIndexOrThrow("coupon_link");
                        final int _cursorIndexOfPurchaseDate = _cursor.getColumnIndexOrThrow("purchase_date");
                        final int _cursorIndexOfDefaultImg = _cursor.getColumnIndexOrThrow("default_img");
                        final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
                        final int _cursorIndexOfActiveDate = _cursor.getColumnIndexOrThrow("active_date");
                        final int _cursorIndexOfDeliveryType = _cursor.getColumnIndexOrThrow("deliveryType");
                        final int _cursorIndexOfDeliveryTypeWallet = _cursor.getColumnIndexOrThrow("deliveryTypeWallet");
                        final int _cursorIndexOfVendor = _cursor.getColumnIndexOrThrow("vendor");
                        final int _cursorIndexOfPstype = _cursor.getColumnIndexOrThrow("pstype");
                        final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
                        final int _cursorIndexOfCcp = _cursor.getColumnIndexOrThrow("ccp");
                        final int _cursorIndexOfIdmavrav = _cursor.getColumnIndexOrThrow("idmavrav");
                        final int _cursorIndexOfApiResponse = _cursor.getColumnIndexOrThrow("api_response");
                        final int _cursorIndexOfHasVoucherLink = _cursor.getColumnIndexOrThrow("has_voucher_link");
                        final List<Bulletin> _result = new ArrayList<Bulletin>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Bulletin _item;
                            _item = new Bulletin();
                            final Integer _tmpTransactionId;
                            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
                                _tmpTransactionId = null;
                            } else {
                                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                            }
                            _item.transactionId = _tmpTransactionId;
                            _item.userId = _cursor.getString(_cursorIndexOfUserId);
                            _item.name = _cursor.getString(_cursorIndexOfName);
                            _item.currency = _cursor.getString(_cursorIndexOfCurrency);
                            _item.currencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
                            final Double _tmpCouponValue;
                            if (_cursor.isNull(_cursorIndexOfCouponValue)) {
                                _tmpCouponValue = null;
                            } else {
                                _tmpCouponValue = _cursor.getDouble(_cursorIndexOfCouponValue);
                            }
                            _item.couponValue = _tmpCouponValue;
                            final Double _tmpUsedCi;
                            if (_cursor.isNull(_cursorIndexOfUsedCi)) {
                                _tmpUsedCi = null;
                            } else {
                                _tmpUsedCi = _cursor.getDouble(_cursorIndexOfUsedCi);
                            }
                            _item.usedCi = _tmpUsedCi;
                            final Integer _tmpDiscount;
                            if (_cursor.isNull(_cursorIndexOfDiscount)) {
                                _tmpDiscount = null;
                            } else {
                                _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
                            }
                            _item.discount = _tmpDiscount;
                            final Double _tmpCashAmount;
                            if (_cursor.isNull(_cursorIndexOfCashAmount)) {
                                _tmpCashAmount = null;
                            } else {
                                _tmpCashAmount = _cursor.getDouble(_cursorIndexOfCashAmount);
                            }
                            _item.cashAmount = _tmpCashAmount;
                            _item.couponLink = _cursor.getString(_cursorIndexOfCouponLink);
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfPurchaseDate);
                            // A NULL purchase_date is not handled here; the null text is passed
                            // straight to GsonHelper.fromJson.
                            _item.purchaseDate = GsonHelper.fromJson(_tmp);
                            _item.defaultImg = _cursor.getString(_cursorIndexOfDefaultImg);
                            final Boolean _tmpIsActive;
                            final Integer _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfIsActive)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                            }
                            if (_tmp_1 == null) {
                                _tmpIsActive = null;
                            } else {
                                // Only 0 maps to false, so a stored 2 or -1 would also read as
                                // true.
                                _tmpIsActive = _tmp_1 != 0;
                            }
                            _item.isActive = _tmpIsActive;
                            _item.activeDate = _cursor.getString(_cursorIndexOfActiveDate);
                            _item.deliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
                            _item.deliveryTypeWallet = _cursor.getString(_cursorIndexOfDeliveryTypeWallet);
                            _item.vendor = _cursor.getString(_cursorIndexOfVendor);
                            _item.pstype = _cursor.getString(_cursorIndexOfPstype);
                            _item.reason = _cursor.getString(_cursorIndexOfReason);
                            _item.ccp = _cursor.getString(_cursorIndexOfCcp);
                            _item.idmavrav = _cursor.getString(_cursorIndexOfIdmavrav);
                            _item.apiResponse = _cursor.getString(_cursorIndexOfApiResponse);
                            final Boolean _tmpHasVoucherLink;
                            final Integer _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfHasVoucherLink)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getInt(_cursorIndexOfHasVoucherLink);
                            }
                            if (_tmp_2 == null) {
                                _tmpHasVoucherLink = null;
                            } else {
                                _tmpHasVoucherLink = _tmp_2 != 0;
                            }
                            _item.hasVoucherLink = _tmpHasVoucherLink;
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Returns a paging factory over the given user's rows whose pstype is exactly 'mav'. Together
     * with queryByCategory and queryByName, it puts each row with a non-null pstype in exactly one
     * of the three lists.
     */
    @Override
    public DataSource.Factory<Integer, Bulletin> queryByStatus(final String user) {
        // As with 'rav', a NULL pstype or a null user matches nothing, so those cases give an
        // empty list.
        final String _sql = "SELECT * FROM bulletin WHERE pstype == 'mav' AND user_id == ?";
        // A new pooled statement is acquired each time this method is called, so separate
        // factories never rebind each other's arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (user == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user);
        }
        return new DataSource.Factory<Integer, Bulletin>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<Bulletin> create() {
                // Reading the result of SELECT * by column name means the table's column order
                // does not matter here, unlike the positional binds in the write adapters.
                return new androidx.room.paging.LimitOffsetDataSource<Bulletin>(__db, _statement, false, "bulletin") {
                    @Override
                    protected List<Bulletin> convertRows(final Cursor _cursor) {
                        final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                        final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
                        final int _cursorIndexOfCurrencySymbol = _cursor.getColumnIndexOrThrow("currency_symbol");
                        final int _cursorIndexOfCouponValue = _cursor.getColumnIndexOrThrow("coupon_value");
                        final int _cursorIndexOfUsedCi = _cursor.getColumnIndexOrThrow("used_ci");
                        final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
                        final int _cursorIndexOfCashAmount = _cursor.getColumnIndexOrThrow("cash_amount");
                        final int _cursorIndexOfCouponLink = _cursor.getColumnIndexOrThrow("coupon_link");
                        final int _cursorIndexOfPurchaseDate = _cursor.getColumnIndexOrThrow("purchase_date");
                        final int _cursorIndexOfDefaultImg = _cursor.getColumnIndexOrThrow("default_img");
                        final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
                        final int _cursorIndexOfActiveDate = _cursor.getColumnIndexOrThrow("active_date");
                        final int _cursorIndexOfDeliveryType = _cursor.getColumnIndexOrThrow("deliveryType");
                        final int _cursorIndexOfDeliveryTypeWallet = _cursor.getColumnIndexOrThrow("deliveryTypeWallet");
                        final int _cursorIndexOfVendor = _cursor.getColumnIndexOrThrow("vendor");
                        final int _cursorIndexOfPstype = _cursor.getColumnIndexOrThrow("pstype");
                        final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
                        final int _cursorIndexOfCcp = _cursor.getColumnIndexOrThrow("ccp");
                        final int _cursorIndexOfIdmavrav = _cursor.getColumnIndexOrThrow("idmavrav");
                        final int _cursorIndexOfApiResponse = _cursor.getColumnIndexOrThrow("api_response");
                        final int _cursorIndexOfHasVoucherLink = _cursor.getColumnIndexOrThrow("has_voucher_link");
                        final List<Bulletin> _result = new ArrayList<Bulletin>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Bulletin _item;
                            _item = new Bulletin();
                            final Integer _tmpTransactionId;
                            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
                                _tmpTransactionId = null;
                            } else {
                                // getInt reads `id` into the Integer transactionId, the same
                                // Integer the adapters widen with bindLong when writing.
                                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                            }
                            _item.transactionId = _tmpTransactionId;
                            _item.userId = _cursor.getString(_cursorIndexOfUserId);
                            _item.name = _cursor.getString(_cursorIndexOfName);
                            _item.currency = _cursor.getString(_cursorIndexOfCurrency);
                            _item.currencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
                            final Double _tmpCouponValue;
                            if (_cursor.isNull(_cursorIndexOfCouponValue)) {
                                _tmpCouponValue = null;
                            } else {
                                _tmpCouponValue = _cursor.getDouble(_cursorIndexOfCouponValue);
                            }
                            _item.couponValue = _tmpCouponValue;
                            final Double _tmpUsedCi;
                            if (_cursor.isNull(_cursorIndexOfUsedCi)) {
                                _tmpUsedCi = null;
                            } else {
                                _tmpUsedCi = _cursor.getDouble(_cursorIndexOfUsedCi);
                            }
                            _item.usedCi = _tmpUsedCi;
                            final Integer _tmpDiscount;
                            if (_cursor.isNull(_cursorIndexOfDiscount)) {
                                _tmpDiscount = null;
                            } else {
                                _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
                            }
                            _item.discount = _tmpDiscount;
                            final Double _tmpCashAmount;
                            if (_cursor.isNull(_cursorIndexOfCashAmount)) {
                                _tmpCashAmount = null;
                            } else {
                                _tmpCashAmount = _cursor.getDouble(_cursorIndexOfCashAmount);
                            }
                            _item.cashAmount = _tmpCashAmount;
                            _item.couponLink = _cursor.getString(_cursorIndexOfCouponLink);
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfPurchaseDate);
                            // Like the other two readers, this passes the purchase_date text, null
                            // included, to GsonHelper.fromJson.
                            _item.purchaseDate = GsonHelper.fromJson(_tmp);
                            _item.defaultImg = _cursor.getString(_cursorIndexOfDefaultImg);
                            final Boolean _tmpIsActive;
                            final Integer _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfIsActive)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                            }
                            if (_tmp_1 == null) {
                                _tmpIsActive = null;
                            } else {
                                // A non-zero is_active gives true, 0 gives false and NULL stays
                                // null.
                                _tmpIsActive = _tmp_1 != 0;
                            }
                            _item.isActive = _tmpIsActive;
                            _item.activeDate = _cursor.getString(_cursorIndexOfActiveDate);
                            _item.deliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
                            _item.deliveryTypeWallet = _cursor.getString(_cursorIndexOfDeliveryTypeWallet);
                            _item.vendor = _cursor.getString(_cursorIndexOfVendor);
                            _item.pstype = _cursor.getString(_cursorIndexOfPstype);
                            _item.reason = _cursor.getString(_cursorIndexOfReason);
                            _item.ccp = _cursor.getString(_cursorIndexOfCcp);
                            _item.idmavrav = _cursor.getString(_cursorIndexOfIdmavrav);
                            _item.apiResponse = _cursor.getString(_cursorIndexOfApiResponse);
                            final Boolean _tmpHasVoucherLink;
                            final Integer _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfHasVoucherLink)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getInt(_cursorIndexOfHasVoucherLink);
                            }
                            if (_tmp_2 == null) {
                                _tmpHasVoucherLink = null;
                            } else {
                                _tmpHasVoucherLink = _tmp_2 != 0;
                            }
                            _item.hasVoucherLink = _tmpHasVoucherLink;
                            _result.add(_item);
                        }
                        // Returns an empty list, not null, when the page has no rows, because the
                        // loop body never runs.
                        return _result;
                    }
                };
            }
        };
    }
}
