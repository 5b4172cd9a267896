/*
 * Copies each edit of the IBAN field into the bound BankInfo and hides that row's error text.
 */
package com.caltanex.sixthmarketclient.cart.ui

import android.text.Editable
import android.text.TextWatcher
import com.caltanex.apilibrary.BankInfo
import com.caltanex.sixthmarketclient.cart.ui.BankAccountAdapter.BankViewHolder

class IbanWatcher(
    private val info: BankInfo,
    private val holder: BankViewHolder
): TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?, start: Int,
        count: Int, after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?, start: Int,
        before: Int, count: Int
    ) {
    }

    /**
     * Runs after every change, so iban always holds the full current text.
     */
    override fun afterTextChanged(s: Editable?) {
        info.iban = s?.toString()
        holder.hideError()
    }
}
