package com.caltanex.sixthmarketclient.messages.edit;

import androidx.appcompat.app.AlertDialog;

import app.dialog.callback.ButtonCallback;

/**
 * Both buttons only dismiss the dialog. Leaving the channel is not triggered here.
 */
public final class LeaveChannelListener implements ButtonCallback {

    LeaveChannelListener() {
    }

    @Override
    public void onPrimary( AlertDialog dialog ) {
        dialog.dismiss();
    }

    @Override
    public void onSecondary( AlertDialog dialog ) {
        dialog.dismiss();
    }
}
