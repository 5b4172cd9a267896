package app.bulletin.dao;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p;

import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the group_post table. Each placeholder list must follow the column list in the same SQL
 * text, and every write sits in the same try/finally bracket.
 */
public final class GroupPostDaoImpl implements GroupPostDao {
    private final j_2 database;

    private final c_2<FeedPost> insertionAdapter;

    private final b_2<FeedPost> deletionAdapter;

    private final b_2<FeedPost> updateAdapter;

    private final p deleteByLocationIdStatement;

    public GroupPostDaoImpl(final j_2 database) {
        this.database = database;
        // Positions 1 to 12 follow the INSERT column list in order. Changing a column means
        // editing the SQL text, these bindings, the update adapter and the cursor reads together,
        // or values shift into the wrong columns.
        this.insertionAdapter = new c_2<FeedPost>(database) {
            @Override
            public String d() {
                // OR REPLACE makes a row whose key conflicts with the new one get replaced, so
                // re-inserting a post that is already stored overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `group_post`(`id`,`location`,`location_id`,`description`,`is_comment_allowed`,`published_at`,`user`,`media`,`comments_cnt`,`ratings_cnt`,`has_rated`,`tagged_friends_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(c.v.a.f_2 statement, FeedPost entity) {
                if (entity.id == null) {
                    statement.i0(1);
                } else {
                    statement.N(1, entity.id);
                }

                if (entity.location == null) {
                    statement.i0(2);
                } else {
                    statement.N(2, entity.location);
                }

                if (entity.locationId == null) {
                    statement.i0(3);
                } else {
                    statement.N(3, entity.locationId);
                }

                if (entity.description == null) {
                    statement.i0(4);
                } else {
                    statement.q(4, entity.description);
                }

                // Booleans are stored as 1 or 0, and null stays null, so an unknown value is kept
                // apart from false.
                final Integer isCommentAllowedTmp = entity.isCommentAllowed == null ? null : (entity.isCommentAllowed ? 1 : 0);
                if (isCommentAllowedTmp == null) {
                    statement.i0(5);
                } else {
                    statement.N(5, isCommentAllowedTmp);
                }

                if (entity.publishedAt == null) {
                    statement.i0(6);
                } else {
                    statement.q(6, entity.publishedAt);
                }

                // user, media and tagged_friends_info are stored as JSON text. A null from the
                // converter leaves the column NULL.
                final String userJson = JsonConverter.fromUser(entity.user);
                if (userJson == null) {
                    statement.i0(7);
                } else {
                    statement.q(7, userJson);
                }

                final String mediaJson = JsonConverter.fromMedia(entity.media);
                if (mediaJson == null) {
                    statement.i0(8);
                } else {
                    statement.q(8, mediaJson);
                }

                if (entity.commentsCnt == null) {
                    statement.i0(9);
                } else {
                    statement.N(9, entity.commentsCnt);
                }

                if (entity.ratingsCnt == null) {
                    statement.i0(10);
                } else {
                    statement.N(10, entity.ratingsCnt);
                }

                final Integer hasRatedTmp = entity.hasRated == null ? null : (entity.hasRated ? 1 : 0);
                if (hasRatedTmp == null) {
                    statement.i0(11);
                } else {
                    statement.N(11, hasRatedTmp);
                }

                final String taggedFriendsInfoJson = JsonConverter.fromTaggedFriendsInfo(entity.taggedFriendsInfo);
                if (taggedFriendsInfoJson == null) {
                    statement.i0(12);
                } else {
                    statement.q(12, taggedFriendsInfoJson);
                }
            }
        };
        // Deletes by id only. A null id makes the WHERE compare against NULL, so no row is
        // removed.
        this.deletionAdapter = new b_2<FeedPost>(database) {
            @Override
            public String d() {
                return "DELETE FROM `group_post` WHERE `id` = ?";
            }

            @Override
            public void g(c.v.a.f_2 statement, FeedPost entity) {
                if (entity.id == null) {
                    statement.i0(1);
                } else {
                    statement.N(1, entity.id);
                }
            }
        };
        // This binds twelve columns in insert order, then a thirteenth placeholder for the WHERE
        // clause.
        this.updateAdapter = new b_2<FeedPost>(database) {
            @Override
            public String d() {
                // OR ABORT makes a conflict with another row's key abort this statement instead of
                // replacing that row.
                return "UPDATE OR ABORT `group_post` SET `id` = ?,`location` = ?,`location_id` = ?,`description` = ?,`is_comment_allowed` = ?,`published_at` = ?,`user` = ?,`media` = ?,`comments_cnt` = ?,`ratings_cnt` = ?,`has_rated` = ?,`tagged_friends_info` = ? WHERE `id` = ?";
            }

            @Override
            public void g(c.v.a.f_2 statement, FeedPost entity) {
                if (entity.id == null) {
                    statement.i0(1);
                } else {
                    statement.N(1, entity.id);
                }

                if (entity.location == null) {
                    statement.i0(2);
                } else {
                    statement.N(2, entity.location);
                }

                if (entity.locationId == null) {
                    statement.i0(3);
                } else {
                    statement.N(3, entity.locationId);
                }

                if (entity.description == null) {
                    statement.i0(4);
                } else {
                    statement.q(4, entity.description);
                }

                final Integer isCommentAllowedTmp = entity.isCommentAllowed == null ? null : (entity.isCommentAllowed ? 1 : 0);
                if (isCommentAllowedTmp == null) {
                    statement.i0(5);
                } else {
                    statement.N(5, isCommentAllowedTmp);
                }

                if (entity.publishedAt == null) {
                    statement.i0(6);
                } else {
                    statement.q(6, entity.publishedAt);
                }

                final String userJson = JsonConverter.fromUser(entity.user);
                if (userJson == null) {
                    statement.i0(7);
                } else {
                    statement.q(7, userJson);
                }

                final String mediaJson = JsonConverter.fromMedia(entity.media);
                if (mediaJson == null) {
                    statement.i0(8);
                } else {
                    statement.q(8, mediaJson);
                }

                if (entity.commentsCnt == null) {
                    statement.i0(9);
                } else {
                    statement.N(9, entity.commentsCnt);
                }

                if (entity.ratingsCnt == null) {
                    statement.i0(10);
                } else {
                    statement.N(10, entity.ratingsCnt);
                }

                final Integer hasRatedTmp = entity.hasRated == null ? null : (entity.hasRated ? 1 : 0);
                if (hasRatedTmp == null) {
                    statement.i0(11);
                } else {
                    statement.N(11, hasRatedTmp);
                }

                final String taggedFriendsInfoJson = JsonConverter.fromTaggedFriendsInfo(entity.taggedFriendsInfo);
                if (taggedFriendsInfoJson == null) {
                    statement.i0(12);
                } else {
                    statement.q(12, taggedFriendsInfoJson);
                }

                // The id is bound at both 1 and 13, so the row found is the one that already has
                // this id and the id itself never changes. A null id updates nothing.
                if (entity.id == null) {
                    statement.i0(13);
                } else {
                    statement.N(13, entity.id);
                }
            }
        };
        this.deleteByLocationIdStatement = new p(database) {
            @Override
            public String d() {
                final String query = "DELETE from group_post where location_id = ?";
                return query;
            }
        };
    }

