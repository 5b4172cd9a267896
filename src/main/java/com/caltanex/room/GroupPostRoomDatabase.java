/*
 * Keeps a single process-wide Room database named group_post, built on the first request.
 */
package com.caltanex.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.bulletin.dao.GroupPostDao;

public abstract class GroupPostRoomDatabase extends RoomDatabase {
    private static volatile GroupPostRoomDatabase instance;

    public abstract GroupPostDao getPostDao();


    /**
     * Double-checked locking on the class creates the instance once. The application context
     * avoids holding an activity, and destructive fallback drops the table when the version
     * changes without a migration.
     */
    public static GroupPostRoomDatabase getInstance(Context ctx) {
        if(instance == null) {
            synchronized (GroupPostRoomDatabase.class) {
                if(instance == null) {
                    instance =
                            Room.databaseBuilder(ctx.getApplicationContext(), GroupPostRoomDatabase.class, "group_post")
                                    .fallbackToDestructiveMigration()
                                    .build();
                }
            }
        }

        return instance;
    }
}
