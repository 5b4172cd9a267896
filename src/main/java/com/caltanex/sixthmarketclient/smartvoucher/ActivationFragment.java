/*
 * Shows the activation step of a voucher purchase, where the user picks date-based activation or
 * premium-card activation, and binds the totals for that choice. It shares SmartVoucherViewModel
 * with the host activity, so state set by earlier steps, such as the checkout mediator and the
 * selected promotion, is already present. onCreateView looks up views and fetches the view model,
 * and onActivityCreated then registers one observer per LiveData. The sort-order LiveData holds
 * the selection: card clicks, bindShipping and the premium-card callbacks all write it, and only
 * updateSelection turns it into radio-button and elevation state. The continue button either
 * navigates to pointsAndCreditsFragment or asks SmartVoucherActivity to submit the purchase.
 */
package com.caltanex.sixthmarketclient.smartvoucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.caltanex.common.models.CreditSummary;
import com.caltanex.common.models.purchase.CheckoutState;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.PremiumAdapter;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.PeriodUnit;
import app.dialog.PromoType;
import app.dialog.SavingGoal;
import app.dialog.listener.PremiumActionListener;

/**
 * Implements PremiumActionListener because the PremiumAdapter built in bindPromotion receives this
 * fragment and reports info taps, card checks and refused premium picks through these callbacks.
 */
public class ActivationFragment extends Fragment implements PremiumActionListener {

    /**
     * Activity-scoped, so this instance is the same one CardDetailFragment uses and writes to.
     */
    private SmartVoucherViewModel viewModel;
    private TextView creditsText;
    private TextView earnText;
    private TextView earnTicketText;
    private TextView totalText;

    private RecyclerView premiumCardsList;

    private RadioButton radioDateActivation;
    private RadioButton radioPremiumActivation;

    private CardView premiumCard;
    private TextView premiumActivationText;


    private CardView dateCard;
    private TextView dateActivationText;
    private TextView warningText;
    private TextView premiumActivationLabel;

    private Button buttonContinue;