    @Override
    public void insertAll(final List<FeedPost> listResults) {
        // The call after the write is reached only if it did not throw. The finally call always
        // runs, whether the write succeeds or fails.
        this.database.c();
        try {
            insertionAdapter.h(listResults);
            this.database.s();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void update(final FeedPost result) {
        this.database.c();
        try {
            updateAdapter.h(result);
            this.database.s();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void delete(final FeedPost result) {
        this.database.c();
        try {
            deletionAdapter.h(result);
            this.database.s();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void insert(final FeedPost result) {
        this.database.c();
        try {
            insertionAdapter.i(result);
            this.database.s();
        } finally {
            this.database.g();
        }
    }

    @Override
    public c.t.d_2.a<Integer, FeedPost> loadByLocationId(final Integer locationId) {
        // The 1 is the placeholder count in the SQL. Rows come back highest id first.
        final m_2 query = m_2.o("SELECT * from group_post where location_id = ? ORDER by id desc", 1);
        int argIndex = 1;
        // In SQL, NULL never equals NULL, so a null locationId yields an empty result rather than
        // posts with no location.
        if (locationId == null) {
            query.i0(argIndex);
        } else {
            query.N(argIndex, locationId);
        }
        return new c.t.d_2.a<Integer, FeedPost>() {
            @Override
            public androidx.room.s.a<FeedPost> b() {
                // The array must name every table the query reads, and group_post is the only one
                // here.
                return new androidx.room.s.a<FeedPost>(database, query, false, new String[]{"group_post"}) {
                    @Override
                    protected List<FeedPost> m(Cursor cursor) {
                        // Columns are found by name, so the column order of SELECT * does not
                        // matter. A missing column throws IllegalArgumentException.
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
                        // An empty result gives an empty list, never null.
                        final List<FeedPost> _result = new ArrayList<FeedPost>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final FeedPost item;
                            item = new FeedPost();
                            // Integer columns check isNull first, because getInt returns 0 for
                            // NULL and would turn a missing value into zero.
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
                            // getString returns null for a NULL column, so text columns need no
                            // isNull check.
                            item.description = (cursor.getString(_cursorIndexOfDescription));
                            final Integer _tmp;
                            if (cursor.isNull(_cursorIndexOfIsCommentAllowed)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getInt(_cursorIndexOfIsCommentAllowed);
                            }
                            // Any nonzero value reads as true, for example 1 or 2. A 0 reads as
                            // false, and NULL stays null.
                            item.isCommentAllowed = _tmp == null ? null : _tmp != 0;
                            item.publishedAt = (cursor.getString(_cursorIndexOfPublishedAt));
                            item.user = JsonConverter.toUser(cursor.getString(_cursorIndexOfUser));
                            item.media = JsonConverter.toMedia(cursor.getString(_cursorIndexOfMedia));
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
                            item.hasRated = _tmp_1 == null ? null : _tmp_1 != 0;
                            item.taggedFriendsInfo = JsonConverter.toTaggedFriendsInfo(cursor.getString(_cursorIndexOfTaggedFriendsInfo));
                            _result.add(item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public void deleteByLocationId(final Integer locationId) {
        // The statement is taken before the bracket opens, so it must be passed back in the
        // finally below on every path.
        final c.v.a.f_2 statement = deleteByLocationIdStatement.a();
        this.database.c();
        try {
            int argIndex = 1;
            // Binding null here deletes nothing, since location_id = NULL never matches. It does
            // not clear rows with no location.
            if (locationId == null) {
                statement.i0(argIndex);
            } else {
                statement.N(argIndex, locationId);
            }
            statement.t();
            this.database.s();
        } finally {
            this.database.g();
            // This comes after the closing bracket call and runs even when binding or execution
            // throws, so the statement taken above is always passed back.
            deleteByLocationIdStatement.f(statement);
        }
    }
}
