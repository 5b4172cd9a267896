/*
 * Shows a checkout disclaimer dialog with clickable links, an agree button and a cancel icon, and
 * reports the user's choice once the dialog closes. The accepted flag is set only by the agree
 * button. Every way of closing passes through onDismiss, which hands the flag to the first of the
 * parent fragment, target fragment or host activity that implements CartCallback.
 */
package com.caltanex.sixthmarketclient.cart.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.ViewIds
import com.caltanex.sixthmarketclient.cart.CartCallback as ICheckoutDialog
import com.caltanex.sixthmarketclient.util.setStringResource
import com.caltanex.sixthmarketclient.wallet.m0.TransactionsViewModel

class CheckoutDialogFragment : DialogFragment() {

    private lateinit var viewModel: TransactionsViewModel
    private var accepted = false

    private fun setupViews() {
        val disclaimer = requireView().findViewById<TextView>(ViewIds.DISCLAIMER)
        disclaimer.setStringResource(R.string.checkout_disclaimer)
        // LinkMovementMethod makes the link spans in the disclaimer text respond to taps.
        disclaimer.movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<Button>(ViewIds.AGREE).apply {
            setOnClickListener(::handleAgree)
        }
        requireView().findViewById<ImageView>(ViewIds.CANCEL).apply {
            setOnClickListener(::handleCancel)
        }
    }

    private fun handleAgree(view: View) {
        // The flag is set before dismiss so that onDismiss reports true.
        accepted = true
        dismiss()
    }

    private fun handleCancel(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())[TransactionsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets the inflated layout's own background show instead
        // of the window's default one.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_checkout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Candidates are checked in order, so a parent fragment that implements the callback wins
        // over the target fragment and the activity. If none implements it, the result is only
        // logged.
        val listener = when {
            parentFragment is ICheckoutDialog ->
                parentFragment as ICheckoutDialog
            targetFragment is ICheckoutDialog ->
                targetFragment as ICheckoutDialog
            activity is ICheckoutDialog ->
                activity as ICheckoutDialog
            else -> {
                timber.log.Timber.e("Cannot trigger interface methods cause the caller doesn't implement the interface ${ICheckoutDialog::class.java}")
                null
            }
        }
        listener?.onResult(accepted)
    }

    override fun onStart() {
        super.onStart()
        // The dialog takes 92 percent of the screen width, for example 1080 px gives 993 after
        // truncation. The height follows the content.
        val width = (resources.displayMetrics.widthPixels * 0.92).toInt()
        dialog?.window?.setLayout(
            width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        @JvmStatic
        fun newInstance() = CheckoutDialogFragment()
    }
}
