/*
 * Reads and looks up RequestedScope rows over one process-wide SQLiteDatabase obtained from
 * DatabaseHelper. The overrides give BaseDao the table name, column list and log tag, and
 * fromCursor turns a cursor row into a RequestedScope. Lookups get column names by indexing the
 * shared columns array with each Column's colId.
 */
package app.storage.requested;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.logging.Logger;
import app.storage.model.RequestedScope;
import app.util.DatabaseHelper;

import java.util.List;

@SuppressWarnings({"javadoc"})
final public class RequestedScopeDao extends BaseDao<RequestedScope> {

    private static final String TAG = "d.a.a.a.a.p.k";
    private static final String[] columns = RequestedScope.COLUMNS;
    // Created lazily by getInstance and reused after that.
    private static RequestedScopeDao instance;

    private RequestedScopeDao(SQLiteDatabase db) {
        super(db);
    }

    // Synchronized so that concurrent first calls create only one DAO. Later calls ignore the
    // context and return the same instance.
    public synchronized static RequestedScopeDao getInstance(Context context) {
        if (instance == null) {
            instance = new RequestedScopeDao(DatabaseHelper.getDatabase(context));
        }
        return instance;
    }

    @Override
    public String[] getColumns() {
        return columns;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getTableName() {
        return "RequestedScope";
    }

    @Override
    public RequestedScope fromCursor(Cursor cursor) {
        // A null or empty cursor gives null instead of an object.
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        } else {
            // Each field is read by its column's position in the cursor. Any exception while
            // reading is logged and gives null rather than being thrown.
            try {
                RequestedScope requestedScope = new RequestedScope();
                requestedScope.setRowId(cursor.getLong(getColumnIndex(cursor, RequestedScope.Column.ROW_ID.colId)));
                requestedScope.setScope(cursor.getString(getColumnIndex(cursor, RequestedScope.Column.SCOPE.colId)));
                requestedScope.setAppFamilyId(cursor.getString(getColumnIndex(cursor, RequestedScope.Column.APP_FAMILY_ID.colId)));
                requestedScope.setDirectedId(cursor.getString(getColumnIndex(cursor, RequestedScope.Column.DIRECTED_ID.colId)));
                requestedScope.setAuthorizationAccessTokenId(cursor.getLong(getColumnIndex(cursor, RequestedScope.Column.AUTHORIZATION_ACCESS_TOKEN_ID.colId)));
                requestedScope.setAuthorizationRefreshTokenId(cursor.getLong(getColumnIndex(cursor, RequestedScope.Column.AUTHORIZATION_REFRESH_TOKEN_ID.colId)));
                return requestedScope;
            } catch (Exception e) {
                Logger.error(TAG, "" + e.getMessage(), e);
                return null;
            }
        }
    }

    public List<RequestedScope> findByAppFamilyId(String appFamilyId) {
        // columns[colId] turns a Column into its column name, so each colId must be a valid index
        // into RequestedScope.COLUMNS.
        return queryList(columns[RequestedScope.Column.APP_FAMILY_ID.colId], appFamilyId);
    }

    public RequestedScope findByScopeAppFamilyAndDirectedId(String scope, String appFamilyId, String directedId) {
        // Names and values are paired by position, so the SCOPE, APP_FAMILY_ID and DIRECTED_ID
        // order must match the order of scope, appFamilyId and directedId.
        return queryOne(
                new String[]{
                        columns[RequestedScope.Column.SCOPE.colId],
                        columns[RequestedScope.Column.APP_FAMILY_ID.colId],
                        columns[RequestedScope.Column.DIRECTED_ID.colId]

                },
                new String[]{scope, appFamilyId, directedId});
    }
}
