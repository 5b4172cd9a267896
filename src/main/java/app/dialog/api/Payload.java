package app.dialog.api;

/**
 * The parameters object of a backend request.
 */
public interface Payload extends RequestPayload {
}
