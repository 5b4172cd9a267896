/*
 * Shows the user's refunds in a list and opens the refund flow. onCreate gets a
 * RefundListViewModel scoped to this fragment and a TransactionsViewModel scoped to the activity.
 * onViewCreated subscribes to the refund list, to load errors and to the parent's loading state,
 * then builds the adapter and the click listeners. Each onResume opens the refund area dialog
 * unless it is already visible and asks for a fresh load, whose result replaces the adapter items
 * and switches between the list and an empty message. A true value on the parent's loading state
 * triggers another load.
 */
package com.caltanex.sixthmarketclient.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.refund.RefundAreaDialog;
import com.caltanex.sixthmarketclient.refund.RefundAreaDialogFragment;
import com.caltanex.sixthmarketclient.refund.RefundListAdapter;
import com.caltanex.sixthmarketclient.refund.RefundListViewModel;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;
import com.caltanex.sixthmarketclient.wallet.m0.TransactionsViewModel;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.DialogHelper;
import app.model.RefundListModel;
import app.locale.Resource;

import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RefundListFragment extends Fragment {

    /**
     * The only Factory instance, because its constructor is private; newInstance delegates to it.
     */
    public static final Factory factory = new Factory();
    private RefundListViewModel viewModel;
    private TransactionsViewModel parentViewModel;
    private RefundListAdapter adapter;
    private RefundAreaDialogFragment refundDialog;
    /**
     * Views found by id, kept so repeated lookups skip findViewById; emptied in onDestroyView so
     * no entry outlives its view hierarchy.
     */
    public Map<Integer, View> views = new LinkedHashMap<>();

    private final void setupViews() {
        // A row tap swaps in a RefundFragment built from that row's model, placed in
        // R.id.fragmentContainer under the tag RefundAreaFragment.
        adapter = new RefundListAdapter(model -> {
            ExtensionsKt.replaceFragment(this, R.id.fragmentContainer, RefundFragment.Companion.newInstance(model), "RefundAreaFragment");
            return Unit.INSTANCE;
        });
        RecyclerView refundList = (RecyclerView) findCachedView(ViewIds.refundList);
        RefundListAdapter mAdapter = this.adapter;
        if (mAdapter == null) {
            throw new UninitializedPropertyAccessException("mAdapter");
        }
        refundList.setAdapter(mAdapter);
        ((ImageView) findCachedView(ViewIds.infoButton)).setOnClickListener(view -> dispatchInfoClick(RefundListFragment.this, view));
    }

    private static final void onInfoClicked(RefundListFragment fragment, View view) {
        fragment.showInfoDialog();
    }

    // Click callbacks are wrapped by the tracing hooks
    private static void dispatchInfoClick(RefundListFragment fragment, View view) {
        d.d.a.c.a.g(view);
        // The finally block makes the closing call run even when showing the info dialog throws.
        try {
            onInfoClicked(fragment, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    public static final RefundListFragment newInstance() {
        return factory.create();
    }

    /**
     * Hides the full-screen progress, hands the list to the adapter, then shows either the list or
     * the empty text; 8 is View.GONE and 0 is View.VISIBLE, so an empty list removes the
     * RecyclerView from layout and shows the empty text in its place.
     */
    private final void showList(java.util.List<RefundListModel> list) {
        ((SxcProgressFullScreenView) findCachedView(ViewIds.progressView)).hide();
        RefundListAdapter mAdapter = this.adapter;
        // Throws UninitializedPropertyAccessException if a list arrives before setupViews has
        // created the adapter.
        if (mAdapter == null) {
            throw new UninitializedPropertyAccessException("mAdapter");
        }
        mAdapter.setItems(list);
        if (list.isEmpty()) {
            ((RecyclerView) findCachedView(ViewIds.refundList)).setVisibility(8);
            ((TextView) findCachedView(ViewIds.emptyText)).setVisibility(0);
            return;
        }
        ((TextView) findCachedView(ViewIds.emptyText)).setVisibility(8);
        ((RecyclerView) findCachedView(ViewIds.refundList)).setVisibility(0);
    }

    /**
     * Observer target for the refund LiveData; the null check fails fast, naming it, if a null
     * list is posted.
     */
    private static final void onListChanged(RefundListFragment fragment, java.util.List refunds) {
        Intrinsics.checkNotNullExpressionValue(refunds, "it");
        fragment.showList(refunds);
    }

    /**
     * Any load error hides the progress view and shows the generic error dialog; the Throwable's
     * content is not shown.
     */
    private static final void onLoadError(RefundListFragment fragment, Throwable error) {
        fragment.showErrorDialog();
    }

    private static final void onRefundEvent(RefundListFragment fragment, Resource state) {
        Intrinsics.checkNotNullExpressionValue(state, "it");
        fragment.refreshIfConfirmed(state);
    }

    /**
     * Reloads refunds only when the resource data equals Boolean true; false or null data leaves
     * the list as it is.
     */
    private final void refreshIfConfirmed(Resource<Boolean> state) {
        if (Intrinsics.areEqual((Object) state.getData(), (Object) true)) {
            RefundListViewModel mViewModel = this.viewModel;
            if (mViewModel == null) {
                throw new UninitializedPropertyAccessException("mViewModel");
            }
            mViewModel.loadRefunds();
        }
    }

    /**
     * Returns early while the previous dialog is still visible, so repeated resumes don't stack
     * copies; the target fragment lets the new dialog address this fragment, and the field then
     * points at the newest dialog.
     */
    private final void showRefundDialog() {
        RefundAreaDialogFragment refundAreaDialogFragment = this.refundDialog;
        if (refundAreaDialogFragment != null ? refundAreaDialogFragment.isVisible() : false) {
            return;
        }
        RefundAreaDialogFragment refundAreaDialog = RefundAreaDialogFragment.Factory.newInstance();
        refundAreaDialog.setTargetFragment(this, 0);
        refundAreaDialog.show(getParentFragmentManager(), "RefundAreaDialog");
        this.refundDialog = refundAreaDialog;
    }

    private final void showErrorDialog() {
        ((SxcProgressFullScreenView) findCachedView(ViewIds.progressView)).hide();
        // Dialog::dismiss is the button action, so the only effect of tapping it is closing the
        // dialog.
        DialogHelper.showOneButtonDialog(getContext(), getString(R.string.error_general), getString(R.string.label_ok), R.drawable.ic_alert, Dialog::dismiss);
    }

    private final void showInfoDialog() {
        RefundAreaDialog.Companion companion = RefundAreaDialog.Companion;
        companion.create().show(getParentFragmentManager(), "InfoRefundAreaDialog");
    }

    public void clearViews() {
        this.views.clear();
    }

    /**
     * On a cache miss it searches the current root view; if there is no view yet or the id is
     * absent it returns null without caching, so a later call tries again.
     */
    public View findCachedView(int id) {
        View found;
        Map cache = this.views;
        View cached = (View) cache.get(Integer.valueOf(id));
        if (cached == null) {
            View root = getView();
            if (root != null) {
                found = root.findViewById(id);
            } else {
                found = null;
            }
            if (found != null) {
                cache.put(Integer.valueOf(id), found);
                cached = found;
            } else {
                cached = null;
            }
        }
        return cached;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refund ViewModel is scoped to this fragment, while the parent ViewModel is scoped to
        // the activity and so is shared with other fragments of that activity.
        this.viewModel = new ViewModelProvider(this).get(RefundListViewModel.class);
        FragmentActivity fragmentActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity()");
        this.parentViewModel = new ViewModelProvider(fragmentActivity).get(TransactionsViewModel.class);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_refund_list, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        FragmentManager parentFragmentManager = getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parentFragmentManager");
        ExtensionsKt.popAllBackStack(parentFragmentManager);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reopens the refund dialog unless it is
        // visible and refetches the list.
        showRefundDialog();
        RefundListViewModel mViewModel = this.viewModel;
        if (mViewModel == null) {
            throw new UninitializedPropertyAccessException("mViewModel");
        }
        mViewModel.loadRefunds();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RefundListViewModel mViewModel = this.viewModel;
        if (mViewModel == null) {
            throw new UninitializedPropertyAccessException("mViewModel");
        }
        // Observers use the view lifecycle, so they are dropped with the view and added again when
        // it is recreated; LiveData delivers only once that lifecycle is started, after this
        // method returns, so showList finds the adapter that setupViews creates below.
        mViewModel.getRefunds().observe(getViewLifecycleOwner(), refunds -> onListChanged(RefundListFragment.this, (List) refunds));
        RefundListViewModel mViewModel2 = this.viewModel;
        if (mViewModel2 == null) {
            throw new UninitializedPropertyAccessException("mViewModel");
        }
        mViewModel2.getError().observe(getViewLifecycleOwner(), error -> onLoadError(RefundListFragment.this, (Throwable) error));
        TransactionsViewModel mParentViewModel = this.parentViewModel;
        if (mParentViewModel == null) {
            throw new UninitializedPropertyAccessException("mParentViewModel");
        }
        mParentViewModel.getLoadingState().observe(getViewLifecycleOwner(), state -> onRefundEvent(RefundListFragment.this, (Resource) state));
        setupViews();
    }

    /**
     * Creates fresh instances; the private constructor keeps the static field the only Factory.
     */
    public static final class Factory {
        private Factory() {
        }

        public final RefundListFragment create() {
            return new RefundListFragment();
        }
    }
}
