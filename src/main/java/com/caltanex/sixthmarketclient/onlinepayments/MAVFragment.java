/*
 * Collects the form data for a MAV payment into the CheckoutViewModel shared with the activity and
 * marks the shared request as MAV when its view is created. The proceed button is enabled only
 * while both the info and privacy checkboxes are ticked. On proceed, old errors are cleared and
 * the fields are checked in a fixed order; the first failing field gets an error and focus. When
 * every check passes, the MAV code is copied into pan and navigation moves on to
 * premiumBundleFragment.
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

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.PaymentFormBinding;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.BillType;

/**
 * Form di inserimento dei dati richiesti per il pagamento MAV.
 */
public class MAVFragment extends Fragment {


    private PaymentFormBinding binding;

    private CheckoutViewModel viewModel;

    private CheckBox infoCheckBox;
    private CheckBox privacyCheckBox;
    private Button proceedButton;

    /**
     * Only the email, confirmation and amount fields are reset here; errors set on other fields
     * stay until that field changes.
     */
    private void clearErrors() {
        binding.firstInput.setError(null);
        binding.secondInput.setError(null);
        binding.fourthInput.setError(null);
    }

    /**
     * Il bottone viene abilitato solo se entrambe le checkbox sono selezionate
     */
    private void updateProceedEnabled() {
        // Recomputed on every change of either box, so unticking one disables the button again.
        final boolean enabled = infoCheckBox.isChecked() && privacyCheckBox.isChecked();
        proceedButton.setEnabled(enabled);
    }

    private void showInputError(String message) {
        // A null message clears the amount error; any other message is resolved by getStringOrKey,
        // as a string resource or the key itself.
        binding.fourthInput.setError(message == null ? null : UiHelper.Companion.getStringOrKey(getContext(), message)); // amount input
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because getViewLifecycleOwner needs the view, which onCreateView has
        // already built.
        viewModel.getValidationMessage().observe(getViewLifecycleOwner(), this::showInputError);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(CheckoutViewModel.class);

        // Storing the MAV type on the shared request is what makes CheckoutFragment's summary take
        // the MAV branch; operationType gets getValue() while pstype gets toString().
        viewModel.paymentRequest.operationType = BillType.mav.getValue();
        viewModel.paymentRequest.pstype = BillType.mav.toString();

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_mav, container, false);
        //abilita observable binding
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        View root = binding.getRoot();


        proceedButton = root.findViewById(R.id.btnProceed);
        proceedButton.setOnClickListener(view -> onClickProceed(view));
        infoCheckBox = root.findViewById(R.id.cbInfo);
        privacyCheckBox = root.findViewById(R.id.cbPrivacy);
        infoCheckBox.setOnCheckedChangeListener(this::onInfoCheckedChanged);
        privacyCheckBox.setOnCheckedChangeListener(this::onPrivacyCheckedChanged);

        return root;
    }

    private void onInfoCheckedChanged(CompoundButton buttonView, boolean value) {
        updateProceedEnabled();
    }

    private void onPrivacyCheckedChanged(CompoundButton buttonView, boolean value) {
        updateProceedEnabled();
    }

    /**
     * Validazione di controllo dei dati inseriti
     */
    private boolean validateInputs() {
        // The email must match Patterns.EMAIL_ADDRESS, and the confirmation must equal it exactly,
        // case included.
        final boolean validEmail = Patterns.EMAIL_ADDRESS.matcher(binding.firstInput.getText().toString()).matches();
        final boolean validConfirmation = binding.firstInput.getText().toString().equals(binding.secondInput.getText().toString());

        final boolean cfOk = !TextUtils.isEmpty(binding.seventhInput.getText().toString());
        final boolean dateOk = !TextUtils.isEmpty(binding.thirdInput.getText().toString());
        final boolean firstNameOk = !TextUtils.isEmpty(binding.fifthInput.getText().toString());
        final boolean lastNameOk = !TextUtils.isEmpty(binding.sixthInput.getText().toString());

        // The amount field is refilled from the view model before the checks, so it shows the
        // value the view model will use.
        binding.fourthInput.setText(viewModel.getAmountInput().getValue());

        // The chain checks, in order, the view model's message, then the fifth, seventh, sixth and
        // third inputs, then email, then confirmation, and flags only the first failure: an empty
        // fifth input and a bad email show just the fifth input's error.
        EditText invalidFirst = null;
        //Utilizza messaggi di errore standard all'interno degli EditText
        if (!TextUtils.isEmpty(viewModel.getValidationMessage().getValue())) {
            showInputError(viewModel.getValidationMessage().getValue());
            invalidFirst =  binding.fourthInput;
        } else if (!firstNameOk) {
            binding.fifthInput.setError(getString(R.string.label_cannot_be_empty));
            invalidFirst = binding.fifthInput ;
        } else if (!cfOk) {
            binding.seventhInput.setError(getString(R.string.label_cannot_be_empty));
            invalidFirst = binding.seventhInput;
        } else if (!lastNameOk) {
            binding.sixthInput.setError(getString(R.string.label_cannot_be_empty));
            invalidFirst = binding.sixthInput;
        } else if (!dateOk) {
            binding.thirdInput.setError(getString(R.string.label_cannot_be_empty));
            invalidFirst = binding.thirdInput;
        } else if (!validEmail) {
            binding.firstInput.setError(getString(R.string.label_email_invalid));
            invalidFirst = binding.firstInput;
        } else if (!validConfirmation) {
            binding.secondInput.setError(getString(R.string.label_confirm_email));
            invalidFirst = binding.secondInput;
        }

        if (invalidFirst != null) {
            invalidFirst.requestFocus();
            return false;
        }
        return true;
    }


    private void onClickProceed(View view) {
        // Clear any current errors
        clearErrors();
        // Navigation happens only when validateInputs returns true.
        if (!validateInputs()) return;

        // The MAV code entered in idmavrav is also sent as pan.
        viewModel.paymentRequest.pan = viewModel.paymentRequest.idmavrav;

        Navigation.findNavController(view).navigate(R.id.premiumBundleFragment);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view, so nothing may use it after onDestroyView.
        binding = null;
    }
}
