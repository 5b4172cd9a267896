/*
 * Subclasses name the table and its columns and turn the cursor's current row into an object.
 * queryList and queryOne build an equality selection with ? placeholders, run it on the shared
 * database and close the cursor in a finally block.
 */
package app.storage.requested;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of one table into objects. Values are passed as query parameters.
 */
public abstract class BaseDao<T> {
    protected final SQLiteDatabase db;

    protected BaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    public abstract String[] getColumns();

    public abstract String getLogTag();

    public abstract String getTableName();

    public abstract T fromCursor(Cursor cursor);

    /**
     * colId indexes getColumns(), and the cursor is then asked for that name; it throws
     * IllegalArgumentException if the query did not return that column.
     */
    protected int getColumnIndex(Cursor cursor, int colId) {
        return cursor.getColumnIndexOrThrow(getColumns()[colId]);
    }

    /**
     * All rows whose column holds the value.
     */
    public List<T> queryList(String column, String value) {
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(getTableName(), getColumns(), column + " = ?", new String[]{value}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    T row = fromCursor(cursor);
                    // Rows that fromCursor maps to null are skipped, so the list can be shorter
                    // than the cursor. No match gives an empty list.
                    if (row != null) {
                        result.add(row);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The first row whose columns hold the values (paired by position), or null.
     */
    public T queryOne(String[] columns, String[] values) {
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                selection.append(" AND ");
            }
            selection.append(columns[i]).append(" = ?");
        }
        // values needs one entry per column, in the same order; for example, columns {"Scope",
        // "AppId"} give "Scope = ? AND AppId = ?". Only the first matching row is read.
        Cursor cursor = db.query(getTableName(), getColumns(), selection.toString(), values, null, null, null);
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
