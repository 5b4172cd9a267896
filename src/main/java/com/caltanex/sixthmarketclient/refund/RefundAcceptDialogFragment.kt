/*
 * Shows a refund confirmation dialog whose message depends on an amount and on whether the refund
 * goes to an SXC ticket, both read from the arguments that Factory.newInstance stores. Once the
 * view exists, setupViews fills the message and wires the terms checkbox and both buttons, and the
 * checkbox toggles whether confirm is enabled. Confirm sets the confirmed flag and then dismisses,
 * while close only dismisses. onDismiss reports the flag to the first IRefundAreaDialog it finds
 * among the parent fragment, the target fragment and the activity.
 */
package com.caltanex.sixthmarketclient.refund

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.util.setHtmlText
import com.caltanex.sixthmarketclient.wallet.m0.TransactionsViewModel

class RefundAcceptDialogFragment : DialogFragment() {
    /**
     * Each of these getters looks the view up again on every access. requireView throws outside
     * the span between onCreateView and onDestroyView, and the !! throws if the layout lacks the
     * id.
     */
    private val messageText get() = requireView().findViewById<android.widget.TextView>(R.id.messageText)!!
    private val termsCheckBox get() = requireView().findViewById<android.widget.CheckBox>(R.id.termsCheckBox)!!
    private val confirmButton get() = requireView().findViewById<android.widget.Button>(R.id.confirmButton)!!
    private val closeButton get() = requireView().findViewById<android.widget.Button>(R.id.closeButton)!!

    private lateinit var viewModel: TransactionsViewModel
    /**
     * Stays false unless the confirm handler runs, so dismissing by the close button, back press
     * or outside touch reports false.
     */
    private var confirmed = false

    private fun setupViews() {
        // Without arguments the message keeps its layout text. With them, isTicket true picks
        // refund_accept_sxc_ticket and false picks refund_accept_payment_system, each formatted
        // with amount.
        arguments?.let {
            val amount = it.getString("amount_bundle_key")
            val isTicket = it.getBoolean("refund_in_sxc_ticket_bundle_key")
            val messageText = if (isTicket) {
                getString(R.string.refund_accept_sxc_ticket, amount)
            } else {
                getString(R.string.refund_accept_payment_system, amount)
            }

            this.messageText.setHtmlText(messageText)
        }

        termsCheckBox.setOnCheckedChangeListener(this::onTermsCheckedChanged)
        confirmButton.setOnClickListener(this::onConfirmClicked)
        closeButton.setOnClickListener(this::onCancelClicked)
    }

    private fun onTermsCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The button follows the checkbox after every change: checked enables it, unchecked
        // disables it.
        confirmButton.isEnabled = isChecked
    }

    private fun confirm(@Suppress("UNUSED_PARAMETER") view: View) {
        // Set before dismiss, because dismiss leads to onDismiss, which reads this flag.
        confirmed = true
        dismiss()
    }

    private fun cancel(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    // click tracing hooks around the handler
    private fun onConfirmClicked(view: View) {
        d.d.a.c.a.g(view)
        try {
            confirm(view)
        } finally {
            // Sits in finally so the second hook runs even if the handler throws.
            d.d.a.c.a.h()
        }
    }

    // click tracing hooks around the handler
    private fun onCancelClicked(view: View) {
        d.d.a.c.a.g(view)
        try {
            cancel(view)
        } finally {
            d.d.a.c.a.h()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TransactionsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_accept_refund_ticket, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The first candidate implementing the interface wins. If none does, an error is logged
        // and no callback runs, so the choice is lost.
        when {
            parentFragment is IRefundAreaDialog -> parentFragment as IRefundAreaDialog
            targetFragment is IRefundAreaDialog -> targetFragment as IRefundAreaDialog
            activity is IRefundAreaDialog -> activity as IRefundAreaDialog
            else -> {
                timber.log.Timber.e("Cannot trigger interface methods cause the caller doesn't implement the interface ${IRefundAreaDialog::class.java}")
                null
            }
        }?.onRefundConfirmed(confirmed)
    }

    override fun onStart() {
        super.onStart()
        // Width is 92% of the screen, truncated, so 1080 px gives 993. Height -2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * .92).toInt(), -2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    companion object Factory {
        /**
         * amount is stored as given and is only later formatted into the message string.
         */
        fun newInstance(amount: String, refundInSxcTicket: Boolean): RefundAcceptDialogFragment {
            return RefundAcceptDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("amount_bundle_key", amount)
                    putBoolean("refund_in_sxc_ticket_bundle_key", refundInSxcTicket)
                }
            }
        }
    }

}
