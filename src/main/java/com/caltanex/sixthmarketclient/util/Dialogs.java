package com.caltanex.sixthmarketclient.util;

import android.content.Context;

import androidx.annotation.StringRes;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.SxcApplication;

import app.dialog.DialogHelper;
import app.dialog.callback.SingleButtonCallback;

/**
 * The app's one-button alert dialogs with the alert icon and an OK button; onConfirm gets the
 * dialog, so callers decide whether it closes.
 */
public final class Dialogs {
    private Dialogs() {
    }

    /** The general error message (error_general). */
    public static void showGeneralError(Context context, SingleButtonCallback onConfirm) {
        showAlert(context, R.string.error_general, onConfirm);
    }

    public static void showAlert(Context context, @StringRes int messageResId, SingleButtonCallback onConfirm) {
        DialogHelper.showSimpleDialog(context, context.getString(messageResId), context.getString(R.string.label_ok),
                R.drawable.ic_alert, onConfirm);
    }

    /**
     * The privacy policy text with the link to the policy page, as HTML, shown above the consents.
     */
    public static String getPrivacyPolicyUrl() {
        return SxcApplication.Companion.getAppContext().getString(R.string.documents_privacy_policy);
    }
}
