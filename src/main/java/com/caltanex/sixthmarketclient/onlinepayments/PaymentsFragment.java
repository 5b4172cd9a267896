/*
 * Shows one of two payment sections, chosen by the "section_number" argument that onCreate passes
 * to PaymentTypeViewModel: bill payments (pagameno) or mobile top-up (ricaricacell). onCreateView
 * observes the selected PaymentType, and showSection hides the other section and asks PaymentApi
 * whether this service is active. For active payments, ChannelViewModel's premium status decides
 * whether the bulletin, MAV and RAV tiles open NavigationActivity or show an upgrade dialog
 * leading to OrangeActivity. For active top-up, SearchApi fills a grid with operators, and
 * choosing one opens NavigationActivity at the top-up step.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.caltanex.apilibrary.PaymentApi;
import com.caltanex.apilibrary.SearchApi;
import com.caltanex.common.models.search.SearchHit;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.messages.chat.ChannelViewModel;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.OperatorAdapter;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.PaymentTypeViewModel;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;

import app.dialog.PaymentType;
import app.dialog.listener.OperatorSelectionListener;
import d.d.a.c.a;

import java.util.List;

public class PaymentsFragment extends Fragment implements OperatorSelectionListener {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so each fragment instance keeps its
     * own selected section.
     */
    private PaymentTypeViewModel sectionsViewModel;
    private ChannelViewModel availabilityViewModel;

    /**
     * Calls a.g with the tapped view, runs handleBulletin, and calls a.h on both the normal and
     * the throwing path before rethrowing, so each a.g is paired with exactly one a.h.
     */
    private static void onBulletinTap(PaymentsFragment fragment, Boolean isActive, View view) {
        a.g(view);
        try {
            fragment.handleBulletin(isActive, view);
            a.h();
        } catch (Throwable e) {
            a.h();
            throw e;
        }
    }

    /**
     * Same a.g/a.h pairing as onBulletinTap, around handleRav.
     */
    private static void onRavTap(PaymentsFragment fragment, Boolean isActive, View view) {
        a.g(view);
        try {
            fragment.handleRav(isActive, view);
            a.h();
        } catch (Throwable e) {
            a.h();
            throw e;
        }
    }

    /**
     * Same a.g/a.h pairing as onBulletinTap, around handleMav.
     */
    private static void onMavTap(PaymentsFragment fragment, Boolean isActive, View view) {
        a.g(view);
        try {
            fragment.handleMav(isActive, view);
            a.h();
        } catch (Throwable e) {
            a.h();
            throw e;
        }
    }

    /**
     * Selection changes are ignored; only onOperatorChosen reacts to an operator tap.
     */
    @Override
    public void onSelectionChanged(String key, String itemId) {

    }

    /**
     * Open Orange when the user chooses to upgrade.
     */
    private void openOrangeActivity(DialogInterface dialog, int b) {
        // The dialog and button index are not used; the signature only has to match the
        // positive-button listener.
        startActivity(new Intent(requireActivity(), OrangeActivity.class));
    }

    private void loadPaymentSection(View view) {
        view.findViewById(R.id.layout_ricaricacell).setVisibility(View.GONE);
        // The payment layout stays as inflated until the status callback, where showPaymentContent
        // makes it visible.
        PaymentApi.getInstance().getBulletinStatus(this.getContext(), (isActive) -> showPaymentContent(view, isActive));
    }

    private void loadRechargeSection(View view) {
        // Hides the payment layout so only the top-up area can show; showRechargeContent makes the
        // top-up layout visible once the status arrives.
        view.findViewById(R.id.layout_pagameno).setVisibility(View.GONE);
        PaymentApi.getInstance().getRechargeStatus(this.getContext(), (isActive) -> showRechargeContent(view, isActive));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sectionsViewModel = new ViewModelProvider(this).get(PaymentTypeViewModel.class);
        this.availabilityViewModel = new ViewModelProvider(this).get(ChannelViewModel.class);
        // Defaults to 1 with no arguments; with arguments but no "section_number" key,
        // Bundle.getInt returns 0.
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt("section_number");
        }
        // Selecting here drives the PaymentType LiveData that onCreateView observes.
        this.sectionsViewModel.select(index);
    }

    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_pagameno, container, false);
        // Tied to the view lifecycle, so each new view reruns showSection and repeats the status
        // request.
        this.sectionsViewModel.getPaymentType().observe(getViewLifecycleOwner(), type -> showSection(root, type));
        return root;
    }

    /**
     * Stores the section number in the arguments, where onCreate reads it back.
     */
    public static PaymentsFragment newInstance(int sectionNumber) {
        PaymentsFragment fragment = new PaymentsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void showPaymentContent(View root, boolean isActive) {
        root.findViewById(R.id.sxcProgress).setVisibility(View.GONE);
        root.findViewById(R.id.layout_pagameno).setVisibility(View.VISIBLE);
        // The error layout and the three option tiles are mutually exclusive: inactive shows only
        // the error, active shows only the tiles.
        root.findViewById(R.id.layoutError).setVisibility(isActive ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.layoutBulletin).setVisibility(isActive ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.layoutMav).setVisibility(isActive ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.layoutRav).setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (!isActive) return;
        // Tiles get click listeners only after the premium check returns, so taps before then do
        // nothing.
        availabilityViewModel.checkPremiumStatus((isPremium) -> bindSectionClicks(root, isPremium));
    }

    /**
     * Display the available recharge operators.
     */
    private void showOperators(GridView gView, View v, List<SearchHit> hits) {
        // Passing this as listener routes operator taps to onOperatorChosen; the progress view is
        // hidden only after results arrive.
        gView.setAdapter(new OperatorAdapter(this.requireContext(), hits, this));
        v.findViewById(R.id.sxcProgress).setVisibility(View.GONE);
    }

    private void showRechargeContent(View root, boolean isActive) {
        root.findViewById(R.id.layout_ricaricacell).setVisibility(View.VISIBLE);
        root.findViewById(R.id.labelRicaricacellErrorHeader).setVisibility(isActive ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.labelRicaricacellError).setVisibility(isActive ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.labelRicaricacellHeader).setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isActive) {
            GridView gridView = root.findViewById(R.id.listViewRicaricaCell);
            // Column count comes from resources, so it can differ per device configuration.
            int columns = root.getResources().getInteger(R.integer.columns);
            gridView.setNumColumns(columns);
            // Operators are requested sorted by "position" in descending order.
            SearchApi.getInstance().searchRecharges(this.requireContext(), new String[]{"position", "desc"}, (list) -> showOperators(gridView, root, list));
        }
        else {
            // With no active service no search runs, so the progress view is hidden here instead
            // of in showOperators.
            root.findViewById(R.id.sxcProgress).setVisibility(View.GONE);
        }
    }

    /**
     * The view is not used; premium users go to the MAV destination, everyone else gets the
     * upgrade dialog.
     */
    private void handleMav(Boolean isPremium, View view) {
        if (isPremium) {
            openNavigationTo(R.id.mavFragment);
        }
        else {
            this.showUnavailableDialog();
        }
    }

    private void handleRav(Boolean isPremium, View view) {
        if (isPremium) {
            openNavigationTo(R.id.ravFragment);
        }
        else {
            this.showUnavailableDialog();
        }
    }

    /**
     * Show the premium prompt when the user cannot buy this option.
     */
    private void showUnavailableDialog() {
        // The close button has a null listener, so it only dismisses; the plan button opens
        // OrangeActivity.
        AlertDialog.Builder dawlBuilder = new AlertDialog.Builder(requireActivity(), R.style.AlertDialogCustom)
                .setTitle(R.string.label_information)
                .setMessage(R.string.popup_orange_youcannot)
                .setNegativeButton(R.string.label_close, null)
                .setPositiveButton(R.string.popup_orange_choose_plan, this::openOrangeActivity);
        dawlBuilder.show();
    }

    private void openNavigationTo(int start) {
        Intent intent = new Intent(getActivity(), NavigationActivity.class);
        // NavigationActivity receives the destination id in EXTRA_START.
        intent.putExtra("EXTRA_START", start);
        startActivity(intent);
    }

    private void handleBulletin(Boolean isPremium, View view) {
        if (isPremium) {
            openNavigationTo(R.id.bulletinFragment);
        }
        else {
            this.showUnavailableDialog();
        }
    }


    /**
     * Build the recharge flow after the user selects an operator.
     */
    @Override
    public void onOperatorChosen(SearchHit hit) {
        Intent intent = new Intent(getActivity(), NavigationActivity.class);
        intent.putExtra("EXTRA_START", R.id.ricaricaCellFragment);
        // SearchHit must be Parcelable or Serializable for this putExtra overload to compile.
        intent.putExtra("EXTRA_OPERATOR", hit);
        startActivity(intent);
    }

    private void bindSectionClicks(View view, Boolean isPremium) {
        // isPremium is captured when the listeners are bound; a later change takes effect only
        // when the section reloads and rebinds them.
        view.findViewById(R.id.layoutBulletin).setOnClickListener((v) -> onBulletinTap(this,isPremium,v));
        view.findViewById(R.id.layoutMav).setOnClickListener((v) -> onMavTap(this,isPremium,v));
        view.findViewById(R.id.layoutRav).setOnClickListener((v) -> onRavTap(this,isPremium,v));
    }

    private void showSection(View view, PaymentType type) {
        switch (type) {
            case pagameno:
                this.loadPaymentSection(view);
                break;
            case ricaricacell:
                this.loadRechargeSection(view);
                break;
            // Any other type leaves the inflated layout unchanged.
            default:
                break;
        }
    }
}
