/*
 * Abstract Room database base for the dashboard_post table, declaring no DAO accessors.
 */
package com.caltanex.room;

import androidx.room.RoomDatabase;

public abstract class DashboardPostRoomDatabase extends RoomDatabase {
}
