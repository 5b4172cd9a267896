package app.dialog.common.request;

import app.dialog.api.RequestPayload;

/**
 * A request body or one of its parts.
 */
public interface RequestModel extends RequestPayload {
}
