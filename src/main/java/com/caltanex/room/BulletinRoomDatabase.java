/*
 * Room database for the bulletin table, built once per process under the file name bulletin and
 * reached through getBulletinDao.
 */
package com.caltanex.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.bulletin.dao.CacheEntryDao;

public abstract class BulletinRoomDatabase extends RoomDatabase {

    private static volatile BulletinRoomDatabase instance;

    public static BulletinRoomDatabase getInstance(Context context) {
        // Double-checked locking on the volatile field: the outer check skips the lock once built,
        // and the inner one stops two racing callers from each building a database.
        if (instance == null) {
            synchronized (BulletinRoomDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            BulletinRoomDatabase.class, "bulletin")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract CacheEntryDao getBulletinDao();
}
