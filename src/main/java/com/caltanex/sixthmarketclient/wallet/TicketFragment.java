/*
 * Shows the ticket balance and history and lets the user redeem a promo code. Views are bound in
 * onCreateView, and onActivityCreated attaches an activity-scoped WalletTicketViewModel whose
 * LiveData drives the balance text, the paged history, the recharge button and the input error.
 * Typing in the code field clears the error and stores the text as the search query, which enables
 * the button only while non-empty. A tap runs loadTickets: success clears the field, reloads the
 * balance and shows a confirmation dialog, and failure posts an error message back onto the field.
 */
package com.caltanex.sixthmarketclient.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.wallet.BalanceResponse;
import com.caltanex.common.models.wallet.Money;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.wallet.m0.TicketHistoryAdapter;
import com.caltanex.sixthmarketclient.wallet.m0.WalletTicketViewModel;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.callbacks.ResultCallback;

import d.d.a.c.a;

public class TicketFragment extends Fragment {

    private WalletTicketViewModel viewModel;
    private RecyclerView historyList;
    private TextView balanceText;
    private Button rechargeButton;
    private TextView promoInput;

    // Click callbacks are wrapped by the tracing hooks
    private static void dispatchRechargeClick(TicketFragment fragment, View view) {
        a.g(view);
        // The finally block makes the closing call run even if the click handler throws.
        try {
            fragment.onRechargeClick(view);
        } finally {
            a.h();
        }
    }

    private void showBalance(Money money) {
        // Only EUR maps to the euro sign; any other currency code, such as USD or GBP, is shown
        // with $.
        String currencySymbol = money.getCurrency().equals("EUR") ? "€" : "$";
        balanceText.setText(AppUtils.formatPrice(currencySymbol, money.getAmount()));
    }

    private void setRechargeEnabled(String promoCode) {
        // TextUtils.isEmpty treats null and an empty string alike, so a cleared field disables the
        // button.
        rechargeButton.setEnabled(!TextUtils.isEmpty(promoCode));
    }

    public static TicketFragment newInstance() {
        return new TicketFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_wallet_ticket, container, false);
        balanceText = view.findViewById(R.id.txtTicketAmount);
        historyList = view.findViewById(R.id.recyclerViewHistory);
        promoInput = view.findViewById(R.id.txtPanPin);
        rechargeButton = view.findViewById(R.id.btnRechargeTicket);
        rechargeButton.setOnClickListener(v -> dispatchRechargeClick(this, v));
        promoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the pending filter to null removes the error shown on the field as soon
                // as the user edits it, since that LiveData feeds promoInput::setError.
                viewModel.setPendingFilter(null);
                viewModel.setSearchQuery(s.toString());
            }
        });

        return view;
    }

    private void onRechargeClick(View view) {
        redeemPromoCode();
    }

    private void redeemPromoCode() {
        viewModel.loadTickets(new ResultCallback<BalanceResponse>() {
            @Override
            public void onSuccess(BalanceResponse data) {
                // Emptying the field fires afterTextChanged, which stores an empty search query
                // and so disables the recharge button.
                promoInput.setText("");
                viewModel.loadBalance();
                int icon = R.drawable.ic_sxc_ticket;
                DialogHelper.showOneButtonDialog(requireContext(), getString(R.string.label_sxc_ticket_info), getString(R.string.label_ok), icon, Dialog::dismiss);
            }

            @Override
            public void onError(String error) {
                // The error text passed in is not used; a fixed string is posted instead and
                // appears as the field's error.
                viewModel.setPendingFilter(getString(R.string.lavel_promocode_redeem_error));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned here rather than in onCreateView, so the text watcher and click handler rely on
        // this running first; the activity scope lets other fragments of the same activity share
        // balance and history state.
        viewModel = new ViewModelProvider(requireActivity()).get(WalletTicketViewModel.class);
        viewModel.getBalanceLiveData().observe(getViewLifecycleOwner(), this::showBalance);
        TicketHistoryAdapter adapter = new TicketHistoryAdapter();

        historyList.setAdapter(adapter);
        viewModel.getPagedList().observe(getViewLifecycleOwner(), adapter::submitList);

        viewModel.getSearchQuery().observe(getViewLifecycleOwner(), this::setRechargeEnabled);
        viewModel.getPendingFilter().observe(getViewLifecycleOwner(), promoInput::setError);
    }
}
