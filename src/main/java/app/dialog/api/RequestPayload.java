package app.dialog.api;

/**
 * A request body sent to the backend as JSON (the fields marked for export).
 */
public interface RequestPayload {
}