    /**
     * Kept so the continue listener can find the NavController from this view.
     */
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_activation, container, false);
        creditsText = rootView.findViewById(R.id.txtCredits);
        earnText = rootView.findViewById(R.id.txtEarn);
        earnTicketText = rootView.findViewById(R.id.txtEarnTicket);
        totalText = rootView.findViewById(R.id.txtTotal);

        premiumCardsList = rootView.findViewById(R.id.rvPremiumCards);
        premiumCard = rootView.findViewById(R.id.cvPremiumActivation);
        premiumActivationText = rootView.findViewById(R.id.txtPremiumActivation);
        radioPremiumActivation = rootView.findViewById(R.id.rbPremiumActivation);

        dateCard = rootView.findViewById(R.id.cvDateActivation);
        dateActivationText = rootView.findViewById(R.id.txtDateActivation);
        radioDateActivation = rootView.findViewById(R.id.rbDateActivation);
        warningText = rootView.findViewById(R.id.txtWarning);
        premiumActivationLabel = rootView.findViewById(R.id.labelPremiumActivation);

        // The click handlers only write the sort order; the visual change happens later, when the
        // observer on getSortOrder calls updateSelection.
        dateCard.setOnClickListener(view -> onDateSelected(view));
        premiumCard.setOnClickListener(view -> onPremiumSelected(view));
        buttonContinue = rootView.findViewById(R.id.btnContinue);

        viewModel = new ViewModelProvider(requireActivity()).get(SmartVoucherViewModel.class);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is registered again when the view is recreated.
        viewModel.getSelectedPromotion().observe(getViewLifecycleOwner(), this::bindPromotion);
        viewModel.getSubmitEnabled().observe(getViewLifecycleOwner(), buttonContinue::setEnabled);
        viewModel.getSurcharge().observe(getViewLifecycleOwner(), this::showMinimumCredits);

        viewModel.getCheckoutMediator().observe(getViewLifecycleOwner(), this::bindShipping);
        viewModel.getSelectedOption().observe(getViewLifecycleOwner(), this::bindTotals);
        viewModel.getSortOrder().observe(getViewLifecycleOwner(), this::updateSelection);

    }

    /**
     * Runs on every promotion emission and builds a new PremiumAdapter each time. The adapter is
     * stored on the view model so that updateSelection can clear its selection.
     */
    private void bindPromotion(Offer offer) {
        viewModel.premiumAdapter = new PremiumAdapter(offer.getPremiumData(), this);
        viewModel.premiumAdapter.setHasStableIds(true);

        premiumCardsList.setAdapter(viewModel.premiumAdapter);
        // Both checks can match. When disableCredit is true and ciMandatory is 30, the preference
        // is first set to MAXIMUM_EARNING and then replaced by MAXIMUM_SAVING, because the later
        // call wins.
        if (offer.promotionType.disableCredit) {
            viewModel.setSavingPreference(SavingGoal.MAXIMUM_EARNING);
        }
        if (offer.promotionType.ciMandatory > 0)
            viewModel.setSavingPreference(SavingGoal.MAXIMUM_SAVING);

        // The listener is set again on each emission, so it always captures the offer that is
        // currently shown. For example, with disableCredit false and ciMandatory 50 it navigates,
        // and with ciMandatory 100 it submits.
        buttonContinue.setOnClickListener(button ->{
            // Credits can still be chosen unless disabled or fully mandatory; otherwise submit directly
            if (!offer.promotionType.disableCredit && offer.promotionType.ciMandatory != 100) {
                Navigation.findNavController(rootView)
                        .navigate(R.id.pointsAndCreditsFragment);
            } else {
                ((SmartVoucherActivity) requireActivity()).submitPurchase();
            }
        });
    }

    /**
     * A null surcharge hides the warning and clears its text. A value such as 5.0 shows the
     * minimum-credits alert with the retailer name and "5.0", because Double.toString is used.
     * Submit-enabled state is recomputed first on every emission.
     */
    private void showMinimumCredits(Double value) {
        viewModel.updateSubmitEnabled();
        boolean isZero = value == null;
        warningText.setVisibility(isZero ? View.GONE : View.VISIBLE);
        String alertMessage = "";
        if (!isZero) {
            // Reads the current promotion directly and expects it to be set by the time a
            // surcharge arrives.
            Offer offer = viewModel.getSelectedPromotion().getValue();
            String merchantName = offer.extraInformation.retailerName;
            String minimumCredits = value.toString();
            alertMessage = getString(R.string.alert_offerpage_minimum_credits, merchantName, minimumCredits);
        }

        warningText.setText(alertMessage);
    }

    /**
     * First resets the date text to activationText, then overrides it for physical delivery. The
     * if/else-if chain below then decides which card stays visible, and only the first matching
     * branch runs.
     */
    private void bindShipping(CheckoutState state) {
        dateActivationText.setText(viewModel.activationText);
        if (state.promotion.isPhysicalDelivery()) {
            String freeText = "";

            // A premium offer that keeps its free shipping hides the premium card and forces date
            // order, even before the branches below are checked.
            if (state.promotion.isOrangePremiumOffer() && !state.promotion.bypassesPremiumFreeShipping()) {
                freeText = getString(R.string.label_free_shipping);
                premiumCard.setVisibility(View.GONE);
                viewModel.setSortOrder(PromoType.date);
            } else {
                // Formats with the app locale, so a shipping cost of 4.5 prints as 4.50 or 4,50
                // depending on the locale's decimal separator.
                freeText = String.format(AppUtils.getAppLocale(), "%s %s %.2f",
                        getString(R.string.label_shipping), viewModel.currencySymbol, state.cardSelected.getShippingCost());
            }

            dateActivationText.setText(freeText);
            // The premium card shows free shipping for physical delivery unless a branch below
            // replaces the text with activationText.
            premiumActivationText.setText(getString(R.string.label_free_shipping));
        }


        // activationTime is compared as the string "0", so a zero-workday activation leaves only
        // the date card.
        if (state.promotion.extraInformation.activationTime.equals("0") &&
                state.promotion.extraInformation.activationType.equals(PeriodUnit.workdays)) {
            premiumCard.setVisibility(View.GONE);
            viewModel.setSortOrder(PromoType.date);

        } else if (state.promotion.promotionType.getCreditBonusRatio()>0) {
            premiumActivationText.setText(viewModel.activationText);
            premiumActivationLabel.setText(getString(R.string.label_mandatory_premium_number_activation, String.valueOf(state.promotion.promotionType.getMandatoryPremiumNumber())));
            dateCard.setVisibility(View.GONE);
            viewModel.setSortOrder(PromoType.premium);
        }
        else if (state.promotion.bypassesPremiumBehaviour() && !state.promotion.promotionType.isMandatoryPremium) {
            premiumCard.setVisibility(View.GONE);
            premiumActivationLabel.setVisibility(View.GONE);
            viewModel.setSortOrder(PromoType.date);
        }else if (state.promotion.promotionType.isMandatoryPremium) {
            premiumActivationText.setText(viewModel.activationText);
            premiumActivationLabel.setText(getString(R.string.label_mandatory_premium_number_activation, String.valueOf(state.promotion.promotionType.getMandatoryPremiumNumber())));
            dateCard.setVisibility(View.GONE);
            viewModel.setSortOrder(PromoType.premium);
        }
    }

    private void bindTotals(CreditSummary summary) {
        // Credits used are shown with a leading "- €". The ticket total comes from the view model,
        // not from the summary.
        creditsText.setText(AppUtils.formatPrice("- \u20AC", summary.getCiUsedInUnits()));
        earnText.setText(AppUtils.formatPrice("\u20AC", summary.getCreditsGainedInUnits()));
        earnTicketText.setText(AppUtils.formatPrice("\u20AC", viewModel.getSxcTicketTotal()));
        totalText.setText(AppUtils.formatPrice("\u20AC", summary.getAmountInUnits()));
    }


    /**
     * Renders content as HTML, and LinkMovementMethod makes its anchors tappable. The OK button
     * cancels the bottom sheet.
     */
    @Override
    public void showInfoPopup(String content) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout,null);
        TextView txtPopupMessage = dialogView.findViewById(R.id.txtPopupBody);
        txtPopupMessage.setText(Html.fromHtml(content));
        txtPopupMessage.setMovementMethod(LinkMovementMethod.getInstance());

        BottomSheetDialog alertDialog = DialogHelper.createDialog(
                getContext(),
                dialogView,
                true
        );

        View btnOk = dialogView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(onClickView -> alertDialog.cancel());

        alertDialog.show();
    }

    /**
     * The view model's submitPurchase is called on every check. A newly added card while the
     * premium card is visible switches the order to premium, whose observer then recomputes submit
     * state. Otherwise the button is enabled directly when there are enough cards or date order is
     * active.
     */
    @Override
    public void onPremiumCardChecked(String promotionId, boolean isJustAdded) {
        viewModel.submitPurchase(getContext());

        if (!isJustAdded || premiumCard.getVisibility() != View.VISIBLE)
            buttonContinue.setEnabled(viewModel.hasEnoughCards()
                    || viewModel.getSortOrder().getValue() == PromoType.date);
        else
            viewModel.setSortOrder(PromoType.premium);
    }

    @Override
    public void onPremiumNotAllowed() {
        // The dialog's single button goes to openOrangeActivity, which closes the dialog and opens
        // OrangeActivity.
        DialogHelper.showOneButtonDialog(
                requireActivity(),
                getString(R.string.popup_orange_premium_youcannot),
                getString(R.string.popup_orange_choose_plan),
                R.drawable.ic_alert,
                use->openOrangeActivity(use));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void onDateSelected(View view) {
        viewModel.setSortOrder(PromoType.date);
    }

    private void onPremiumSelected(View view) {
        viewModel.setSortOrder(PromoType.premium);
    }

    /**
     * Dismisses the dialog before starting the activity, so it is not left on top when the user
     * comes back.
     */
    private void openOrangeActivity(AlertDialog alertDialog) {
        alertDialog.dismiss();
        Intent intent = new Intent(getContext(), OrangeActivity.class);
        startActivity(intent);
    }

    /**
     * Applies the sort order to both radio buttons and card elevations so exactly one card looks
     * selected. Choosing date clears premium-card picks held by viewModel.premiumAdapter, which
     * bindPromotion assigns.
     */
    private void updateSelection(PromoType sort) {
        radioPremiumActivation.setChecked(sort.equals(PromoType.premium));
        radioDateActivation.setChecked(sort.equals(PromoType.date));

        premiumCard.setCardElevation(getResources().getDimension(sort.equals(PromoType.premium) ? R.dimen.card_elevation : R.dimen.card_elevation_unselected));
        dateCard.setCardElevation(getResources().getDimension(sort.equals(PromoType.date) ? R.dimen.card_elevation : R.dimen.card_elevation_unselected));

        if (sort.equals(PromoType.date) )
            viewModel.premiumAdapter.clearSelection();
        // Re-evaluated after every order change because the selected activation affects whether
        // continue is allowed.
        viewModel.updateSubmitEnabled();
    }
}
