/*
 * Checkout step showing premium voucher offers and a points summary, sharing the activity-scoped
 * CheckoutViewModel with the other checkout fragments. onCreateView binds views, wires Continue to
 * pointsAndCreditsFragment and gets the view model; onActivityCreated then observes promotion and
 * balance and calls submitCardPayment. Promotion updates build a PremiumVoucherAdapter from the
 * "premium" bundle section, and balance updates fill the three amounts and hide the progress view.
 * As the adapter's PremiumActionListener, the fragment shows HTML detail sheets, starts
 * prepareCheckout behind the progress view, and offers an upgrade dialog leading to
 * OrangeActivity.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.caltanex.common.models.CreditSummary;
import com.caltanex.common.models.promotion.BundleSection;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.PremiumVoucherAdapter;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.listener.PremiumActionListener;
import d.d.a.c.a;

public class PremiumBundleFragment extends Fragment implements PremiumActionListener {

    /**
     * Bound in onCreateView and written by showPointsSummary whenever the balance changes.
     */
    private TextView totalText, earnText, creditsText;
    private CheckoutViewModel viewModel;
    private RecyclerView premiumList;
    /**
     * Shown by showLoading; showPointsSummary is the only place that hides it again.
     */
    private SxcProgressFullScreenView progressView;

    /**
     * Navigate to the points and credits step.
     */
    private static void navigateToPointsAndCredits(View root, View button) {
        // The fragment root, not the tapped button, is used to find the NavController; button is
        // unused.
        NavController navController = Navigation.findNavController(root);
        navController.navigate(R.id.pointsAndCreditsFragment);
    }

    /**
     * Calls a.g, runs cancelDialog, and calls a.h on both the normal and the throwing path before
     * rethrowing.
     */
    private static void onDialogOkClicked(BottomSheetDialog dlg, View view) {
        a.g(view);
        try {
            cancelDialog(dlg, view);
            a.h();
        } catch (Throwable e) {
            a.h();
            throw e;
        }
    }

    /**
     * Close the dialog.
     */
    private static void cancelDialog(BottomSheetDialog dlg, View view) {
        dlg.cancel();
    }

    /**
     * Continue the purchase flow.
     */
    private static void onContinuePurchaseClicked(View root, View button) {
        // Same wrapping as onDialogOkClicked. root is the fragment root, used to find the
        // NavController, and button is the tapped button.
        a.g(button);
        try {
            navigateToPointsAndCredits(root, button);
            a.h();
        } catch (Throwable e) {
            a.h();
            throw e;
        }
    }

    /**
     * Close the dialog and open Orange.
     */
    private void dismissAndOpenOrange(AlertDialog dialog) {
        // Dismissing first keeps the dialog from staying on screen behind the new activity.
        dialog.dismiss();
        // open orange
        startActivity(new Intent(getContext(), OrangeActivity.class));
    }

    @Override
    public void showHtmlDialog(String html) {
        View v = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        TextView txtBody = v.findViewById(R.id.txtPopupBody);
        // Renders the HTML text, and LinkMovementMethod makes any links in it tappable.
        txtBody.setText(Html.fromHtml(html));
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        BottomSheetDialog dialog = DialogHelper.createDialog(getContext(), v, true);
        // The OK listener captures this dialog, so each sheet cancels only itself.
        v.findViewById(R.id.btnOk).setOnClickListener(view ->
        {
            onDialogOkClicked(dialog, view);
        });
        dialog.show();
    }

    @Override
    public void showLoading(String s, boolean b) {
        progressView.setVisibility(View.VISIBLE);
        // Both arguments are ignored; the progress view stays up until the next balance update
        // reaches showPointsSummary.
        viewModel.prepareCheckout(getContext());
    }

    /**
     * Render the available premium offers.
     */
    private void showPremiumBundles(Offer offer) {
        // A null offer or one without extra information leaves the current list untouched.
        if (offer == null || offer.extraInformation == null) {
            return;
        }
        for (BundleSection section : offer.extraInformation.bundle) {
            // Each "premium" section replaces the adapter, so when several match, the last one is
            // shown.
            if (section.type.equals("premium")) {
                // Kept on the shared view model rather than in this fragment.
                viewModel.premiumAdapter = new PremiumVoucherAdapter(section.data, this);
                // Stable ids require the adapter to supply consistent item ids.
                viewModel.premiumAdapter.setHasStableIds(true);
                premiumList.setAdapter(viewModel.premiumAdapter);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // add observer
        viewModel.getPromotion().observe(getViewLifecycleOwner(), this::showPremiumBundles);
        // Runs each time the activity is created, after the promotion observer is registered.
        viewModel.submitCardPayment(getContext());
        viewModel.getBalance().observe(getViewLifecycleOwner(), this::showPointsSummary);
    }

    /**
     * Render total, earn and credits due.
     */
    private void showPointsSummary(CreditSummary creditSummary) {
        creditsText.setText(AppUtils.formatPrice("€", creditSummary.getCiUsedInUnits()));
        earnText.setText(AppUtils.formatPrice("€", creditSummary.getCreditsGainedInUnits()));
        // Total is the amount plus the view model's feeRate, e.g. 20.00 + 1.50 passes 21.50 to
        // formatPrice.
        totalText.setText(AppUtils.formatPrice("€", creditSummary.getAmountInUnits() + viewModel.feeRate));
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_premium_bundle, container, false);
        creditsText = view.findViewById(R.id.txtCredits);
        earnText = view.findViewById(R.id.txtEarn);
        totalText = view.findViewById(R.id.txtTotal);
        premiumList = view.findViewById(R.id.rvPremiumCards);
        progressView = view.findViewById(R.id.sxcProgressBar);
        view.findViewById(R.id.btnContinuePurchase).setOnClickListener(v -> {
            onContinuePurchaseClicked(view, v);
        });
        // Activity scope means the same instance and payment request are shared with RAVFragment
        // and RicaricaCellFragment.
        viewModel = new ViewModelProvider(requireActivity()).get(CheckoutViewModel.class);
        return view;
    }


    @Override
    public void showCannotPurchaseDialog() {
        // dismissAndOpenOrange is the button callback, receiving the AlertDialog to dismiss.
        DialogHelper.showOneButtonDialog(requireActivity(),
                getString(R.string.popup_orange_premium_youcannot),
                getString(R.string.popup_orange_choose_plan), R.drawable.ic_alert,
                this::dismissAndOpenOrange);
    }
}
