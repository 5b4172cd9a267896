/*
 * Shows the credit breakdown for the chosen voucher option and lets the user pick between a
 * savings goal and an earnings goal. Both values live in the activity-scoped
 * SmartVoucherViewModel, so this screen sees what earlier steps set. onCreateView binds the views
 * and card clicks, and onViewCreated then observes the promotion, the selected option and the
 * saving preference. A card tap writes the goal to the view model. The goal observer restyles the
 * cards and calls viewModel.submitPurchase, and each emitted option refills the amounts and hides
 * the progress view.
 */
package com.caltanex.sixthmarketclient.smartvoucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.LocaleUtils;
import app.dialog.SavingGoal;

public class PointsAndCreditsFragment extends Fragment {

    private SmartVoucherViewModel viewModel;
    private TextView creditsText;
    private TextView earnText;
    private TextView totalText;
    private TextView earnTicketText;
    private TextView labelCreditsText;
    private CardView savingsCard;
    private CardView earningCard;
    private RadioButton savingsRadio;
    private RadioButton earningRadio;
    private TextView maximumSavingsText;
    private TextView maximumEarningText;
    private SxcProgressFullScreenView progressView;

    /**
     * Last known totals per goal, kept across emissions so the card for the unselected goal still
     * shows a figure; zero means not yet known.
     */
    private Double savingsAmount = 0.0;
    private Double earningAmount = 0.0;

    public PointsAndCreditsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_points_and_credits, container, false);

        // The cast requires the host to be SmartVoucherActivity, otherwise a ClassCastException is
        // thrown here.
        final SmartVoucherActivity activity = (SmartVoucherActivity) requireActivity();
        // Scoped to the activity, so this is the same instance the recharge screen writes the
        // coupon code into.
        viewModel = new ViewModelProvider(activity).get(SmartVoucherViewModel.class);

        View btnContinue = v.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(btn -> {
            // Disabled before submitting so a second tap cannot start another purchase; nothing in
            // this fragment enables it again.
            btn.setEnabled(false);
            activity.submitPurchase();
        });

        creditsText = v.findViewById(R.id.txtCredits);
        earnText = v.findViewById(R.id.txtEarn);
        totalText = v.findViewById(R.id.txtTotal);
        earnTicketText = v.findViewById(R.id.txtEarnTicket);
        labelCreditsText = v.findViewById(R.id.labelCredits);
        savingsCard = v.findViewById(R.id.cvSavings);
        earningCard = v.findViewById(R.id.cvEarning);
        savingsRadio = v.findViewById(R.id.rbMaximumSavings);
        earningRadio = v.findViewById(R.id.rbMaximumEarning);
        maximumSavingsText = v.findViewById(R.id.txtMaximumSavings);
        maximumEarningText = v.findViewById(R.id.txtMaximumEarning);
        progressView = v.findViewById(R.id.sxcProgressBar);

        savingsCard.setOnClickListener(click -> {
            viewModel.setSavingPreference(SavingGoal.MAXIMUM_SAVING);
        });

        earningCard.setOnClickListener(click -> {
            viewModel.setSavingPreference(SavingGoal.MAXIMUM_EARNING);
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.getSelectedPromotion().observe(getViewLifecycleOwner(), offer -> {
            // A missing promotionType counts as not buyable, so the generic credits-used label is
            // shown.
            boolean isWelcomeCreditBuyable = offer.promotionType != null && offer.promotionType.isUsersWelcomeCreditBuyable;
            if (viewModel.userSession.current_user_welcome_credits_balance > 0 && isWelcomeCreditBuyable) {
                labelCreditsText.setText(R.string.label_welcome_credits);
            } else {
                labelCreditsText.setText(R.string.label_credits_used);
            }
        });

        viewModel.getSelectedOption().observe(getViewLifecycleOwner(), creditSummary -> {
            creditsText.setText(LocaleUtils.formatAmount("- €", creditSummary.getCiUsedInUnits()));
            earnText.setText(LocaleUtils.formatAmount("€", creditSummary.getCreditsGainedInUnits()));
            earnTicketText.setText(LocaleUtils.formatAmount("€", viewModel.getSxcTicketTotal()));
            totalText.setText(LocaleUtils.formatAmount("€", creditSummary.getAmountInUnits()));


            // Reads the current preference directly and expects it to hold a value; a goal
            // matching neither branch updates only the four amounts above.
            if (viewModel.getSavingPreference().getValue().equals(SavingGoal.MAXIMUM_SAVING)) {
                savingsAmount = creditSummary.getAmountInUnits();
                maximumSavingsText.setText(LocaleUtils.formatAmount("€", savingsAmount));

                // The earnings card is estimated only once, while still zero, as amount plus
                // credits used: amount 20 and credits 5 show 25 until an earnings option arrives.
                if (earningAmount == 0) {
                    earningAmount = creditSummary.getAmountInUnits() + creditSummary.getCiUsedInUnits();
                }

                maximumEarningText.setText(LocaleUtils.formatAmount("€", earningAmount));
            } else if (viewModel.getSavingPreference().getValue().equals(SavingGoal.MAXIMUM_EARNING)) {
                earningAmount = creditSummary.getAmountInUnits();
                maximumEarningText.setText(LocaleUtils.formatAmount("€", earningAmount));
                // The savings card keeps whatever was cached from the last savings-goal emission.
                maximumSavingsText.setText(LocaleUtils.formatAmount("€", savingsAmount));
            }

            // Hidden on every emission, so any option arriving marks loading as finished.
            progressView.setVisibility(View.GONE);
        });

        viewModel.getSavingPreference().observe(getViewLifecycleOwner(), savingGoal -> {
            // Exactly one card and radio is styled as selected; any goal other than MAXIMUM_SAVING
            // selects the earning card.
            boolean selectingSavingsCard = savingGoal.equals(SavingGoal.MAXIMUM_SAVING);
            savingsCard.setCardElevation(getResources().getDimension(selectingSavingsCard ? R.dimen.card_elevation : R.dimen.card_elevation_unselected));
            earningCard.setCardElevation(getResources().getDimension(selectingSavingsCard ? R.dimen.card_elevation_unselected : R.dimen.card_elevation));
            savingsRadio.setChecked(selectingSavingsCard);
            earningRadio.setChecked(!selectingSavingsCard);

            float selected = 1f;
            float notSelected = 0.5f;
            savingsCard.setAlpha(selectingSavingsCard ? selected : notSelected);
            earningCard.setAlpha(selectingSavingsCard ? notSelected : selected);

            // Runs on every preference change, and also when observation starts if LiveData
            // already holds a goal, so the options are requested again for the new goal.
            viewModel.submitPurchase(getContext());
        });
    }
}
