package com.caltanex.sixthmarketclient.refund

/**
 * Implemented by the screen that opens the refund dialogs (as parent fragment, target fragment or
 * activity): the dialogs report to it when they are dismissed.
 */
interface IRefundAreaDialog {

    /** The refund dialog closed; accepted is true only when the user confirmed. */
    fun onRefundConfirmed(accepted: Boolean)

    /** The refund result dialog closed. */
    fun onRefundResultDismissed()
}
