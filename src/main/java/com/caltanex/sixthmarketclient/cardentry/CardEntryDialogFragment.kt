/*
 * Shows a bottom-sheet form for a cardholder name, card number, expiry month and year, security
 * code and postal code, and passes the result to a registered listener as CardData. Text watchers
 * and spinner callbacks set per-field validity flags and status icons as the user edits. They also
 * detect the card type from the number, which sets length limits, grouping spans, the logo and the
 * security-code label. The terms checkbox enables or disables the OK button. validateAndSubmit
 * checks the flags in a fixed order, marks the first failing field, and otherwise calls the
 * listener and dismisses.
 */
package com.caltanex.sixthmarketclient.cardentry

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.binding.CardInputDialogBinding
import com.caltanex.sixthmarketclient.util.CardType
import com.caltanex.sixthmarketclient.util.ExpiryDateValidator
import com.caltanex.sixthmarketclient.voucherinput.SlashSuffixSpan
import com.caltanex.sixthmarketclient.voucherinput.SpaceSuffixSpan
import com.caltanex.sixthmarketclient.voucherinput.WhitespaceTrimWatcher
import app.payment.monei.CardData
import java.util.Calendar

/**
 * Callers create it with newInstance and attach a listener through setSubmitListener; a valid
 * submit dismisses the sheet whether or not a listener is set.
 */
class CardEntryDialogFragment : BottomSheetDialogFragment() {
    private lateinit var mBinding: CardInputDialogBinding
    /**
     * Assigned only in setupBottomSheet when the dialog is shown; hideKeyboard reads it, so it
     * must be set before any submit.
     */
    private lateinit var dialog: BottomSheetDialog
    /**
     * When null, a valid submit still closes the sheet, but the entered data goes nowhere.
     */
    private var submitListener: OnCardSubmitListener? = null

    companion object {
        @JvmStatic
        fun newInstance(): CardEntryDialogFragment = CardEntryDialogFragment()
    }

    fun setSubmitListener(listener: OnCardSubmitListener?) {
        submitListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container exists only once the dialog is shown, so its setup is deferred to
        // the show listener.
        dialog.setOnShowListener { setupBottomSheet(it as BottomSheetDialog) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached here because the fragment adds the returned root to its container itself.
        mBinding = CardInputDialogBinding.inflate(inflater, parent, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.cancelButton.setOnClickListener { onCancelClick(it) }
        mBinding.okButton.setOnClickListener { onSubmitClick(it) }

        mBinding.cardName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Mirrors the typed name into the card preview after every edit.
            override fun afterTextChanged(s: Editable?) {
                mBinding.previewCardName.setText(s?.toString())
            }

        })
        // Registered after the preview watcher, so it runs second for each edit.
        mBinding.cardName.addTextChangedListener(WhitespaceTrimWatcher(mBinding.cardName))

        setupCardNumberWatcher()
        setupExpiryPickers()
        setupCvcWatcher()
        setupZipWatcher()

        val terms = getString(R.string.orange_terms_condition)
        setFormattedText(mBinding.termsView, terms)
        // Without LinkMovementMethod, links in the parsed HTML are drawn but do not respond to
        // taps.
        mBinding.termsView.movementMethod = LinkMovementMethod.getInstance()

        mBinding.privacyBox.setOnCheckedChangeListener { buttonView, isChecked -> onAgreeChanged(buttonView, isChecked) }
    }

