/*
 * Shows the user's prepaid card wallet: the balance, a list of card operations, a recharge form,
 * and a button that hands off to the host's buy screen. onCreateView requires the host context to
 * implement SXCCardInterface and shows the tab row only for country code "it". It places
 * SxcBalanceFragment in the balance container, wires each button through a static click wrapper,
 * and starts the balance and operations requests. The two tab buttons swap that container between
 * SxcBalanceFragment and TicketBalanceFragment and restyle themselves. A successful recharge shows
 * a confirmation, reloads both balance and operations, and clears the entered fields.
 */
package com.caltanex.sixthmarketclient.wallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caltanex.apilibrary.MarketApi;
import com.caltanex.common.models.payment.PaymentTransaction;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.UiHelper;
import com.caltanex.sixthmarketclient.wallet.ui.PaymentTransactionAdapter;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.JsonCallback;
import lib.shared.util.callbacks.SXCCardInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SxcCardFragment extends Fragment {

    private View root;
    private UserProfile user;
    private SxcProgressFullScreenView progressView;
    private RecyclerView operationsList;
    /**
     * Set from the host context in onCreateView; openBuyCard depends on it being set.
     */
    private SXCCardInterface cardInterface;

    // Click handlers wrapped in the instrumentation enter/exit calls
    private static void handleRechargeClick(SxcCardFragment fragment, View view) {
        // Each wrapper calls a.h() in finally, so it runs even when the wrapped method throws.
        d.d.a.c.a.g(view);
        try {
            fragment.submitRecharge(view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void handleBuyClick(SxcCardFragment fragment, View view) {
        d.d.a.c.a.g(view);
        try {
            fragment.openBuyCard(view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * selected is the button that was tapped and other is the one to reset; each tab listener
     * passes its own button first.
     */
    private static void handleTicketClick(SxcCardFragment fragment, Button selected, Button other, View view) {
        d.d.a.c.a.g(view);
        try {
            fragment.showTicketTab(selected, other, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void handleSxcCardClick(SxcCardFragment fragment, Button selected, Button other, View view) {
        d.d.a.c.a.g(view);
        try {
            fragment.showSxcCardTab(selected, other, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void openBuyCard(View view) {
        cardInterface.openBuyScreen();
    }

    /**
     * Replaces the container's fragment, then gives selected the accent background and primary
     * text color and resets other to white with the dark color.
     */
    private void showTicketTab(Button selected, Button other, View view) {
        showFragment(new TicketBalanceFragment());
        selected.setBackgroundResource(R.drawable.background_accent);
        other.setBackgroundResource(R.color.white);
        selected.setTextColor(getResources().getColor(R.color.colorPrimaryText));
        other.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Same restyling as showTicketTab, with b1 as the tapped button.
     */
    private void showSxcCardTab(Button b1, Button b2, View view) {
        showFragment(new SxcBalanceFragment());
        b1.setBackgroundResource(R.drawable.background_accent);
        b2.setBackgroundResource(R.color.white);
        b1.setTextColor(getResources().getColor(R.color.colorPrimaryText));
        b2.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    private void showFragment(Fragment fragment) {
        // Uses the activity's fragment manager rather than a child manager; requireActivity throws
        // if the fragment is not attached.
        FragmentTransaction transaction = this.requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentSxcBalance, fragment);
        transaction.commit();
    }

    private void loadBalance(Context ctx, String userId) {
        MarketApi.getInstance().checkCardBalance(ctx, userId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                JSONObject cardInfo = result.getJSONObject("card");
                String currency = cardInfo.getString("currency");
                // amount is in hundredths. For amount 1250 with currency EUR the label shows 12.5
                // after the € sign; any other currency code is used as the prefix unchanged.
                int amount = cardInfo.getInt("amount");
                String multiplier = "";
                if (currency.equals("EUR")) {
                    multiplier = "€";
                } else {
                    multiplier = currency;
                }
                TextView balance = root.findViewById(R.id.txtBalance);
                balance.setText(AppUtils.formatPrice(multiplier, (float) amount / 100));
            }

            @Override
            public void onError(JSONObject error) {
                TextView balance = root.findViewById(R.id.txtBalance);
                // On any error the label shows a fixed zero in euros.
                balance.setText("€ 0");
            }
        });
    }

    private void loadOperations(Context ctx, String userId) {
        MarketApi.getInstance().getCardOperations(ctx, userId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                JSONObject cardInfo = result;
                Gson json = new Gson();
                // The operations value is read in string form and mapped by Gson to a
                // PaymentTransaction array. Each load installs a new adapter, replacing the
                // previous list.
                PaymentTransaction[] operations = json.fromJson(cardInfo.getString("operations"), PaymentTransaction[].class);
                PaymentTransactionAdapter adapter = new PaymentTransactionAdapter(operations);
                operationsList.setAdapter(adapter);
            }

            @Override
            public void onError(JSONObject error) {

            }
        });
    }

    private void submitRecharge(View el) {
        EditText cardPin = this.root.findViewById(R.id.txtSXCCardPin);
        EditText cardCode = this.root.findViewById(R.id.txtSXCCardCode);
        EditText ticketCode = this.root.findViewById(R.id.txtLottomaticaCode);

        // The mode is chosen by whether a field with the ticket id exists under root when the
        // button is tapped. If it does, its code is sent with an empty pin; otherwise the card
        // code and pin fields are read.
        boolean isTicket = ticketCode != null;

        String code = isTicket ? ticketCode.getText().toString() : cardCode.getText().toString();
        String pin = isTicket ? "" : cardPin.getText().toString();

        // An empty code returns before the overlay is shown or the button hidden; the pin is not
        // checked.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        progressView.show();
        // The button stays hidden until a callback restores it, so the same code cannot be
        // submitted twice while a request is running.
        el.setVisibility(View.GONE);

        MarketApi.getInstance().rechargeCard(getContext(), user.userId, code, pin, isTicket, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Returns if the fragment was detached during the request, since requireContext
                // and getString need it attached.
                if (!isAdded()) return;
                progressView.hide();
                el.setVisibility(View.VISIBLE);

                DialogHelper.showOneButtonDialog(requireContext(), getString(R.string.label_sxc_card_added), getString(R.string.label_ok), null, Dialog::dismiss);
                // Both lists are reloaded so the new balance and the recharge operation appear.
                loadBalance(root.getContext(), user.userId);
                loadOperations(root.getContext(), user.userId);
                if (isTicket) {
                    ticketCode.setText("");
                } else {
                    cardPin.setText("");
                    cardCode.setText("");
                }

            }

            @Override
            public void onError(JSONObject error) throws JSONException {
                if (!isAdded()) return;
                progressView.hide();
                el.setVisibility(View.VISIBLE);

                // The error body must contain errors.code, otherwise getJSONObject or getString
                // throws. The code is appended to the key prefix: code 12 gives
                // sxccardadd_error_12, which is passed to UiHelper.getStringOrKey for the message.
                JSONObject err = error.getJSONObject("errors");
                String code = err.getString("code");
                String errorCode = String.format("%s%s", "sxccardadd_error_", code);

                DialogHelper.showOneButtonDialog(requireContext(), UiHelper.getStringOrKey(getContext(), errorCode), getString(R.string.label_ok), R.drawable.ic_alert, Dialog::dismiss);

            }
        });
    }



    public static SxcCardFragment newInstance() {
        SxcCardFragment fragment = new SxcCardFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_wallet_sxccard, container, false);
        user = PreferencesStore.getProfile(getContext());

        // Throws at view creation when the host does not implement the interface, rather than
        // later when buy is tapped.
        if (root.getContext() instanceof SXCCardInterface) {
            cardInterface = (SXCCardInterface) root.getContext();
        } else {
            throw new RuntimeException(root.getContext().toString() + " must implement SXCCardInterface");
        }

        // The tab row is shown only when the country code equals "it", ignoring case; otherwise
        // only the default balance view is available.
        boolean isItalian = AppUtils.getCountryCode(getContext()).equalsIgnoreCase("it");
        root.findViewById(R.id.layoutTab).setVisibility(isItalian ? View.VISIBLE : View.GONE);

        // Default tab; the button styles are not set here, only when a tab button is tapped.
        showFragment(new SxcBalanceFragment());

        progressView = root.findViewById(R.id.sxcProgressView);

        Button ticketButton = root.findViewById(R.id.btnLottomatica);
        ticketButton.setText(getString(R.string.label_balance_with_ticket));
        Button sxcCard = root.findViewById(R.id.btnSXCCard);
        sxcCard.setText(getString(R.string.label_balance_with_sxc));
        // Each listener passes the tapped button first and the other second, so the tapped one
        // gets the accent style.
        ticketButton.setOnClickListener((View v) -> {
            handleTicketClick(SxcCardFragment.this, ticketButton, sxcCard, v);
        });
        sxcCard.setOnClickListener(v -> {
            handleSxcCardClick(SxcCardFragment.this, sxcCard, ticketButton, v);
        });

        operationsList = root.findViewById(R.id.recyclerViewOperations);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        operationsList.setLayoutManager(layoutManager);

        View btnRecharge = root.findViewById(R.id.btnSXCCardRecharge);
        btnRecharge.setOnClickListener(view -> {
            handleRechargeClick(SxcCardFragment.this, view);
        });
        View btnBuy = root.findViewById(R.id.btnSXCCardBuy);
        btnBuy.setOnClickListener(view -> {
            handleBuyClick(SxcCardFragment.this, view);
        });
        // Initial requests. Both callbacks write into views of root, which exists by now.
        loadBalance(root.getContext(), user.userId);
        loadOperations(root.getContext(), user.userId);
        return root;
    }
}
