package com.caltanex.sixthmarketclient.groups.detail;

/**
 * Receives the actions taken on the pending join requests of a group.
 */
public interface RequestActionListener extends app.shared.core.callbacks.MemberRequestListener {

    /** The request at pos was tapped. */
    void onRequestSelected(int pos);

    /** The request at pos was accepted (approve true) or refused. */
    void onRequestDecided(int pos, boolean approve);
}
