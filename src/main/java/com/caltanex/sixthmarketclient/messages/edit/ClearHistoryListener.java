package com.caltanex.sixthmarketclient.messages.edit;

import androidx.appcompat.app.AlertDialog;

import app.dialog.callback.ButtonCallback;

/**
 * Both buttons only dismiss the dialog. No history is cleared here.
 */
public final class ClearHistoryListener implements ButtonCallback {

    ClearHistoryListener() {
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
