/*
 * Shows the user's Orange subscription status and lets them pick a standard or premium plan. It
 * shares the activity-scoped OrangeCartViewModel and reacts to four of its LiveData streams: the
 * subscription type triggers loading of promotions, the offer list enables the plan buttons, the
 * message either requests the order or turns the premium button into an activation button, and the
 * order fills in expiry dates and visibility. Picking a plan stores its PlanType in the view model
 * before navigating, so the next screen can read it there.
 */
package com.caltanex.sixthmarketclient.orange;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.caltanex.common.models.offers.OfferList;
import com.caltanex.common.models.offers.OrangeStatus;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.orange.viewmodel.OrangeCartViewModel;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.LocaleUtils;
import app.dialog.PlanType;

import d.d.a.c.a;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrangeStatusFragment extends Fragment {

    private OrangeCartViewModel viewModel;
    private TextView expireText;
    private TextView premiumExpireText;
    private TextView choosePremiumText;
    private LinearLayout standardDateLayout;
    private LinearLayout premiumDateLayout;
    private Button choosePlanButton;
    private Button choosePremiumButton;
    private View standardCard;
    private View expireLabel;
    private androidx.navigation.NavController navController;
    private SxcProgressFullScreenView progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orange_status_fragment, container, false);
        // Scoping to requireActivity() returns the instance OrangeActivity created with its
        // factory, so this state is shared with the other screens.
        viewModel = new ViewModelProvider(requireActivity()).get(OrangeCartViewModel.class);
        expireText = view.findViewById(R.id.txtOrangeExpire);
        premiumExpireText = view.findViewById(R.id.txtOrangePremiumExpire);
        choosePremiumText = view.findViewById(R.id.txtChoosePremium);
        standardDateLayout = view.findViewById(R.id.dateOrangeStandard);
        premiumDateLayout = view.findViewById(R.id.dateOrangePremium);
        choosePlanButton = view.findViewById(R.id.btnChoosePlan);
        choosePremiumButton = view.findViewById(R.id.btnChoosePremiumPlan);
        standardCard = view.findViewById(R.id.cvOrangeStandard);
        expireLabel =  view.findViewById(R.id.labelOrangeExpire);
        progressView = view.findViewById(R.id.sxcProgressBar);
        // click handlers are wrapped by the instrumentation enter/exit hooks
        choosePlanButton.setOnClickListener(button -> {
            a.g(button);
            // The finally block makes a.h run even when the handler throws.
            try {
                chooseStandardPlan(button);
            } finally {
                a.h();
            }
        });
        choosePremiumButton.setOnClickListener(button -> {
            a.g(button);
            try {
                choosePremiumPlan(button);
            } finally {
                a.h();
            }
        });

        // Each new subscription type value is handed straight to loadSubscriptionPromotions; the
        // view lifecycle owner stops delivery once the view is destroyed.
        viewModel.getSubscriptionType().observe(getViewLifecycleOwner(), viewModel::loadSubscriptionPromotions);
        return view;
    }

    private void updatePlanState(String planState) {
        // isEmpty covers both null and empty text; in that case the premium button keeps its
        // normal choose-plan role and the order is requested.
        if(TextUtils.isEmpty(planState)) {
            choosePremiumButton.setText(getString(R.string.popup_orange_choose_plan));
            choosePremiumText.setText(getString(R.string.label_orange_premium));
            viewModel.loadOrder();
        }
        else {
            // A non-empty message is taken as a code: the standard card is hidden and the premium
            // button's listener is replaced, so a later tap applies that code instead of
            // navigating to plan selection.
            standardCard.setVisibility(View.GONE);
            choosePremiumButton.setText(getString(R.string.label_active));
            choosePremiumButton.setVisibility(View.VISIBLE);
            choosePremiumText.setText(getString(R.string.label_orange_presale));
            choosePremiumButton.setOnClickListener(view -> {
                a.g(view);
                try {
                    activatePremium(planState, view);
                } finally {
                    a.h();
                }
            });
        }
    }

    private void activatePremium(String planState, View view) {
        viewModel.applyPromoCode(planState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The NavController is looked up only once the view exists; chooseStandardPlan and
        // choosePremiumPlan rely on this field.
        navController = androidx.navigation.Navigation.findNavController(requireView());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered after onCreateView, so the view fields these callbacks touch are already
        // bound.
        viewModel.getOrangeSubscriptions().observe(getViewLifecycleOwner(), this::updateButtons);
        viewModel.getMessage().observe(getViewLifecycleOwner(), this::updatePlanState);
        viewModel.getOrder().observe(getViewLifecycleOwner(), this::showExpiry);
    }

    private void showExpiry(OrangeStatus orange) {
        progressView.setVisibility(View.GONE);
        // Server dates are parsed as yyyy-MM-dd HH:mm:ss and shown day first as dd/MM/yyyy in the
        // app locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", LocaleUtils.getAppLocale());
        Date premiumExpire = LocaleUtils.parseDate(orange.getOrangePremiumExpire(), "yyyy-MM-dd HH:mm:ss");
        if (premiumExpire != null) {
            premiumExpireText.setText(dateFormat.format(premiumExpire));
        }

        Date expire = LocaleUtils.parseDate(orange.getOrangeExpire(), "yyyy-MM-dd HH:mm:ss");

        // Premium state here comes from the session profile, not the order; when premium, the
        // standard expiry date is replaced by an italic notice and its label is hidden.
        if(viewModel.profile.isOrangePremium()) {
            expireText.setText(getString(R.string.premium_already_active));
            expireText.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            expireLabel.setVisibility(View.GONE);
        }
        else if (expire != null) {
            expireText.setText(dateFormat.format(expire));
        }

        // Each date row appears only when its date parsed, and each plan button is hidden once the
        // order shows that tier is already held.
        premiumDateLayout.setVisibility(premiumExpire == null ? View.GONE : View.VISIBLE);
        choosePremiumButton.setVisibility(orange.isOrangePremium() ? View.GONE : View.VISIBLE);
        standardDateLayout.setVisibility(expire == null ? View.GONE : View.VISIBLE);
        choosePlanButton.setVisibility(orange.isOrange() ? View.GONE : View.VISIBLE);
    }

    private void chooseStandardPlan(View view) {
        viewModel.setSubscriptionType(PlanType.standard);
        navController.navigate(R.id.action_toSubscriptionPlan);
    }

    private void choosePremiumPlan(View view) {
        viewModel.setSubscriptionType(PlanType.premium);
        navController.navigate(R.id.action_toSubscriptionPlan);
    }

    private void updateButtons(OfferList offerList) {
        // Both plan buttons stay disabled until a non-null offer list arrives, and are disabled
        // again if it turns null.
        choosePremiumButton.setEnabled(offerList != null);
        choosePlanButton.setEnabled(offerList != null);
    }

}
