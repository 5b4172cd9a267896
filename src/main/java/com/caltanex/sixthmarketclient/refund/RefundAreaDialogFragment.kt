/*
 * Shows a refund disclaimer dialog with a terms checkbox and confirm and close buttons, and
 * reports on dismissal whether the user confirmed. setupViews, run from onViewCreated, loads the
 * disclaimer with tappable links and wires the handlers. Checking the box enables confirm and
 * unchecking disables it. Confirm records the flag before dismissing, and onDismiss passes it to
 * the first IRefundAreaDialog among the parent fragment, the target fragment and the activity.
 */
package com.caltanex.sixthmarketclient.refund

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.util.setStringResource
import com.caltanex.sixthmarketclient.wallet.m0.TransactionsViewModel

class RefundAreaDialogFragment : DialogFragment() {
    /**
     * Views are looked up on each access. These getters throw when there is no view yet, or when
     * the layout lacks the id.
     */
    private val messageText get() = requireView().findViewById<android.widget.TextView>(R.id.messageText)!!
    private val termsCheckBox get() = requireView().findViewById<android.widget.CheckBox>(R.id.termsCheckBox)!!
    private val confirmButton get() = requireView().findViewById<android.widget.Button>(R.id.confirmButton)!!
    private val closeButton get() = requireView().findViewById<android.widget.Button>(R.id.closeButton)!!

    private lateinit var viewModel: TransactionsViewModel
    /**
     * False unless confirm ran, so the close button or any other dismissal reports false.
     */
    private var confirmed = false

    private fun setupViews() {
        messageText.run {
            setStringResource(R.string.refund_area_disclaimer)
            // LinkMovementMethod makes links in the disclaimer respond to taps; without it they
            // would show but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
        termsCheckBox.setOnCheckedChangeListener(this::onTermsCheckedChanged)
        confirmButton.setOnClickListener(this::onConfirmClicked)
        closeButton.setOnClickListener(this::onCancelClicked)
    }

    private fun onTermsCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // This is the only code here that changes the confirm button's enabled state.
        confirmButton.isEnabled = isChecked
    }

    private fun confirm(@Suppress("UNUSED_PARAMETER") view: View) {
        // Must precede dismiss, since dismiss triggers onDismiss, which reads the flag.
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
            d.d.a.c.a.h()
        }
    }

    // click tracing hooks around the handler
    private fun onCancelClicked(view: View) {
        d.d.a.c.a.g(view)
        try {
            cancel(view)
        } finally {
            // Sits in finally so this hook runs even if cancel throws.
            d.d.a.c.a.h()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TransactionsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_refund_area, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The first match in this order wins. With no implementer the error is only logged and the
        // caller never learns the result.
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
        // Width is 92% of the screen, so 1080 px gives 993, and height -2 is WRAP_CONTENT.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * .92).toInt(), -2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    companion object Factory {
        fun newInstance() = RefundAreaDialogFragment()
    }

}
