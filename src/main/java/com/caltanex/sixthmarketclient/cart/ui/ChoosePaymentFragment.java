package com.caltanex.sixthmarketclient.cart.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.caltanex.apilibrary.BankInfo;
import com.caltanex.sixthmarketclient.binding.ChoosePaymentBinding;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

/**
 * Bank chooser of the open-banking (Yapily) checkout, shown by CheckoutActivity in its gateway
 * container. Lists the banks of the user's country with a search, and pays with the chosen one;
 * the payment page comes back through the activity-scoped CartViewModel's paymentStatus, which
 * CheckoutActivity observes. A bank row expands to take the account details; while one is
 * expanded, back collapses it first.
 */
public class ChoosePaymentFragment extends Fragment implements BankAccountAdapter.ExpandListener {

    private ChoosePaymentBinding binding;
    private CartViewModel viewModel;
    private BankAccountAdapter adapter;
    private boolean expanded;

    public static ChoosePaymentFragment newInstance() {
        return new ChoosePaymentFragment();
    }

    /** True while a bank row is expanded. */
    public boolean isExpanded() {
        return expanded;
    }

    /** With false, collapses the expanded bank row (by rebinding every row collapsed). */
    public void updateSheetState(boolean expand) {
        if (!expand && adapter != null) {
            adapter.collapseAll();
        }
        expanded = expand;
    }

    @Override
    public void onExpandChanged(boolean isExpanding) {
        expanded = isExpanding;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ChoosePaymentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(CartViewModel.class);
        adapter = new BankAccountAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s);
            }
        });
        binding.btnProceed.setOnClickListener(v -> proceed());
        binding.progressBar.show();
        viewModel.fetchYapilyInstitutions(json -> {
            if (binding == null) {
                return Unit.INSTANCE;
            }
            binding.progressBar.hide();
            BankInfo[] banks = new Gson().fromJson(json, BankInfo[].class);
            adapter.setBanks(new ArrayList<>(Arrays.asList(banks)));
            return Unit.INSTANCE;
        });
    }

    /**
     * Needs a chosen bank and the accepted privacy terms; the payment page is posted to
     * paymentStatus.
     */
    private void proceed() {
        BankInfo bank = adapter.getSelectedBank();
        if (bank == null || !binding.infoSheet.privacyBox.isChecked()) {
            return;
        }
        viewModel.startYapilyPayment(new WeakReference<>(requireActivity()), bank,
                page -> viewModel.getPaymentStatus().postValue(page));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
