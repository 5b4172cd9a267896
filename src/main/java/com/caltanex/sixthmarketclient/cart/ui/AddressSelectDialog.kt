/*
 * Shows a bottom sheet where the user picks a payment provider and accepts terms before
 * confirming. A factory method sets the orange flag, the provider list and the listener before the
 * sheet is shown. onViewCreated combines these with the device locale to decide which provider
 * rectangles are visible and preselected. Taps keep at most one rectangle selected. Confirming
 * maps the selection to a provider id, reports it to the listener and dismisses the sheet; every
 * dismissal also calls onSheetDismissed.
 */
package com.caltanex.sixthmarketclient.cart.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.ViewIds
import com.caltanex.sixthmarketclient.binding.GatewayChooseBinding
import com.caltanex.sixthmarketclient.util.setHtmlText
import com.caltanex.sixthmarketclient.util.setViewVisibleFlag
import app.dialog.AppUtils

class AddressSelectDialog : BottomSheetDialogFragment() {
    private lateinit var mBinding: GatewayChooseBinding
    private var listener: AddressSelectListener? = null
    private var isOrange: Boolean = false
    private var paymentList: List<String> = emptyList()

    // Provider ids: 3 = ConnexPay, 7 = Stripe, 6 = Yapily, -1 = none selected
    private fun confirmSelection() {
        // The checks run in order, so the first selected rectangle wins. If nothing is selected
        // the result is -1, for example outside the US when the sheet is not orange and
        // paymentList has neither "stripe" nor "yapily".
        listener?.onPaymentSelected(
            if (mBinding.connexPayRectangle.isSelected) {
                3
            } else if (mBinding.stripeRectangle.isSelected) {
                7
            } else if (mBinding.yapilyRectangle.isSelected) {
                6
            } else {
                -1
            }
        )
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = GatewayChooseBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isUSLocale = AppUtils.isUsLocale(requireContext())
        // Orange sheets ignore paymentList: they show both Stripe and Yapily whenever the locale
        // is not US.
        val showStripe = !isOrange && paymentList.contains("stripe")
        val showYapily = !isOrange && paymentList.contains("yapily")
        mBinding.connexPayRectangle.setViewVisibleFlag(isUSLocale)
        // In a US locale only ConnexPay is visible. Otherwise, with isOrange false and paymentList
        // ["yapily"], Stripe is hidden and Yapily is shown.
        mBinding.stripeRectangle.setViewVisibleFlag(!isUSLocale && (isOrange || showStripe))
        mBinding.yapilyRectangle.setViewVisibleFlag(!isUSLocale && (isOrange || showYapily))

        if (isUSLocale) {
            mBinding.connexPayRectangle.isSelected = true
        } else if (!isOrange) {
            // This expression reduces to showStripe, so Stripe is preferred when both are offered.
            // Yapily is selected only when Stripe is absent.
            mBinding.stripeRectangle.isSelected = showStripe && showYapily || showStripe
            mBinding.yapilyRectangle.isSelected = !showStripe && showYapily
        } else {
            mBinding.stripeRectangle.isSelected = true
        }


        mBinding.connexPayRectangle.setOnClickListener { onConnexPayClicked(it) }
        mBinding.stripeRectangle.setOnClickListener { onStripeClicked(it) }
        mBinding.yapilyRectangle.setOnClickListener { onYapilyClicked(it) }
        setupTerms()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets all three flags at once, so selection stays exclusive; an id outside 3, 6 and 7 clears
     * every rectangle.
     */
    private fun updateSelection(id: Int) {
        mBinding.connexPayRectangle.isSelected = id == 3
        mBinding.stripeRectangle.isSelected = id == 7
        mBinding.yapilyRectangle.isSelected = id == 6
    }

    private fun setupTerms() {
        // The confirm button's enabled state follows the terms checkbox each time the box is
        // toggled.
        requireView().findViewById<CheckBox>(ViewIds.termsCheckBox).setOnCheckedChangeListener { _, isChecked -> requireView().findViewById<Button>(ViewIds.confirmButton).isEnabled = isChecked }
        requireView().findViewById<Button>(ViewIds.confirmButton).setOnClickListener { onConfirmClicked(it) }
        // Orange sheets format their terms string with 6 in a US locale and 15 otherwise; all
        // other sheets show the pre-pay text.
        mBinding.flag.setHtmlText((if (isOrange) getString(R.string.orange_terms_condition, if (AppUtils.isUsLocale(requireContext())) 6 else 15) else getString(R.string.accept_pre_pay)).toString())
        // Lets links in the HTML terms text respond to taps.
        mBinding.flag.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This also runs after a confirmation, because confirmSelection calls dismiss after
        // onPaymentSelected.
        listener?.onSheetDismissed()
    }

    private fun onConfirmClicked(view: View) {
        confirmSelection()
    }

    private fun onStripeClicked(view: View) {
        updateSelection(7)
    }

    private fun onYapilyClicked(view: View) {
        updateSelection(6)
    }

    private fun onConnexPayClicked(view: View?) {
        updateSelection(3)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        setOnShowListener {
            // Expands the sheet only once it is shown, after the dialog has created the
            // design_bottom_sheet view.
            expandBottomSheet(it as BottomSheetDialog)
        }
    }

    private fun expandBottomSheet(it: BottomSheetDialog) {
        val bottomSheet = it.findViewById<View?>(R.id.design_bottom_sheet)
        bottomSheet?.apply {
            it.behavior.apply {
                // State 3 is the library's expanded state, and skipping the collapsed state lets a
                // downward drag hide the sheet directly.
                setState(3)
                setSkipCollapsed(true)
            }
            parent.parent.requestLayout()
        }
    }

    interface AddressSelectListener {
        fun onPaymentSelected(providerId: Int)
        fun onSheetDismissed()
    }

    companion object {
        @JvmStatic
        fun newInstance(isOrange: Boolean, listener: AddressSelectListener): AddressSelectDialog = AddressSelectDialog().apply {
            this.isOrange = isOrange
            this.listener = listener
        }

        @JvmStatic
        fun newInstanceWithPayments(isOrange: Boolean, paymentList: List<String>, listener: AddressSelectListener): AddressSelectDialog = AddressSelectDialog().apply {
            this.isOrange = isOrange
            this.paymentList = paymentList
            this.listener = listener
        }
    }
}
