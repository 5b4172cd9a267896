/*
 * Holds one row of the requested-scope table as a mutable bean. Column maps each field to its
 * position in COLUMNS, so a reader finds a field's column name as COLUMNS[column.colId].
 */
package app.storage.model;

/**
 * A scope an app asked for at sign-in, with the tokens that authorised it. One row of the
 * RequestedScope table; Column gives each field's index in COLUMNS.
 */
public class RequestedScope {
    public enum Column {
        ROW_ID(0),
        SCOPE(1),
        APP_FAMILY_ID(2),
        DIRECTED_ID(3),
        AUTHORIZATION_ACCESS_TOKEN_ID(4),
        AUTHORIZATION_REFRESH_TOKEN_ID(5);

        /**
         * Index into COLUMNS; for example, SCOPE has 1, so its column name is "Scope".
         */
        public final int colId;

        Column(int colId) {
            this.colId = colId;
        }
    }

    /**
     * The order must stay matched with the colId values in Column. "rowid" is SQLite's implicit
     * row key, which the table does not declare.
     */
    public static final String[] COLUMNS = {
            "rowid", "Scope", "AppId", "DirectedId", "AtzAccessTokenId", "AtzRefreshTokenId"
    };

    /**
     * Each id keeps -1 until its setter runs, and the two token ids below do the same, so -1 means
     * no id was set.
     */
    private long rowId = -1;
    private String scope;
    private String appFamilyId;
    private String directedId;
    private long authorizationAccessTokenId = -1;
    private long authorizationRefreshTokenId = -1;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getAppFamilyId() {
        return appFamilyId;
    }

    public void setAppFamilyId(String appFamilyId) {
        this.appFamilyId = appFamilyId;
    }

    public String getDirectedId() {
        return directedId;
    }

    public void setDirectedId(String directedId) {
        this.directedId = directedId;
    }

    public long getAuthorizationAccessTokenId() {
        return authorizationAccessTokenId;
    }

    public void setAuthorizationAccessTokenId(long authorizationAccessTokenId) {
        this.authorizationAccessTokenId = authorizationAccessTokenId;
    }

    public long getAuthorizationRefreshTokenId() {
        return authorizationRefreshTokenId;
    }

    public void setAuthorizationRefreshTokenId(long authorizationRefreshTokenId) {
        this.authorizationRefreshTokenId = authorizationRefreshTokenId;
    }
}
