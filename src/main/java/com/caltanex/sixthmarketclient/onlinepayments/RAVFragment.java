/*
 * Form step for a RAV bill payment in the checkout flow built on the activity-scoped
 * CheckoutViewModel. onCreateView marks the shared payment request as RAV, binds the form to the
 * view model and enables proceed only while both the info and privacy boxes are ticked. Proceeding
 * clears old errors, validates the fields in a fixed order, copies idmavrav into pan and navigates
 * to premiumBundleFragment. The view model's validation message appears as an error on the phone
 * field, which shows the amount input.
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
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.PaymentBinding;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.BillType;
import d.d.a.c.a;

public class RAVFragment extends Fragment {

    /**
     * Set to null in onDestroyView, so methods using it must only run while the view exists.
     */
    private PaymentBinding binding;
    private CheckBox infoCheckBox, privacyCheckBox;
    private CheckoutViewModel viewModel;

    private Button proceedButton;

    /**
     * The phone field is left alone here; its error follows the view model's validation message
     * through showFormError.
     */
    private void clearErrors() {
        binding.emailField.setError(null);
        binding.firstNameField.setError(null);
        binding.emailConfirmField.setError(null);
    }

    /**
     * Enable the proceed button when required checkboxes are both ticked.
     */
    private void updateProceedButton() {
        // E.g. info ticked and privacy unticked leaves the button disabled; until a box changes,
        // the layout sets the initial state.
        proceedButton.setEnabled(infoCheckBox.isChecked() && privacyCheckBox.isChecked());
    }

    /**
     * Calls a.g, runs onClickProceed, and calls a.h on both the normal and the throwing path
     * before rethrowing.
     */
    private static void handleProceedClick(RAVFragment fragment, View v) {
        a.g(v);
        try {
            fragment.onClickProceed(v);
            a.h();
        } catch (Throwable e) {
            a.h();
            throw e;
        }
    }

    /**
     * Show the view model's validation error on the phone field.
     */
    private void showFormError(String validationMessageKey) {
        // A null key clears the error; otherwise the key is resolved to text through
        // UiHelper.getStringOrKey.
        binding.phoneField.setError(validationMessageKey == null ? null : UiHelper.getStringOrKey(getContext(),validationMessageKey));
    }

    private void onInfoCheckedChanged(CompoundButton c, boolean checked) {
        updateProceedButton();
    }

    private void onPrivacyCheckedChanged(CompoundButton c, boolean checked) {
        updateProceedButton();
    }

    /**
     * Check the RAV form and return true only when all required fields are valid.
     */
    private boolean validateForm() {
        String confirmedEmail = this.binding.emailConfirmField.getText().toString();
        boolean validEmail = Patterns.EMAIL_ADDRESS.matcher(confirmedEmail).matches();
        // Compares the confirm field with firstNameField as exact, case-sensitive strings.
        boolean sameEmail = this.binding.emailConfirmField.getText().toString()
                .equals(this.binding.firstNameField.getText().toString());
        boolean cusNumber = !TextUtils.isEmpty(this.binding.extraField.getText().toString());
        boolean payNumber = !TextUtils.isEmpty(this.binding.dataField.getText().toString());
        boolean hasLastName = !TextUtils.isEmpty(this.binding.lastNameField.getText().toString());
        boolean hasCodeFiscale = !TextUtils.isEmpty(this.binding.idField.getText().toString());

        // Refreshes the phone field from the amount input before any check runs.
        this.binding.phoneField.setText(viewModel.getAmountInput().getValue());

        EditText target = null;
        String validationMessage = viewModel.getValidationMessage().getValue();
        // Checks stop at the first failure, so each click marks at most one field: validation
        // message, last name, id, extra, data, email format, then email match.
        if (!TextUtils.isEmpty(validationMessage)) {
            target = binding.phoneField;
        } else if (hasLastName) {
            if (hasCodeFiscale) {
                if (cusNumber) {
                    if (payNumber) {
                        if (!validEmail) {
                            target = binding.emailConfirmField;
                            binding.emailConfirmField.setError(getString(R.string.label_email_invalid));
                        } else if (!sameEmail) {
                            target = binding.firstNameField;
                            binding.firstNameField.setError(getString(R.string.label_confirm_email));
                        } else {
                            return true;
                        }
                    } else {
                        target = binding.dataField;
                        binding.dataField.setError(getString(R.string.label_cannot_be_empty));
                    }
                } else {
                    target = binding.extraField;
                    binding.extraField.setError(getString(R.string.label_cannot_be_empty));
                }
            } else {
                target = binding.idField;
                binding.idField.setError(getString(R.string.label_cannot_be_empty));
            }
        } else {
            target = binding.lastNameField;
            binding.lastNameField.setError(getString(R.string.label_cannot_be_empty));
        }
        // Every branch that does not return true assigns target, so it is never null here.
        target.requestFocus();
        return false;
    }

    /**
     * Validate the form and continue to the premium offer step.
     */
    private void onClickProceed(View view) {
        // Clears errors first so messages from an earlier attempt do not remain on fields that are
        // now valid.
        clearErrors();
        if (!validateForm()) {
            return;
        }
        // send with mavrav code
        viewModel.paymentRequest.pan = viewModel.paymentRequest.idmavrav;
        NavController navController = Navigation.findNavController(view);
        navController.navigate(R.id.premiumBundleFragment);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because the view lifecycle owner exists only once the view is created.
        this.viewModel.getValidationMessage().observe(getViewLifecycleOwner(), this::showFormError);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        viewModel = new ViewModelProvider(requireActivity()).get(CheckoutViewModel.class);
        // Sets both the numeric value and the name of the RAV bill type on the shared request,
        // each time the view is created.
        viewModel.paymentRequest.operationType = BillType.rav.getValue();
        viewModel.paymentRequest.pstype = BillType.rav.toString();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rav, container, false);
        // A lifecycle owner lets the binding observe the view model's LiveData.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.phoneField.setText(viewModel.getAmountInput().getValue());
        View view = binding.getRoot();
        this.proceedButton = view.findViewById(R.id.btnProceed);
        this.proceedButton.setOnClickListener(v -> handleProceedClick(this, v));
        this.infoCheckBox = view.findViewById(R.id.cbInfo);
        this.privacyCheckBox = view.findViewById(R.id.cbPrivacy);
        infoCheckBox.setOnCheckedChangeListener(this::onInfoCheckedChanged);
        privacyCheckBox.setOnCheckedChangeListener(this::onPrivacyCheckedChanged);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding with the view so it is not held past onDestroyView.
        binding = null;
    }


}
