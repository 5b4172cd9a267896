/*
 * Opens one SQLite database shared across the process, built on the first getDatabase call. It
 * uses the application context so that no activity is held.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The sign-in library's database: the scopes requested at sign-in.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "MAPDataStore.db";
    private static final int VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        // On the first call this opens or creates the file, and onCreate runs when the file is
        // new.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column holds a row key, so rows are reached by SQLite's implicit rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS RequestedScope (Scope TEXT NOT NULL, AppId TEXT NOT NULL, "
                + "DirectedId TEXT, AtzAccessTokenId INTEGER, AtzRefreshTokenId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the stored scopes and rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS RequestedScope");
        onCreate(db);
    }
}
