package app.bulletin.dao;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p;

import c.t.d_2.a;
import c.v.a.f_2;

import com.caltanex.common.models.billing.Bulletin;
import com.caltanex.common.models.billing.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes Bulletin rows in the `bulletin` table. Insert, delete and update each use a
 * statement holder built once in the constructor, and a fourth holder clears the table. Reads
 * return factories for three queries split by pstype. Every write and every read mapping names the
 * same 23 columns. Adding, removing or renaming a field means changing the insert, the update and
 * all three mappings together.
 */
public final class BulletinDaoImpl implements CacheEntryDao {
    private final j_2 __db;

    private final c_2<Bulletin> __insertionAdapterOfBulletin;

    private final b_2<Bulletin> __deletionAdapterOfBulletin;

    private final b_2<Bulletin> __updateAdapterOfBulletin;

    private final p __preparedStmtOfDeleteAll;

    /**
     * All four statement holders are built on the same __db passed in here, so every statement in
     * this class acts on one database.
     */
    public BulletinDaoImpl(j_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfBulletin = new c_2<Bulletin>(__db) {
            @Override
            public String d() {
                // INSERT OR REPLACE removes a row whose id already exists and writes it anew from
                // this entity. Every column is taken from the entity, so an old value is not kept
                // where the entity's field is null. The 23 column names and the 23 placeholders
                // are matched by position, and the bind indices in g below must follow this exact
                // column order.
                return "INSERT OR REPLACE INTO `bulletin`(`id`,`user_id`,`name`,`currency`,`currency_symbol`,`coupon_value`,`used_ci`,`discount`,`cash_amount`,`coupon_link`,`purchase_date`,`default_img`,`is_active`,`active_date`,`deliveryType`,`deliveryTypeWallet`,`vendor`,`pstype`,`reason`,`ccp`,`idmavrav`,`api_response`,`has_voucher_link`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(f_2 statement, Bulletin value) {
                // Each field is bound by position, from 1 in the column order of the insert. A
                // null field goes through i0, so it is never passed to the typed setter.
                if (value.transactionId == null) {
                    statement.i0(1);
                } else {
                    statement.N(1, value.transactionId);
                }
                if (value.userId == null) {
                    statement.i0(2);
                } else {
                    statement.q(2, value.userId);
                }
                if (value.name == null) {
                    statement.i0(3);
                } else {
                    statement.q(3, value.name);
                }
                if (value.currency == null) {
                    statement.i0(4);
                } else {
                    statement.q(4, value.currency);
                }
                if (value.currencySymbol == null) {
                    statement.i0(5);
                } else {
                    statement.q(5, value.currencySymbol);
                }
                if (value.couponValue == null) {
                    statement.i0(6);
                } else {
                    // couponValue, usedCi and cashAmount are bound through x, while discount and
                    // the id are bound through N. The readers match this by reading the first
                    // three with getDouble and the others with getInt. A field moved from one
                    // group to the other must change in both writers and in all three readers.
                    statement.x(6, value.couponValue);
                }
                if (value.usedCi == null) {
                    statement.i0(7);
                } else {
                    statement.x(7, value.usedCi);
                }
                if (value.discount == null) {
                    statement.i0(8);
                } else {
                    statement.N(8, value.discount);
                }
                if (value.cashAmount == null) {
                    statement.i0(9);
                } else {
                    statement.x(9, value.cashAmount);
                }
                if (value.couponLink == null) {
                    statement.i0(10);
                } else {
                    statement.q(10, value.couponLink);
                }
                String _tmp;
                // purchaseDate is not bound as it is. It is turned into text by GsonHelper.toJson
                // and bound as a string, and the readers turn it back with GsonHelper.fromJson.
                // Only a null result from toJson goes through i0. So what toJson returns for a
                // null purchaseDate decides whether the column receives i0 or a text.
                _tmp = GsonHelper.toJson(value.purchaseDate);
                if (_tmp == null) {
                    statement.i0(11);
                } else {
                    statement.q(11, _tmp);
                }
                if (value.defaultImg == null) {
                    statement.i0(12);
                } else {
                    statement.q(12, value.defaultImg);
                }
                final Integer _tmp_1;
                if (value.isActive == null) {
                    _tmp_1 = null;
                } else {
                    // Booleans are stored as 1 for true and 0 for false. A null Boolean is kept
                    // apart and reaches i0, so three states are written: true, false and null.
                    _tmp_1 = value.isActive ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.i0(13);
                } else {
                    statement.N(13, _tmp_1);
                }
                if (value.activeDate == null) {
                    statement.i0(14);
                } else {
                    statement.q(14, value.activeDate);
                }
                if (value.deliveryType == null) {
                    statement.i0(15);
                } else {
                    statement.q(15, value.deliveryType);
                }
                if (value.deliveryTypeWallet == null) {
                    statement.i0(16);
                } else {
                    statement.q(16, value.deliveryTypeWallet);
                }
                if (value.vendor == null) {
                    statement.i0(17);
                } else {
                    statement.q(17, value.vendor);
                }
                if (value.pstype == null) {
                    statement.i0(18);
                } else {
                    statement.q(18, value.pstype);
                }
                if (value.reason == null) {
                    statement.i0(19);
                } else {
                    statement.q(19, value.reason);
                }
                if (value.ccp == null) {
                    statement.i0(20);
                } else {
                    statement.q(20, value.ccp);
                }
                if (value.idmavrav == null) {
                    statement.i0(21);
                } else {
                    statement.q(21, value.idmavrav);
                }
                if (value.apiResponse == null) {
                    statement.i0(22);
                } else {
                    statement.q(22, value.apiResponse);
                }
                // hasVoucherLink follows the same three-state rule as isActive: 1, 0, or i0 for
                // null.
                final Integer _tmp_2;
                if (value.hasVoucherLink == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.hasVoucherLink ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.i0(23);
                } else {
                    statement.N(23, _tmp_2);
                }
            }
        };
        this.__deletionAdapterOfBulletin = new b_2<Bulletin>(__db) {
            @Override
            public String d() {
                return "DELETE FROM `bulletin` WHERE `id` = ?";
            }

            @Override
            public void g(f_2 statement, Bulletin value) {
                // Only the id is bound. The delete matches rows by id alone, so no other field of
                // the entity affects which row is removed.
                if (value.transactionId == null) {
                    statement.i0(1);
                } else {
                    // A null transactionId makes the condition `id` = NULL, which matches no row.
                    // Deleting an entity that has no id therefore removes nothing.
                    statement.N(1, value.transactionId);
                }
            }
        };
        this.__updateAdapterOfBulletin = new b_2<Bulletin>(__db) {
            @Override
            public String d() {
                // OR ABORT makes a constraint violation fail this statement and back out its own
                // changes. There are 24 placeholders: 23 in the SET list, in the same order as the
                // insert, and one for the WHERE clause.
                return "UPDATE OR ABORT `bulletin` SET `id` = ?,`user_id` = ?,`name` = ?,`currency` = ?,`currency_symbol` = ?,`coupon_value` = ?,`used_ci` = ?,`discount` = ?,`cash_amount` = ?,`coupon_link` = ?,`purchase_date` = ?,`default_img` = ?,`is_active` = ?,`active_date` = ?,`deliveryType` = ?,`deliveryTypeWallet` = ?,`vendor` = ?,`pstype` = ?,`reason` = ?,`ccp` = ?,`idmavrav` = ?,`api_response` = ?,`has_voucher_link` = ? WHERE `id` = ?";
            }

            @Override
            public void g(f_2 statement, Bulletin value) {
                // Indices 1 to 23 fill the SET list in the same order as the insert's columns.
                // Index 24 below is kept separate for the WHERE clause.
                if (value.transactionId == null) {
                    statement.i0(1);
                } else {
                    statement.N(1, value.transactionId);
                }
                if (value.userId == null) {
                    statement.i0(2);
                } else {
                    statement.q(2, value.userId);
                }
                if (value.name == null) {
                    statement.i0(3);
                } else {
                    statement.q(3, value.name);
                }
                if (value.currency == null) {
                    statement.i0(4);
                } else {
                    statement.q(4, value.currency);
                }
                if (value.currencySymbol == null) {
                    statement.i0(5);
                } else {
                    statement.q(5, value.currencySymbol);
                }
                if (value.couponValue == null) {
                    statement.i0(6);
                } else {
                    statement.x(6, value.couponValue);
                }
                if (value.usedCi == null) {
                    statement.i0(7);
                } else {
                    statement.x(7, value.usedCi);
                }
                if (value.discount == null) {
                    statement.i0(8);
                } else {
                    statement.N(8, value.discount);
                }
                if (value.cashAmount == null) {
                    statement.i0(9);
                } else {
                    statement.x(9, value.cashAmount);
                }
                if (value.couponLink == null) {
                    statement.i0(10);
                } else {
                    statement.q(10, value.couponLink);
                }
                String _tmp;
                _tmp = GsonHelper.toJson(value.purchaseDate);
                if (_tmp == null) {
                    statement.i0(11);
                } else {
                    statement.q(11, _tmp);
                }
                if (value.defaultImg == null) {
                    statement.i0(12);
                } else {
                    statement.q(12, value.defaultImg);
                }
                final Integer _tmp_1;
                if (value.isActive == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.isActive ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.i0(13);
                } else {
                    statement.N(13, _tmp_1);
                }
                if (value.activeDate == null) {
                    statement.i0(14);
                } else {
                    statement.q(14, value.activeDate);
                }
                if (value.deliveryType == null) {
                    statement.i0(15);
                } else {
                    statement.q(15, value.deliveryType);
                }
                if (value.deliveryTypeWallet == null) {
                    statement.i0(16);
                } else {
                    statement.q(16, value.deliveryTypeWallet);
                }
                if (value.vendor == null) {
                    statement.i0(17);
                } else {
                    statement.q(17, value.vendor);
                }
                if (value.pstype == null) {
                    statement.i0(18);
                } else {
                    statement.q(18, value.pstype);
                }
                if (value.reason == null) {
                    statement.i0(19);
                } else {
                    statement.q(19, value.reason);
                }
                if (value.ccp == null) {
                    statement.i0(20);
                } else {
                    statement.q(20, value.ccp);
                }
                if (value.idmavrav == null) {
                    statement.i0(21);
                } else {
                    statement.q(21, value.idmavrav);
                }
                if (value.apiResponse == null) {
                    statement.i0(22);
                } else {
                    statement.q(22, value.apiResponse);
                }
                final Integer _tmp_2;
                if (value.hasVoucherLink == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.hasVoucherLink ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.i0(23);
                } else {
                    statement.N(23, _tmp_2);
                }
                // Argument of the WHERE `id` = ? clause
                if (value.transactionId == null) {
                    statement.i0(24);
                } else {
                    // The WHERE argument repeats the transactionId already bound at index 1, so
                    // the SET leaves the id unchanged and the row is matched by its current id.
                    // With a null transactionId the condition becomes `id` = NULL, which matches
                    // nothing, so the update touches no row.
                    statement.N(24, value.transactionId);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new p(__db) {
            @Override
            public String d() {
                // This has no WHERE clause, so it removes every row for every user, not only those
                // of one user_id.
                final String _query = "DELETE from bulletin";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<Bulletin> bulletin) {
        // The three calls must stay in this order. The middle one is reached only when h returns
        // without throwing. The one in finally runs even when h throws, so a failing batch never
        // skips it. The list is not checked, so all three calls run even for an empty list.
        __db.c();
        try {
            __insertionAdapterOfBulletin.h(bulletin);
            __db.s();
        } finally {
            __db.g();
        }
    }

    @Override
    public a<Integer, Bulletin> queryByName(final String user) {
        // A row whose pstype is NULL fails both != tests, because a comparison with NULL is never
        // true in SQL. Such rows are therefore returned by none of the three queries in this
        // class. Only rows with a non-null pstype other than 'mav' and 'rav' come back here.
        final String _sql = "SELECT * FROM bulletin WHERE pstype != 'mav' and pstype != 'rav' AND user_id == ?";
        // The statement is bound once, here, when the method is called. Every source built by the
        // factory below is handed this same statement object, so the user value is fixed for the
        // life of the returned factory.
        final m_2 _statement = m_2.o(_sql, 1);
        int _argIndex = 1;
        // When user is null the placeholder is filled through i0 instead of q. Since user_id ==
        // NULL is never true in SQL, the query then yields no rows at all; it does not yield the
        // rows whose user_id is null.
        if (user == null) {
            _statement.i0(_argIndex);
        } else {
            _statement.q(_argIndex, user);
        }
        // Each call of b builds a new reader over the same statement. The mapping in m is repeated
        // in all three queries and must stay in step with the column list of the insert and the
        // update.
        return new a<Integer, Bulletin>() {
            @Override
            public androidx.room.s.a<Bulletin> b() {
                return new androidx.room.s.a<Bulletin>(__db, _statement, false, "bulletin") {
                    @Override
                    protected List<Bulletin> m(final Cursor _cursor) {
                        // Column positions are looked up by name once, before the loop.
                        // getColumnIndexOrThrow throws IllegalArgumentException if a name is
                        // absent from the result. Because the query selects *, every column named
                        // here must exist in the table.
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
                        // The list is sized to the cursor's row count up front, so adding rows
                        // never grows it. An empty result gives an empty list, never null.
                        final List<Bulletin> _result = new ArrayList<Bulletin>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Bulletin _item;
                            _item = new Bulletin();
                            final Integer _tmpTransactionId;
                            // isNull is checked before the numeric read because getInt and
                            // getDouble return primitives and cannot give null. Without the check,
                            // a NULL column would turn into a number instead of staying null. The
                            // same guard is used for couponValue, usedCi, discount and cashAmount.
                            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
                                _tmpTransactionId = null;
                            } else {
                                // The id is read back with getInt, matching the N used to bind it
                                // in the insert, update and delete.
                                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                            }
                            _item.transactionId = _tmpTransactionId;
                            // String columns are read with getString alone, with no isNull check,
                            // unlike the numeric and boolean columns.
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
                            // Unlike the numeric columns, this one has no isNull check. The column
                            // value read by getString goes straight to GsonHelper.fromJson,
                            // including when the column is NULL.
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
                                // Any non-zero value reads back as true, so a stored 2 or -1 gives
                                // true. Only 0 gives false, and a NULL column stays null.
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

    @Override
    public a<Integer, Bulletin> queryByCategory(final String user) {
        // This returns only rows whose pstype equals 'rav' and whose user_id equals the argument.
        // A null argument matches nothing, as in the other two queries.
        final String _sql = "SELECT * FROM bulletin WHERE pstype == 'rav' AND user_id == ?";
        final m_2 _statement = m_2.o(_sql, 1);
        int _argIndex = 1;
        if (user == null) {
            _statement.i0(_argIndex);
        } else {
            _statement.q(_argIndex, user);
        }
        return new a<Integer, Bulletin>() {
            @Override
            public androidx.room.s.a<Bulletin> b() {
                return new androidx.room.s.a<Bulletin>(__db, _statement, false, "bulletin") {
                    @Override
                    protected List<Bulletin> m(final Cursor _cursor) {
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

    @Override
    public a<Integer, Bulletin> queryByStatus(final String user) {
        // This uses the same filter shape with pstype 'mav'. For one user, the three queries
        // together cover each row with a non-null pstype exactly once.
        final String _sql = "SELECT * FROM bulletin WHERE pstype == 'mav' AND user_id == ?";
        final m_2 _statement = m_2.o(_sql, 1);
        int _argIndex = 1;
        if (user == null) {
            _statement.i0(_argIndex);
        } else {
            _statement.q(_argIndex, user);
        }
        return new a<Integer, Bulletin>() {
            @Override
            public androidx.room.s.a<Bulletin> b() {
                return new androidx.room.s.a<Bulletin>(__db, _statement, false, "bulletin") {
                    @Override
                    protected List<Bulletin> m(final Cursor _cursor) {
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
}
