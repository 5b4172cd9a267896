/*
 * Room database for group comments, created once per process under the file name group_comment and
 * reached through getCommentDao.
 */
package com.caltanex.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.bulletin.dao.GroupCommentDao;

public abstract class GroupCommentRoomDatabase extends RoomDatabase {

    private static volatile GroupCommentRoomDatabase instance;

    public static GroupCommentRoomDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (GroupCommentRoomDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding a shorter-lived
                    // one; later calls ignore their context, and a schema with no migration path
                    // is rebuilt empty.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            GroupCommentRoomDatabase.class, "group_comment")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract GroupCommentDao getCommentDao();
}
