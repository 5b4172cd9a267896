package app.dialog;

/**
 * The preferences store under the name most callers use; the storage is SessionManager's.
 */
public class PreferencesStore extends SessionManager {
}
