package com.caltanex.sixthmarketclient.handlers

import android.content.Context
import com.caltanex.sixthmarketclient.util.UiHelper

/**
 * Shows a failed request to the user: an error dialog with the given message, or the generic
 * error text when none is given.
 */
class ResourceHandler {
    companion object {
        fun handle(context: Context, messageResId: Int? = null) {
            UiHelper.showErrorDialog(context, messageResId)
        }
    }
}
