/*
 * Mobile top-up step in the checkout flow built on the activity-scoped CheckoutViewModel.
 * onCreateView binds the form, pre-fills two fields from the view model and observes the
 * promotion; each offer fills the amount spinner from its single cards and rewires the proceed
 * button. Selecting an amount writes it to the view model as both amount and total, defaulting to
 * the first card. Proceed, enabled only by the terms checkbox, navigates to the premium bundle
 * step when the offer has one, otherwise to points and credits, using the NavController taken in
 * onViewCreated.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.ProductOffer;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.CheckoutFormBinding;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

import app.dialog.AppUtils;
import d.d.a.c.a;

import java.util.ArrayList;
import java.util.List;

public class RicaricaCellFragment extends Fragment {

    private Spinner amountSpinner;
    private CheckoutViewModel viewModel;
    private Button proceedButton;

    /**
     * Set in onViewCreated; only the proceed listener uses it, and that fires only on a tap.
     */
    private NavController navController;

    /**
     * Calls a.g, runs navigateToNextStep, and calls a.h on both the normal and the throwing path
     * before rethrowing.
     */
    private static void onProceedClicked(RicaricaCellFragment fragment, Offer offer, View view) {
        a.g(view);
        try {
            fragment.navigateToNextStep(offer, view);
            a.h();
        } catch (Throwable e) {
            a.h();
            throw e;
        }
    }

    /**
     * Toggle button when terms checkbox changes.
     */
    private void onTermsCheckedChanged(CompoundButton c, boolean checked) {
        // E.g. unticking terms disables proceed again.
        proceedButton.setEnabled(checked);
    }

    /**
     * Move to the next premium or points step depending on availability.
     */
    private void navigateToNextStep(Offer offer, View view) {
        navController.navigate(offer.hasPremiumBundle() ?
                R.id.premiumBundleFragment : R.id.pointsAndCreditsFragment);
    }

    /**
     * Fill the amount spinner with all cellular top-up packages.
     */
    private void populateAmounts(Offer offer) {
        List<String> dataList = new ArrayList<String>();
        for (ProductOffer card : offer.extraInformation.singleCards) {
            // Charges are divided by 100, e.g. a value of 150 is shown as 1.50.
            String earn = String.format(AppUtils.getAppLocale(), "(%s € %.2f)",
                    getString(R.string.label_earn), card.getChargesBuyerValue() / 100.0);
            // E.g. amount 10 with charges 150 gives "€ 10.00 (label € 1.50)"; with zero charges
            // the earn part is an empty string.
            dataList.add(String.format(AppUtils.getAppLocale(), "€ %.2f %s",
                    card.getCardAmount(), card.getChargesBuyerValue() == 0 ? "" : earn));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_item_light, R.id.textViewSpinner, dataList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        amountSpinner.setAdapter(dataAdapter);
        amountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> AdapterView, View view, int position, long id) {
                // Same pairing as the click wrappers: a.n before the body, a.o on both the normal
                // and the throwing path.
                a.n(view, position);
                try {
                    // position indexes singleCards directly, which works because dataList was
                    // built from it in the same order.
                    final String selected = String.valueOf(offer.extraInformation.singleCards.get(position).getCardAmount());
                    viewModel.setAmount(selected);
                    // Total is set to the amount itself, parsed back from its string, e.g. 10.0 to
                    // "10.0" to 10.0.
                    viewModel.setTotal(Double.parseDouble(selected));
                    a.o();
                } catch (Throwable e) {
                    a.o();
                    throw e;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> AdapterView) {

            }
        });
        // Defaults to the first card, matching the spinner's initial selection; an empty
        // singleCards list throws at get(0).
        final String value = String.format("%s", offer.extraInformation.singleCards.get(0).getCardAmount());
        viewModel.setAmount(value);
        viewModel.setTotal(Double.parseDouble(value));
    }

    /**
     * Prepare the cellular product and listen for the selected top-up amount.
     */
    private void showProduct(Offer offer) {
        // A null offer or one without extra information leaves the spinner and button as they
        // were.
        if (offer == null || offer.extraInformation == null) {
            return;
        }
        this.populateAmounts(offer);
        // Rebound on every promotion update so the listener uses the latest offer.
        proceedButton.setOnClickListener(view -> onProceedClicked(this, offer, view));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        viewModel = new ViewModelProvider(requireActivity()).get(CheckoutViewModel.class);
        CheckoutFormBinding binding = DataBindingUtil.inflate(inflater, R.layout.ricarica_cell_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        binding.setViewModel(this.viewModel);

        // Pre-fills from the view model's current description and label values.
        binding.lastNameField.setText(viewModel.getDescription().getValue());
        binding.firstNameField.setText(viewModel.getLabelInput().getValue());

        View view = binding.getRoot();
        proceedButton = view.findViewById(R.id.btnProceed);
        amountSpinner = view.findViewById(R.id.spinnerAmount);
        CheckBox groupTermsCheckb = view.findViewById(R.id.cbGroupTermsAndConditions);
        groupTermsCheckb.setOnCheckedChangeListener(this::onTermsCheckedChanged);
        // Promotion updates can arrive before navController is set, but it is only read when
        // proceed is tapped.
        viewModel.getPromotion().observe(getViewLifecycleOwner(), this::showProduct);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireView is valid here because the view has just been created.
        navController = Navigation.findNavController(requireView());
    }

}
