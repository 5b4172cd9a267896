/*
 * Shows the user's wallet credits screen. onCreate builds the wallet history client; onCreateView
 * then inflates the layout, reads the stored access token and profile, and binds the balance
 * labels. It also starts two requests: a credit summary that fills those labels, and a first page
 * of history items shown in a list. The promo-code button goes through a static click wrapper into
 * redeemPromoCode, which hides the button, shows the progress overlay and redeems the typed code.
 * On success it asks for a fresh summary and reports the redeemed amount. currencySymbol is shared
 * state: each summary sets it, and the redeem dialog reads it, so it stays empty until the first
 * summary arrives.
 */
package com.caltanex.sixthmarketclient.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.apilibrary.MarketApi;
import com.caltanex.apilibrary.WalletApi;
import com.caltanex.common.models.payments.HistoryItem;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.wallet.ui.HistoryAdapter;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import d.d.a.c.a;
import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ListCallback;
import app.dialog.callbacks.ResultCallback;

import java.util.ArrayList;

public class CreditsFragment extends Fragment {

    /**
     * Bound to the production base URL in onCreate, which runs before onCreateView uses it for the
     * history request.
     */
    private WalletApi historyClient;
    private View root;
    private UserProfile user;
    private TextView creditsText;
    private TextView pointsText;
    private TextView todayGainText;
    private TextView totalAllNationText;
    private TextView citizenAffiliatedText;
    private SxcProgressFullScreenView progressView;
    /**
     * Each credit summary replaces this value, and the promo-code success dialog formats its
     * amount with whatever symbol is held at that moment.
     */
    private String currencySymbol = "";

    // Click handler wrapped in the instrumentation enter/exit calls
    private static void handleAddPromoCodeClick(CreditsFragment fragment, View view) {
        // a.h() sits in the finally block so it runs after a.g(view) even when redeemPromoCode
        // throws.
        a.g(view);
        try {
            fragment.redeemPromoCode(view);
        } finally {
            a.h();
        }
    }

    private void redeemPromoCode(View el) {
        // The button stays invisible and the overlay stays up until one of the callbacks restores
        // them, so a second tap cannot start another redemption in the meantime.
        el.setVisibility(View.INVISIBLE);
        progressView.show();
        TextView coupon = this.root.findViewById(R.id.txtCoupon);
        // Clears an error left by an earlier failed attempt before sending the new code.
        coupon.setError(null);
        MarketApi.getInstance().redeemOffer(this.root.getContext(), coupon.getText().toString(), user.userId,  new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // The callback can arrive after the fragment is detached, and getString/getContext
                // need it attached, so it returns without touching the views.
                if (!isAdded()) return;

                // This refresh is asynchronous, so the dialog below still formats with the symbol
                // from the previous summary.
                MarketApi.getInstance().getCreditSummary(getContext(), user.userId, user.userId, summary -> showCreditsSummary(summary));
                // The result is treated as hundredths: 1250 becomes 12.5, formatted with the
                // current symbol.
                DialogHelper.showSimpleDialog(root.getContext(), getString(R.string.label_promocode_redeem_success, AppUtils.formatPrice(currencySymbol, result / 100d)),getString(R.string.label_ok), null, Dialog::dismiss);
                el.setVisibility(View.VISIBLE);
                progressView.hide();
                coupon.setText("");
            }

            @Override
            public void onError(String message) {
                if (!isAdded()) return;
                // The typed code is kept so the user can correct it; the field is marked with an
                // error and focused.
                coupon.setError(getString(R.string.lavel_promocode_redeem_error));
                coupon.requestFocus();
                el.setVisibility(View.VISIBLE);
                progressView.hide();
            }
        });

    }

    /**
     * Sets up the list on each call: a vertical linear layout, a divider matching that
     * orientation, and a new adapter over the given items.
     */
    private void showHistory(ArrayList<HistoryItem> items) {
        RecyclerView creditsList = this.root.findViewById(R.id.listViewHistory);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        creditsList.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(creditsList.getContext(),
                layoutManager.getOrientation());
        creditsList.addItemDecoration(itemDecoration);
        HistoryAdapter adapter = new HistoryAdapter(items);
        creditsList.setAdapter(adapter);
    }

    /**
     * Money fields arrive as strings and go through Double.parseDouble, which throws on a
     * non-numeric value and on null. Points are printed as a whole number in the app locale.
     */
    private void showCreditsSummary(CreditSummary summary) {
        this.currencySymbol = summary.currencySymbol;
        pointsText.setText(String.format(AppUtils.getAppLocale(), "%d", summary.pointsAvailable));
        creditsText.setText(AppUtils.formatPrice(summary.currencySymbol, Double.parseDouble(summary.citizenIncomeAvailable)));
        todayGainText.setText(AppUtils.formatPrice(summary.currencySymbol, Double.parseDouble(summary.todayGain)));
        totalAllNationText.setText(AppUtils.formatPrice(summary.currencySymbol, Double.parseDouble(summary.totalAllNation)));
        citizenAffiliatedText.setText(AppUtils.formatPrice(summary.currencySymbol, Double.parseDouble(summary.citizenAffiliated)));
    }

    public static CreditsFragment newInstance() {
        CreditsFragment fragment = new CreditsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        historyClient = WalletApi.getInstance(ApiUrls.getProdUrl(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_wallet_credits, container, false);
        String accessToken = PreferencesStore.getAccessToken(getContext());
        // The profile must be non-null, because user.userId is read for both requests below.
        user = PreferencesStore.getProfile(getContext());

        creditsText = root.findViewById(R.id.txtCredits);
        pointsText = root.findViewById(R.id.txtPoints);
        todayGainText = root.findViewById(R.id.txtTodayGain);
        totalAllNationText = root.findViewById(R.id.txtTotalAllNation);
        citizenAffiliatedText = root.findViewById(R.id.txtCitizenAffiliated);

        // The summary request starts before progressView is looked up; showCreditsSummary only
        // writes the text views bound above.
        MarketApi.getInstance().getCreditSummary(getContext(), user.userId, user.userId, summary -> showCreditsSummary(summary));
        progressView = root.findViewById(R.id.sxcProgressView);
        Button addCode = root.findViewById(R.id.btnAddPromoCode);
        addCode.setOnClickListener((View v) -> {
            handleAddPromoCodeClick(CreditsFragment.this, v);
        });

        // Requests up to 20 items starting at offset 0. The error branch does nothing, so on
        // failure the list simply stays empty.
        historyClient.getWalletCitizenHistory(accessToken, user.userId, 20, 0, new ListCallback<HistoryItem>() {
            @Override
            public void onSuccess(ArrayList<HistoryItem> data) {
                showHistory(data);
            }

            @Override
            public void onError(String message) {

            }
        });

        return root;
    }
}
