package app.common.core.api;

import app.dialog.api.RequestPayload;

/**
 * A request body for the club post calls.
 */
public interface ApiRequest extends RequestPayload {
}
