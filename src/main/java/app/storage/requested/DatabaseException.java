/*
 * Checked exception that only wraps a given throwable as its cause.
 */
package app.storage.requested;

public class DatabaseException extends Exception {
    public DatabaseException(Throwable throwable) {
        super(throwable);
    }
}
