package com.caltanex.sixthmarketclient.messages.edit;

import androidx.appcompat.app.AlertDialog;

import app.dialog.callback.ButtonCallback;

/**
 * Both buttons dismiss the dialog; the primary one then runs the action given (if any).
 */
public final class LeaveChannelListener implements ButtonCallback {

    LeaveChannelListener() {
        this( null );
    }

    /** The action runs when the primary button is pressed. */
    private final Runnable action;

    LeaveChannelListener( Runnable action ) {
        this.action = action;
    }

    @Override
    public void onPrimary( AlertDialog dialog ) {
        dialog.dismiss();
        if ( action != null ) {
            action.run();
        }
    }

    @Override
    public void onSecondary( AlertDialog dialog ) {
        dialog.dismiss();
    }
}
