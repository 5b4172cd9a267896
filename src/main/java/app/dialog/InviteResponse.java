package app.dialog;

/**
 * Only two answers exist; name() yields "accept" or "reject" verbatim.
 */
public enum InviteResponse {
    /**
     * Accept invitation.
     */
    accept,

    /**
     * Reject invitation.
     */
    reject
}
