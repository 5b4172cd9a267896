/*
 * Collects a payment-slip form for checkout. Once it is valid, the slip type and reason are
 * written into the activity-scoped CheckoutViewModel's paymentRequest and the screen navigates to
 * premiumBundleFragment. The view model's selected index decides which extra fields appear, and
 * its validation message is mirrored onto the last-name input. Proceed stays disabled until both
 * consent boxes are ticked; a click clears old errors, runs validateForm and stops at the first
 * failing field. The slip code can be filled from a bottom sheet, and binding is valid only
 * between onCreateView and onDestroyView.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.cardentry.ProvinceBottomSheetFragment;
import com.caltanex.sixthmarketclient.binding.PaymentFormBinding3;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

import app.dialog.BillType;

public class BulletinFragment extends Fragment {

    private Button proceedButton;
    private CheckBox infoCheckBox, privacyCheckBox;
    private CheckoutViewModel viewModel;
    private PaymentFormBinding3 binding;
    private TextView causalText;
    private RelativeLayout bulletinCodeLayout;

    public BulletinFragment() {

    }

    private void clearErrors() {
        binding.lastNameInput.setError(null);
        binding.cardNumberInput.setError(null);
        binding.expiryInput.setError(null);
        binding.addressInput.setError(null);
        binding.postalCodeInput.setError(null);
        causalText.setError(null);
    }

    private void updateProceedEnabled() {

        // Both checkbox listeners call this, so the button always follows the latest state of the
        // two boxes.
        proceedButton.setEnabled(infoCheckBox.isChecked() && privacyCheckBox.isChecked());
    }

    private void onProceedClick(View view) {
        clearErrors();
        if (!validateForm()) return;
        // validateForm has already rejected a null or zero index, so the index used below has a
        // value.
        String[] pstypes = getResources().getStringArray(R.array.ddBulletinTypeValue);
        viewModel.paymentRequest.pstype = pstypes[viewModel.getSelectedIndex().getValue()];
        viewModel.paymentRequest.reason = causalText.getText().toString();
        Navigation.findNavController(view).navigate(R.id.premiumBundleFragment);
    }

    private void onCodeClick(View view) {

        openScanDialog(view);
    }

    private void onBulletinTypeChanged(Integer index) {

        String stype = getResources().getStringArray(R.array.ddBulletinTypeValue)[index];
        // Only these two slip values show the code layout and the expiry input; validateForm
        // requires expiry for the same two.
        Boolean showLayout = stype.equals("674")
                || stype.equals("896");
        bulletinCodeLayout.setVisibility(showLayout ? View.VISIBLE : View.GONE);
        binding.expiryInput.setVisibility(showLayout ? View.VISIBLE : View.GONE);
    }

    private void onInfoChecked(CompoundButton v, boolean isChecked) {

        updateProceedEnabled();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both observers are tied to the view lifecycle owner, so they stop with the view that
        // holds the binding.
        viewModel.getSelectedIndex().observe(getViewLifecycleOwner(), this::onBulletinTypeChanged);
        // Any validation message from the view model is shown as the error on lastNameInput;
        // validateForm later checks the same message.
        viewModel.getValidationMessage().observe(getViewLifecycleOwner(), binding.lastNameInput::setError);
    }

    private void onPrivacyChecked(CompoundButton v, boolean isChecked) {

        updateProceedEnabled();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Scoped to the activity, so the paymentRequest filled here is the same instance that any
        // fragment of this activity gets when it requests CheckoutViewModel the same way.
        viewModel = new ViewModelProvider(requireActivity()).get(CheckoutViewModel.class);
        // The operation type is set again each time the view is created.
        viewModel.paymentRequest.operationType = BillType.bollettino.getValue();

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bulletin, container, false);
        // The lifecycle owner lets the layout's data-binding expressions on the view model update
        // together with the view.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        binding.setPaymentMethod(viewModel);
        View rootView = binding.getRoot();

        bulletinCodeLayout = rootView.findViewById(R.id.layoutBulletinCode);
        causalText = rootView.findViewById(R.id.txtCausal);
        proceedButton = rootView.findViewById(R.id.btnProceed);
        proceedButton.setOnClickListener(this::onProceedClick);
        infoCheckBox = rootView.findViewById(R.id.cbInfo);
        privacyCheckBox = rootView.findViewById(R.id.cbPrivacy);
        infoCheckBox.setOnCheckedChangeListener(this::onInfoChecked);
        privacyCheckBox.setOnCheckedChangeListener(this::onPrivacyChecked);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment keeps no views after destruction; methods that use binding must
        // not run after this point.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        binding.bulletinCodeInput.setOnClickListener(this::onCodeClick);
    }

    private void setCode(String code) {
        binding.bulletinCodeInput.setText(code);
    }

    private void openScanDialog(View view) {
        // The bottom sheet is seeded with the current code, and setCode writes its answer back
        // into the same field.
        ProvinceBottomSheetFragment bottomSheetFragment = ProvinceBottomSheetFragment.newInstance(binding.bulletinCodeInput.getText().toString());
        bottomSheetFragment.setListener(this::setCode);
        bottomSheetFragment.show(getChildFragmentManager(), bottomSheetFragment.getTag());
    }

    private void showSpinnerError(Spinner spinner, String error) {

        // The error goes on the selected item's textViewSpinner; if that item has none, nothing is
        // shown, yet validateForm still returns false.
        TextView errorText = (TextView) spinner.getSelectedView().findViewById(R.id.textViewSpinner);
        if (errorText != null) {
            // performClick opens the spinner's dropdown so the user can pick a type right away.
            spinner.performClick();
            errorText.requestFocus();
            errorText.setError(error);
        }
    }

    private boolean validateForm() {
        Integer type = viewModel.getSelectedIndex().getValue();
        // The selected index points into the bulletin type values
        String[] typeValues = getResources().getStringArray(R.array.ddBulletinTypeValue);
        String typeValue = type != null && type >= 0 && type < typeValues.length ? typeValues[type] : null;
        // Same two values as onBulletinTypeChanged; an index outside the array yields null and so
        // no expiry requirement.
        boolean typeCheck = "674".equals(typeValue) || "896".equals(typeValue);
        boolean numberCheck = !TextUtils.isEmpty(binding.cardNumberInput.getText().toString());
        boolean expiryCheck = !typeCheck || !TextUtils.isEmpty(binding.expiryInput.getText().toString());
        // Index 0, the spinner's first entry, counts as no type selected.
        boolean spinnerCheck = type != null && type != 0;
        boolean reasonCheck = !TextUtils.isEmpty(causalText.getText().toString());
        // The text in postalCodeInput must match Android's email pattern, and addressInput must
        // equal it exactly; both are checked last.
        boolean emailCheck = Patterns.EMAIL_ADDRESS.matcher(binding.postalCodeInput.getText().toString()).matches();
        boolean emailMatch = binding.postalCodeInput.getText().toString().equals(binding.addressInput.getText().toString());
        boolean phoneCheck = !TextUtils.isEmpty(binding.phoneInput.getText().toString());
        boolean cityCheck = !TextUtils.isEmpty(binding.cityInput.getText().toString());
        boolean firstnameCheck = !TextUtils.isEmpty(binding.firstNameInput.getText().toString());
        boolean stateCheck = !TextUtils.isEmpty(binding.stateInput.getText().toString());
        boolean bulletinCodeCheck = !TextUtils.isEmpty(binding.bulletinCodeInput.getText().toString());
        boolean email2Check = !TextUtils.isEmpty(binding.emailInput.getText().toString());

        // Checks run in this fixed order and stop at the first failure, so only one field shows an
        // error per click; e.g. an empty card number and an empty reason flag only the card
        // number.
        if (!numberCheck) {

            binding.cardNumberInput.setError(getString(R.string.label_cannot_be_empty));
            binding.cardNumberInput.requestFocus();
            return false;
        }
        if (!expiryCheck) {
            binding.expiryInput.setError(getString(R.string.label_cannot_be_empty));
            binding.expiryInput.requestFocus();
            return false;
        }
        // clearErrors removed the message from lastNameInput, so it is shown again with the focus.
        if (!TextUtils.isEmpty(viewModel.getValidationMessage().getValue())) {
            binding.lastNameInput.setError(viewModel.getValidationMessage().getValue());
            binding.lastNameInput.requestFocus();
            return false;
        }
        if (!spinnerCheck) {
            showSpinnerError(binding.spinner,
                    getString(R.string.label_cannot_be_empty));
            return false;
        }
        if (!reasonCheck) {
            causalText.setError(getString(R.string.label_cannot_be_empty));
            causalText.requestFocus();
            return false;
        }
        if (!phoneCheck) {
            binding.phoneInput.setError(getString(R.string.label_cannot_be_empty));
            binding.phoneInput.requestFocus();
            return false;
        }
        if (!cityCheck) {
            binding.cityInput.setError(getString(R.string.label_cannot_be_empty));
            binding.cityInput.requestFocus();
            return false;
        }
        if (!firstnameCheck) {
            binding.firstNameInput.setError(getString(R.string.label_cannot_be_empty));
            binding.firstNameInput.requestFocus();
            return false;
        }
        if (!stateCheck) {
            binding.stateInput.setError(getString(R.string.label_cannot_be_empty));
            binding.stateInput.requestFocus();
            return false;
        }
        if (!bulletinCodeCheck) {
            binding.bulletinCodeInput.setError(getString(R.string.label_cannot_be_empty));
            binding.bulletinCodeInput.requestFocus();
            return false;
        }
        if (!email2Check) {
            binding.emailInput.setError(getString(R.string.label_cannot_be_empty));
            binding.emailInput.requestFocus();
            return false;
        }
        // Format is checked before the match, so a malformed address is reported on
        // postalCodeInput even when the two fields agree.
        if (!emailCheck) {
            binding.postalCodeInput.setError(getString(R.string.label_email_invalid));
            binding.postalCodeInput.requestFocus();
            return false;
        }
        if (!emailMatch) {
            binding.addressInput.setError(getString(R.string.label_confirm_email));
            binding.addressInput.requestFocus();
            return false;
        }
        return true;
    }
}
