/*
 * Shows the outcome of a refund as one of three messages, chosen from two flags passed through
 * Factory.newInstance, with one button that dismisses. The flags are read in setupViews when the
 * view is created. onDismiss then calls onRefundResultDismissed, with no outcome data, on the
 * first IRefundAreaDialog among the parent fragment, the target fragment and the activity.
 */
package com.caltanex.sixthmarketclient.refund

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.caltanex.sixthmarketclient.R

class RefundResultDialogFragment : DialogFragment() {
    private val messageText get() = requireView().findViewById<android.widget.TextView>(R.id.messageText)!!
    private val confirmButton get() = requireView().findViewById<android.widget.Button>(R.id.confirmButton)!!

    private var delayed = false
    private var succeeded = false

    private fun setupViews() {
        // requireArguments throws if the fragment was built without arguments, so create it
        // through newInstance.
        val bundle = requireArguments()
        delayed = bundle.getBoolean("is_delayed_bundle_key")
        succeeded = bundle.getBoolean("succeeded_bundle_key")
        // Delayed matters only on success. Succeeded and delayed give the waiting text, succeeded
        // alone gives the success text, and failure gives the failed text whatever delayed is.
        val textResId = if (succeeded) {
            if (delayed) R.string.refund_waiting_for
            else R.string.refund_transaction_success
        } else {
            R.string.refund_transaction_failed
        }
        messageText.setText(textResId)
        confirmButton.setOnClickListener(this::onCloseClicked)
    }

    private fun closeDialog(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    // click tracing hooks around the handler
    private fun onCloseClicked(view: View) {
        d.d.a.c.a.g(view)
        try {
            closeDialog(view)
        } finally {
            // Sits in finally so this hook runs even if closeDialog throws.
            d.d.a.c.a.h()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_refund_success, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, by the button or otherwise; without an implementer it only
        // logs.
        when {
            parentFragment is IRefundAreaDialog -> parentFragment as IRefundAreaDialog
            targetFragment is IRefundAreaDialog -> targetFragment as IRefundAreaDialog
            activity is IRefundAreaDialog -> activity as IRefundAreaDialog
            else -> {
                timber.log.Timber.e("Cannot trigger interface methods cause the caller doesn't implement the interface ${IRefundAreaDialog::class.java}")
                null
            }
        }?.onRefundResultDismissed()
    }

    override fun onStart() {
        super.onStart()
        // Width is 90% of the screen, so 1080 px gives 972, and height -2 is WRAP_CONTENT.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * .9).toInt(), -2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    companion object Factory {
        fun newInstance(succeeded: Boolean, isDelayed: Boolean?) = RefundResultDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("succeeded_bundle_key", succeeded)
                // A null isDelayed is stored as false.
                putBoolean("is_delayed_bundle_key", isDelayed == true)
            }
        }
    }

}
