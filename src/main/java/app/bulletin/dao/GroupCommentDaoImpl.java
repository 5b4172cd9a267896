/*
 * Stores Post records in the group_comment table and reads them back as pages through Room. The
 * constructor builds one insertion adapter and two delete/update adapters over the shared
 * database. Each public write runs its adapter inside its own transaction, which commits only if
 * the adapter returns normally. On write, user and media become JSON text through JsonConverter
 * and hasRated becomes 1, 0 or NULL, and the paged reader reverses these mappings row by row.
 * loadByPostId binds its post id into a single query that every data source from its factory
 * reuses, listing rows by descending id.
 */
package app.bulletin.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.caltanex.common.models.w.JsonConverter;
import com.caltanex.common.models.w.Post;

import java.util.ArrayList;
import java.util.List;
import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GroupCommentDaoImpl implements GroupCommentDao {
    /**
     * Shared database handle: every adapter is built on it, and every write method opens and
     * closes its transaction here.
     */
    private final RoomDatabase database;

    /**
     * Uses INSERT OR REPLACE, so writing a Post whose id is already stored replaces that row
     * instead of failing on the key.
     */
    private final EntityInsertionAdapter<Post> insertionAdapter;

    /**
     * Deletes by id alone; the other fields of the Post passed in play no part in choosing the
     * row.
     */
    private final EntityDeletionOrUpdateAdapter<Post> deletionAdapter;

    /**
     * Rewrites all ten columns of the row whose id matches the Post's id; when no row matches,
     * nothing changes.
     */
    private final EntityDeletionOrUpdateAdapter<Post> updateAdapter;

    // Not used by any method of this DAO.
    private final SharedSQLiteStatement deleteByPostIdStatement;

    public GroupCommentDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Post>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes below: id is 1, post_id is 2 and so
                // on through location_id at 10. Adding a column means changing both this list and
                // every bind index after it.
                return "INSERT OR REPLACE INTO `group_comment`(`id`,`post_id`,`description`,`published_at`,`user`,`media`,`ratings_cnt`,`has_rated`,`location`,`location_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Post entity) {
                // Each nullable field is checked first so that a null stores SQL NULL; passing a
                // null Integer to bindLong would unbox it and throw a NullPointerException.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }

                if (entity.postId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.postId);
                }

                if (entity.description == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.description);
                }

                if (entity.publishedAt == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.publishedAt);
                }

                // The user object is stored as the text JsonConverter produces for it. If that
                // call returns null the column is left NULL, and the reader parses the same text
                // back with parseUser.
                final String userJson = JsonConverter.toJsonUser(entity.user);
                if (userJson == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, userJson);
                }

                // The media field takes the same JSON round trip and is read back with parsePosts.
                final String mediaJson = JsonConverter.toJsonPosts(entity.media);
                if (mediaJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, mediaJson);
                }

                if (entity.ratingsCnt == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.ratingsCnt);
                }

                // Collapses the nullable Boolean to a nullable integer: true stores 1, false
                // stores 0 and null stays NULL, so the column keeps all three states apart.
                final Integer hasRatedTmp = entity.hasRated == null ? null : (entity.hasRated ? 1 : 0);
                if (hasRatedTmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, hasRatedTmp);
                }

                if (entity.location == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.location);
                }

                if (entity.locationId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.locationId);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Post>(database) {
            @Override
            public String createQuery() {
                // A null id binds NULL, and in SQL `id = NULL` is never true, so such a Post
                // deletes no row.
                return "DELETE FROM `group_comment` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Post entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Post>(database) {
            @Override
            public String createQuery() {
                // Eleven placeholders: ten for the SET list and the last for the WHERE id. UPDATE
                // OR ABORT makes a constraint violation stop the statement with an error instead
                // of skipping the row.
                return "UPDATE OR ABORT `group_comment` SET `id` = ?,`post_id` = ?,`description` = ?,`published_at` = ?,`user` = ?,`media` = ?,`ratings_cnt` = ?,`has_rated` = ?,`location` = ?,`location_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Post entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }

                if (entity.postId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.postId);
                }

                if (entity.description == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.description);
                }

                if (entity.publishedAt == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.publishedAt);
                }

                final String userJson = JsonConverter.toJsonUser(entity.user);
                if (userJson == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, userJson);
                }

                final String mediaJson = JsonConverter.toJsonPosts(entity.media);
                if (mediaJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, mediaJson);
                }

                if (entity.ratingsCnt == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.ratingsCnt);
                }

                final Integer hasRatedTmp = entity.hasRated == null ? null : (entity.hasRated ? 1 : 0);
                if (hasRatedTmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, hasRatedTmp);
                }

                if (entity.location == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.location);
                }

                if (entity.locationId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.locationId);
                }

                // Binds the id a second time, at index 11, to pick the row. Because the SET list
                // writes this same id, the row keeps its key.
                if (entity.id == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.id);
                }
            }
        };
        this.deleteByPostIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE from group_comment where post_id = ?";
                return query;
            }
        };
    }

    @Override
    public void insertAll(final List<Post> listResults) {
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
    public void insert(final Post result) {
        this.database.beginTransaction();
        try {
            // Follows the same transaction pattern as insertAll for a single Post; an existing row
            // with the same id is replaced.
            insertionAdapter.insert(result);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final Post comment) {
        this.database.beginTransaction();
        try {
            // The count of deleted rows returned by handle is discarded, so callers cannot tell
            // whether a row existed.
            deletionAdapter.handle(comment);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final Post commentsResult) {
        this.database.beginTransaction();
        try {
            // A Post whose id has no stored row updates nothing and raises no error. A constraint
            // violation throws out of handle, and the transaction then rolls back.
            updateAdapter.handle(commentsResult);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public DataSource.Factory<Integer, Post> loadByPostId(final int postId) {
        // Has one placeholder for post_id, and rows come highest id first: for example, ids 3, 7
        // and 5 are paged as 7, 5, 3.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from group_comment where post_id = ? ORDER by id desc", 1);
        int argIndex = 1;
        // The argument is bound once here, so every data source the factory creates reuses this
        // same bound query.
        query.bindLong(argIndex, postId);
        return new DataSource.Factory<Integer, Post>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<Post> create() {
                // Naming group_comment as the observed table means a write to that table
                // invalidates the data source, so the paging side asks create() for a new one. The
                // false flag keeps the count and page queries outside a transaction.
                return new androidx.room.paging.LimitOffsetDataSource<Post>(database, query, false, new String[]{"group_comment"}) {
                    @Override
                    protected List<Post> convertRows(Cursor cursor) {
                        // Column positions are looked up by name once per page rather than once
                        // per row; getColumnIndexOrThrow throws if the result lacks any of these
                        // columns.
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfPostId = cursor.getColumnIndexOrThrow("post_id");
                        final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfPublishedAt = cursor.getColumnIndexOrThrow("published_at");
                        final int _cursorIndexOfUser = cursor.getColumnIndexOrThrow("user");
                        final int _cursorIndexOfMedia = cursor.getColumnIndexOrThrow("media");
                        final int _cursorIndexOfRatingsCnt = cursor.getColumnIndexOrThrow("ratings_cnt");
                        final int _cursorIndexOfHasRated = cursor.getColumnIndexOrThrow("has_rated");
                        final int _cursorIndexOfLocation = cursor.getColumnIndexOrThrow("location");
                        final int _cursorIndexOfLocationId = cursor.getColumnIndexOrThrow("location_id");
                        // Sized to the page's row count so the list does not need to grow while
                        // rows are added.
                        final List<Post> _result = new ArrayList<Post>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final Post item;
                            item = new Post();
                            // Each integer column is checked with isNull first, so a stored NULL
                            // stays null instead of being read as a number such as 0.
                            if (cursor.isNull(_cursorIndexOfId)) {
                                item.id = null;
                            } else {
                                item.id = (cursor.getInt(_cursorIndexOfId));
                            }
                            if (cursor.isNull(_cursorIndexOfPostId)) {
                                item.postId = null;
                            } else {
                                item.postId = (cursor.getInt(_cursorIndexOfPostId));
                            }
                            // Text columns are read directly, with no isNull check.
                            item.description = (cursor.getString(_cursorIndexOfDescription));
                            item.publishedAt = (cursor.getString(_cursorIndexOfPublishedAt));
                            // Rebuilds user and media from their stored JSON text, the inverse of
                            // the toJson calls in the write adapters.
                            item.user = JsonConverter.parseUser(cursor.getString(_cursorIndexOfUser));
                            item.media = JsonConverter.parsePosts(cursor.getString(_cursorIndexOfMedia));
                            if (cursor.isNull(_cursorIndexOfRatingsCnt)) {
                                item.ratingsCnt = null;
                            } else {
                                item.ratingsCnt = (cursor.getInt(_cursorIndexOfRatingsCnt));
                            }
                            final Integer _tmp;
                            if (cursor.isNull(_cursorIndexOfHasRated)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getInt(_cursorIndexOfHasRated);
                            }
                            // Any nonzero value reads as true: a stored 1 gives true, 0 gives
                            // false and NULL gives null, matching the write mapping.
                            item.hasRated = _tmp == null ? null : _tmp != 0;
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
                            _result.add(item);
                        }
                        // Holds one Post per row in cursor order, so the page keeps the query's
                        // descending id order.
                        return _result;
                    }
                };
            }
        };
    }
}
