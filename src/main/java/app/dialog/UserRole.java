package app.dialog;

/**
 * name() keeps the ROLE_ prefix, e.g. "ROLE_ADMIN", not just "ADMIN".
 */
public enum UserRole {
    /**
     * The given user has member rights.
     */
    ROLE_MEMBER,

    /**
     * The given user has administrator rights.
     */
    ROLE_ADMIN,

    /**
     * The given user has superadministrator rights.
     */
    ROLE_SUPERADMIN
}
