/*
 * Stores FeedPost records in the group_post table and reads them back as pages through Room. The
 * constructor builds insert, delete and update adapters and a shared delete-by-location statement
 * over one database. Each public write runs inside its own transaction, which commits only when
 * the work returns normally. On write, user, media and taggedFriendsInfo become JSON text through
 * JsonConverter and both Boolean flags become 1, 0 or NULL, and the paged reader reverses each
 * mapping. Both location methods bind a null id as NULL, which `location_id = ?` never matches, so
 * a null id finds and deletes nothing.
 */
package app.bulletin.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.JsonConverter;

import java.util.ArrayList;
import java.util.List;
import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GroupPostDaoImpl implements GroupPostDao {
    /**
     * Shared database handle: the adapters and the shared statement are built on it, and every
     * write opens and closes its transaction here.
     */
    private final RoomDatabase database;

    /**
     * Uses INSERT OR REPLACE, so a FeedPost whose id is already stored replaces that row instead
     * of failing on the key.
     */
    private final EntityInsertionAdapter<FeedPost> insertionAdapter;

    /**
     * Deletes by id alone; the other fields of the FeedPost passed in play no part in choosing the
     * row.
     */
    private final EntityDeletionOrUpdateAdapter<FeedPost> deletionAdapter;

    /**
     * Rewrites all twelve columns of the row whose id matches the FeedPost's id; when no row
     * matches, nothing changes.
     */
    private final EntityDeletionOrUpdateAdapter<FeedPost> updateAdapter;

    /**
     * Holds the DELETE by location_id, which each call to deleteByLocationId acquires, binds and
     * releases instead of building a new statement.
     */
    private final SharedSQLiteStatement deleteByLocationIdStatement;

    public GroupPostDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FeedPost>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes below: id is 1, location is 2,
                // location_id is 3 and so on through tagged_friends_info at 12. Adding a column
                // means changing this list and every later bind index.
                return "INSERT OR REPLACE INTO `group_post`(`id`,`location`,`location_id`,`description`,`is_comment_allowed`,`published_at`,`user`,`media`,`comments_cnt`,`ratings_cnt`,`has_rated`,`tagged_friends_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FeedPost entity) {
                // Each nullable field is checked first so that a null stores SQL NULL; passing a
                // null Integer to bindLong would unbox it and throw a NullPointerException.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }

                if (entity.location == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.location);
                }

                if (entity.locationId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.locationId);
                }

                if (entity.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.description);
                }

                // Collapses the nullable Boolean to a nullable integer: true stores 1, false
                // stores 0 and null stays NULL, so the column keeps all three states apart.
                final Integer isCommentAllowedTmp = entity.isCommentAllowed == null ? null : (entity.isCommentAllowed ? 1 : 0);
                if (isCommentAllowedTmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, isCommentAllowedTmp);
                }

                if (entity.publishedAt == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.publishedAt);
                }

                // The user object is stored as the text JsonConverter produces for it. If that
                // call returns null the column is left NULL, and the reader parses the text back
                // with parseUser.
                final String userJson = JsonConverter.toJsonUser(entity.user);
                if (userJson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, userJson);
                }

                // The media field takes the same JSON round trip and is read back with parsePosts.
                final String mediaJson = JsonConverter.toJsonPosts(entity.media);
                if (mediaJson == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, mediaJson);
                }

                // The counts are stored exactly as the FeedPost carries them; nothing here derives
                // them from other rows such as stored comments.
                if (entity.commentsCnt == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.commentsCnt);
                }

                if (entity.ratingsCnt == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.ratingsCnt);
                }

                // Uses the same 1, 0 or NULL mapping as isCommentAllowed.
                final Integer hasRatedTmp = entity.hasRated == null ? null : (entity.hasRated ? 1 : 0);
                if (hasRatedTmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, hasRatedTmp);
                }

                // Stores the tagged friends as JSON text, which the reader turns back into objects
                // with parseTaggedFriends.
                final String taggedFriendsInfoJson = JsonConverter.toJsonTaggedFriends(entity.taggedFriendsInfo);
                if (taggedFriendsInfoJson == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, taggedFriendsInfoJson);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FeedPost>(database) {
            @Override
            public String createQuery() {
                // A null id binds NULL, and in SQL `id = NULL` is never true, so such a FeedPost
                // deletes no row.
                return "DELETE FROM `group_post` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FeedPost entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FeedPost>(database) {
            @Override
            public String createQuery() {
                // Thirteen placeholders: twelve for the SET list and the last for the WHERE id.
                // UPDATE OR ABORT makes a constraint violation stop the statement with an error
                // instead of skipping the row.
                return "UPDATE OR ABORT `group_post` SET `id` = ?,`location` = ?,`location_id` = ?,`description` = ?,`is_comment_allowed` = ?,`published_at` = ?,`user` = ?,`media` = ?,`comments_cnt` = ?,`ratings_cnt` = ?,`has_rated` = ?,`tagged_friends_info` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FeedPost entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }

                if (entity.location == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.location);
                }

                if (entity.locationId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.locationId);
                }

                if (entity.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.description);
                }

                final Integer isCommentAllowedTmp = entity.isCommentAllowed == null ? null : (entity.isCommentAllowed ? 1 : 0);
                if (isCommentAllowedTmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, isCommentAllowedTmp);
                }

                if (entity.publishedAt == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.publishedAt);
                }

                final String userJson = JsonConverter.toJsonUser(entity.user);
                if (userJson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, userJson);
                }

                final String mediaJson = JsonConverter.toJsonPosts(entity.media);
                if (mediaJson == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, mediaJson);
                }

                if (entity.commentsCnt == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.commentsCnt);
                }

                if (entity.ratingsCnt == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.ratingsCnt);
                }

                final Integer hasRatedTmp = entity.hasRated == null ? null : (entity.hasRated ? 1 : 0);
                if (hasRatedTmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, hasRatedTmp);
                }

                final String taggedFriendsInfoJson = JsonConverter.toJsonTaggedFriends(entity.taggedFriendsInfo);
                if (taggedFriendsInfoJson == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, taggedFriendsInfoJson);
                }

                // Binds the id a second time, at index 13, to pick the row. Because the SET list
                // writes this same id, the row keeps its key.
                if (entity.id == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.id);
                }
            }
        };
        this.deleteByLocationIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every group_post row whose location_id equals the bound value, whatever
                // its other columns hold.
                final String query = "DELETE from group_post where location_id = ?";
                return query;
            }
        };
    }

    @Override
    public void insertAll(final List<FeedPost> listResults) {
        // The transaction makes the list insert all-or-nothing. If any row throws, endTransaction
        // runs without setTransactionSuccessful, and every row already written in this call is
        // rolled back.
        this.database.beginTransaction();
        try {
            // Binds and runs the insert statement once per element, in list order, so a later
            // element with a duplicate id replaces the earlier one.
            insertionAdapter.insert(listResults);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on both success and exception, so no transaction is left open on this database.
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final FeedPost result) {
        this.database.beginTransaction();
        try {
            // A FeedPost whose id has no stored row updates nothing and raises no error; the
            // affected-row count from handle is discarded.
            updateAdapter.handle(result);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final FeedPost result) {
        this.database.beginTransaction();
        try {
            // The count of deleted rows is discarded, so callers cannot tell whether a row
            // existed.
            deletionAdapter.handle(result);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(final FeedPost result) {
        this.database.beginTransaction();
        try {
            // Follows the same transaction pattern as insertAll for a single FeedPost; an existing
            // row with the same id is replaced.
            insertionAdapter.insert(result);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public DataSource.Factory<Integer, FeedPost> loadByLocationId(final Integer locationId) {
        // Has one placeholder for location_id, and rows come highest id first: for example, ids
        // 12, 40 and 25 are paged as 40, 25, 12.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from group_post where location_id = ? ORDER by id desc", 1);
        int argIndex = 1;
        // A null locationId binds NULL, which `location_id = ?` never matches, so the factory's
        // data sources page an empty result.
        if (locationId == null) {
            query.bindNull(argIndex);
        } else {
            query.bindLong(argIndex, locationId);
        }
        // The argument is bound once above, so every data source this factory creates reuses the
        // same bound query.
        return new DataSource.Factory<Integer, FeedPost>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<FeedPost> create() {
                // Naming group_post as the observed table means a write to that table, including
                // deleteByLocationId, invalidates the data source, so the paging side asks
                // create() for a new one. The false flag keeps the count and page queries outside
                // a transaction.
                return new androidx.room.paging.LimitOffsetDataSource<FeedPost>(database, query, false, new String[]{"group_post"}) {
                    @Override
                    protected List<FeedPost> convertRows(Cursor cursor) {
                        // Column positions are looked up by name once per page;
                        // getColumnIndexOrThrow throws if the result lacks any of these twelve
                        // columns.
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfLocation = cursor.getColumnIndexOrThrow("location");
                        final int _cursorIndexOfLocationId = cursor.getColumnIndexOrThrow("location_id");
                        final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfIsCommentAllowed = cursor.getColumnIndexOrThrow("is_comment_allowed");
                        final int _cursorIndexOfPublishedAt = cursor.getColumnIndexOrThrow("published_at");
                        final int _cursorIndexOfUser = cursor.getColumnIndexOrThrow("user");
                        final int _cursorIndexOfMedia = cursor.getColumnIndexOrThrow("media");
                        final int _cursorIndexOfCommentsCnt = cursor.getColumnIndexOrThrow("comments_cnt");
                        final int _cursorIndexOfRatingsCnt = cursor.getColumnIndexOrThrow("ratings_cnt");
                        final int _cursorIndexOfHasRated = cursor.getColumnIndexOrThrow("has_rated");
                        final int _cursorIndexOfTaggedFriendsInfo = cursor.getColumnIndexOrThrow("tagged_friends_info");
                        // Sized to the page's row count so the list does not need to grow while
                        // rows are added.
                        final List<FeedPost> _result = new ArrayList<FeedPost>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final FeedPost item;
                            item = new FeedPost();
                            // Each integer column is checked with isNull first, so a stored NULL
                            // stays null instead of being read as a number such as 0.
                            if (cursor.isNull(_cursorIndexOfId)) {
                                item.id = null;
                            } else {
                                item.id = (cursor.getInt(_cursorIndexOfId));
                            }
                            if (cursor.isNull(_cursorIndexOfLocation)) {
                                item.location = null;
                            } else {
                                item.location = (cursor.getInt(_cursorIndexOfLocation));
                            }
                            if (cursor.isNull(_cursorIndexOfLocationId)) {
                                item.locationId = null;
                            } else {
                                item.locationId = (cursor.getInt(_cursorIndexOfLocationId));
                            }
                            // Text columns are read directly, with no isNull check.
                            item.description = (cursor.getString(_cursorIndexOfDescription));
                            final Integer _tmp;
                            if (cursor.isNull(_cursorIndexOfIsCommentAllowed)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getInt(_cursorIndexOfIsCommentAllowed);
                            }
                            // Any nonzero value reads as true: a stored 1 gives true, 0 gives
                            // false and NULL gives null, matching the write mapping.
                            item.isCommentAllowed = _tmp == null ? null : _tmp != 0;
                            item.publishedAt = (cursor.getString(_cursorIndexOfPublishedAt));
                            // Rebuilds user and media from their stored JSON text, the inverse of
                            // the toJson calls in the write adapters.
                            item.user = JsonConverter.parseUser(cursor.getString(_cursorIndexOfUser));
                            item.media = JsonConverter.parsePosts(cursor.getString(_cursorIndexOfMedia));
                            if (cursor.isNull(_cursorIndexOfCommentsCnt)) {
                                item.commentsCnt = null;
                            } else {
                                item.commentsCnt = (cursor.getInt(_cursorIndexOfCommentsCnt));
                            }
                            if (cursor.isNull(_cursorIndexOfRatingsCnt)) {
                                item.ratingsCnt = null;
                            } else {
                                item.ratingsCnt = (cursor.getInt(_cursorIndexOfRatingsCnt));
                            }
                            final Integer _tmp_1;
                            if (cursor.isNull(_cursorIndexOfHasRated)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getInt(_cursorIndexOfHasRated);
                            }
                            // Uses the same nonzero-is-true rule as isCommentAllowed, with its own
                            // temporary so the two flags do not share a variable.
                            item.hasRated = _tmp_1 == null ? null : _tmp_1 != 0;
                            // Turns the stored JSON text back into tagged friends, the inverse of
                            // toJsonTaggedFriends on write.
                            item.taggedFriendsInfo = JsonConverter.parseTaggedFriends(cursor.getString(_cursorIndexOfTaggedFriendsInfo));
                            _result.add(item);
                        }
                        // Holds one FeedPost per row in cursor order, so the page keeps the
                        // query's descending id order.
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public void deleteByLocationId(final Integer locationId) {
        // Acquires the shared compiled statement before the transaction starts; the finally block
        // hands it back whether or not the delete succeeds.
        final SupportSQLiteStatement statement = deleteByLocationIdStatement.acquire();
        // Wrapping the single delete in a transaction means a failure part way through leaves
        // every matching row in place.
        this.database.beginTransaction();
        try {
            int argIndex = 1;
            if (locationId == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindLong(argIndex, locationId);
            }
            // Deletes all matching rows in one statement; the returned count is discarded, and a
            // null locationId matches none.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released only after endTransaction, so the statement stays bound and in use until
            // the transaction has fully closed.
            deleteByLocationIdStatement.release(statement);
        }
    }
}