    private fun setupBottomSheet(bottomSheetDialog: BottomSheetDialog) {
        this.dialog = bottomSheetDialog

        // Material's container view for the sheet content; if it is not found, the sheet is left
        // unchanged.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val sheetBehavior: BottomSheetBehavior<*> = dialog.behavior
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, dragging down hides the sheet instead of stopping at a peek
            // height.
            sheetBehavior.skipCollapsed = true
            // A transparent container lets the content's own background show through.
            it.setBackgroundResource(android.R.color.transparent)
            it.parent.parent.requestLayout()
        }
    }

    /**
     * Written only by the field watchers and spinner callbacks, and read only by
     * validateAndSubmit. They start false, so an untouched field fails submission.
     */
    private var cardNumberValid: Boolean = false
    private var expiryValid: Boolean = false
    private var cvcValid: Boolean = false
    private var zipValid: Boolean = false
    /**
     * Stays EMPTY until the number watcher detects a type. It supplies the card length, space
     * positions, security-code length and label.
     */
    private var cardType: CardType = CardType.EMPTY
    /**
     * Hold the raw spinner text, such as "07", once a selection is reported. The "0" values are
     * placeholders until then.
     */
    private var expiryMonth: String = "0"
    private var expiryYear: String = "0"

    private fun validateAndSubmit() {
        hideKeyboard()

        val cardUser = mBinding.cardName.text.trim().toString()
        var cardNumber = mBinding.cardNumber.text.trim().toString()
        val cvc = mBinding.cvc.text.trim().toString()
        val zip = mBinding.zipCode.text.trim().toString()
        val cvcLabel = mBinding.cvcLabel.text.toString()
        val zipLabel = mBinding.zipCodeLabel.text.toString()
        // Removes any literal spaces typed or pasted. The grouping spans never change the
        // characters, so they need no removal here.
        cardNumber = cardNumber.replace(" ", "")

        // Checks run in form order and stop at the first failure, so only one field is marked per
        // tap. For example, an empty name together with a bad CVC shows only the name error.
        when {
            cardUser.isEmpty() -> {
                mBinding.cardName.error = getString(R.string.bt_cardholder_name_required)
                mBinding.cardName.requestFocus()
            }
            cardNumber.isEmpty() -> {
                mBinding.cardNumber.error = getString(R.string.bt_card_number_required)
                mBinding.cardNumber.requestFocus()
            }
            cardNumberValid == false -> {
                mBinding.cardNumber.error = getString(R.string.bt_card_number_invalid)
                mBinding.cardNumber.requestFocus()
            }
            expiryValid == false -> {
                // A spinner has no error text, so a red cross on the displayed month view marks an
                // invalid expiry; focus is not moved.
                val v = mBinding.expiryMonth.selectedView as TextView?
                v?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_close_red, 0)
            }
            cvc.isEmpty() -> {
                mBinding.cvc.error = getString(R.string.bt_required, cvcLabel)
                mBinding.cvc.requestFocus()
            }
            cvcValid == false -> {
                mBinding.cvc.error = getString(R.string.bt_invalid, cvcLabel)
                mBinding.cvc.requestFocus()
            }
            zip.isEmpty() -> {
                mBinding.zipCode.error = getString(R.string.bt_required, zipLabel)
                mBinding.zipCode.requestFocus()
            }
            zipValid == false -> {
                mBinding.zipCode.error = getString(R.string.bt_invalid, zipLabel)
                mBinding.zipCode.requestFocus()
            }
            else -> {
                // The expiry is built by dropping the first two characters of the four-digit year
                // and appending the zero-padded month, giving four characters in YYMM order.
                submitListener?.let {
                    it.onSubmit(
                        CardData(
                            cardUser,
                            cardNumber,
                            cvc,
                            // two-digit year followed by the month
                            expiryYear.substring(2) + expiryMonth,
                            zip
                        )
                    )
                }
                // Runs even when no listener is set.
                dismiss()
            }
        }
    }

    private fun onCancelClick(it: View) {
        dismiss()
    }

    private fun onSubmitClick(it: View) {
        validateAndSubmit()
    }

    private fun onAgreeChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        mBinding.okButton.isEnabled = isChecked
        // Half opacity is the only visual cue that OK is disabled.
        mBinding.okButton.alpha = if (isChecked) 1f else 0.5f
    }

    private fun setFormattedText(view: TextView, htmlText: String) {
        // The two-argument fromHtml exists only from API 24; older versions use the
        // single-argument form.
        view.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(htmlText)
        }
    }

    private fun setupSpinner(spinner: Spinner, isMonth: Boolean, block: (value: String) -> Unit) {
        spinner.onItemSelectedListener = ExpiryItemSelectedListener(
                isMonth, block
        )
    }

    /**
     * A static nested class, so it holds no fragment reference; results flow back only through
     * block.
     */
    private class ExpiryItemSelectedListener(
            private val isMonth: Boolean,
            private val block: (value: String) -> Unit
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Child 0 is the view the spinner shows for its current selection, so the icon is
            // drawn next to the chosen value.
            val v = parent?.getChildAt(0) as TextView?
            val item = parent?.getItemAtPosition(position) as String
            val cal = Calendar.getInstance()
            // Calendar.MONTH is zero-based, so 1 is added to compare with "01" to "12". In March,
            // MONTH is 2, giving 3: "03" to "12" get a check and "01" and "02" get a cross.
            val month = cal.get(Calendar.MONTH) + 1

            var isValid = false
            if (isMonth && item.toInt() >= month) {
                isValid = true
            }
            // Year items always get a check here; the combined month-year check comes from
            // ExpiryDateValidator through block.
            if (!isMonth) {
                isValid = true
            }

            v?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (isValid) R.drawable.ic_check_green else R.drawable.ic_close_red, 0)
            // Runs regardless of the icon, so expiryValid depends only on validateExpiry.
            block(item)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    private fun setupCvcWatcher() {
        mBinding.cvc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Reset on each edit, so any length short of the full code counts as invalid.
                cvcValid = false
                // Evaluates only when the length equals the code length and the caret is at the
                // end. For a 3-digit code, typing the third digit triggers the check, while
                // editing in the middle clears the icon.
                if (s != null && cardType.securityCodeLength == s.length &&
                        mBinding.cvc.selectionStart == s.length) {
                    cvcValid = mBinding.cvc.text.length == cardType.securityCodeLength
                    mBinding.cvc.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            if (cvcValid) R.drawable.ic_check_green else R.drawable.ic_close_red,
                            0
                    )

                    if (cvcValid) {
                        // A complete code moves focus on to the postal code.
                        mBinding.zipCode.requestFocus()
                    }

                } else {
                    mBinding.cvc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }

    private fun setupCardNumberWatcher() {

        mBinding.cardNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                cardNumberValid = false
                // Despite its name, this is the text length, so the span range covers the whole
                // text.
                val selectionStart = s?.length ?: 0

                s?.apply {
                    // All old spans are removed first, so that inserting or deleting digits leaves
                    // no span on a stale position.
                    val spans = getSpans(0, selectionStart, SpaceSuffixSpan::class.java)
                    for (span in spans) {
                        removeSpan(span)
                    }
                }

                // The type is detected on every edit. Filter and logo change only when the type
                // differs, and the new length limit applies to later input.
                var ct = CardType.fromCardNumber(s.toString())
                if (cardType != ct) {
                    cardType = ct
                    mBinding.cardNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(
                            cardType.maxCardLength))
                    mBinding.logoImage.setImageResource(ct.logo)
                }

                // For each index up to the text length, a SpaceSuffixSpan is put on the character
                // before it. For example, index 4 on "41111" spans the character at position 3,
                // the fourth digit.
                cardType.spaceIndices
                        .filter { it <= selectionStart }
                        .forEach {
                            s?.setSpan(
                                    SpaceSuffixSpan(),
                                    it - 1,
                                    it,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                // Validates only when the caret sits at the type's maximum length, for example 16
                // for a 16-digit type.
                if (cardType.maxCardLength == mBinding.cardNumber.selectionStart) {
                    cardNumberValid = cardType.validate(
                            mBinding.cardNumber.text.toString())

                    mBinding.cardNumber.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            if (cardNumberValid) R.drawable.ic_check_green else R.drawable.ic_close_red,
                            0
                    )

                    if (cardNumberValid) {
                        mBinding.expiryMonth.requestFocus()

                        // Applies the new type's security-code length, label and icon.
                        updateCvcIcon()
                    }
                } else {
                    mBinding.cardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                mBinding.previewCardNumber.setText(mBinding.cardNumber.text)
            }
        })
    }

    private fun setupExpiryPickers() {
        val cal = Calendar.getInstance()
        // The zero-based month doubles as the list position: position 0 is "01", so
        // setSelection(month) picks the current month.
        val month = cal.get(Calendar.MONTH)

        val monthItems = ArrayList<String>()
        for (i in 1..12) {
            // Zero-padded, so the submitted YYMM value always has two month digits.
            monthItems.add(String.format("%02d", i))
        }

        var adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, monthItems)
        mBinding.expiryMonth.adapter = adapter

        mBinding.expiryMonth.setSelection(month)

        setupSpinner(mBinding.expiryMonth, true) {
            expiryMonth = it
            expiryValid = validateExpiry()
        }

        val year = Calendar.getInstance().get(Calendar.YEAR)
        val yearItems = ArrayList<String>()
        // Offers 21 years, from the current year through twenty years ahead. No selection is set,
        // so the current year, the first item, is shown.
        for (i in year..year + 20) {
            yearItems.add(i.toString())
        }

        adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, yearItems)
        mBinding.expiryYear.adapter = adapter

        setupSpinner(mBinding.expiryYear, false) {
            expiryYear = it
            expiryValid = validateExpiry()
        }
    }

    private fun validateExpiry(): Boolean {
        // Uses the latest values from both spinners, so changing either one re-runs the full
        // check.
        return ExpiryDateValidator.isValid(expiryMonth, expiryYear)
    }

    private fun setupZipWatcher() {
        mBinding.zipCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val len = mBinding.zipCode.text.length
                // The range is inclusive: "1234" and "123456" are valid, "123" is not. An invalid
                // length shows no icon rather than a red cross.
                zipValid = len in 4..6

                mBinding.zipCode.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        0,
                        if (zipValid) R.drawable.ic_check_green else 0,
                        0
                )
            }
        })
    }

    private fun updateCvcIcon() {
        // Replaces any earlier CVC length filter with the current type's length; the hint and
        // label take the type's name for the code.
        mBinding.cvc.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(
                cardType.securityCodeLength))
        mBinding.cvc.hint = cardType.securityCodeName
        mBinding.cvcLabel.setText(cardType.securityCodeName)

        // Sets only the icon; cvcValid keeps whatever the CVC watcher last set.
        if (cardType.securityCodeLength == mBinding.cvc.text.toString().length) {
            mBinding.cvc.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0,
                    R.drawable.ic_check_green,
                    0
            )
        } else {
            mBinding.cvc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The focused view of the dialog window supplies the token used to close the soft
        // keyboard.
        var view = dialog.currentFocus
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Called at most once per successful submit, with the trimmed fields, just before the sheet is
     * dismissed.
     */
    interface OnCardSubmitListener {
        fun onSubmit(card: CardData)
    }
}
