/*
 * Shows a bottom sheet with a vertical, divided list of provinces and reports the one tapped.
 * create stores the province string in a field, and onViewCreated passes it to
 * PromotionUtils.getProvinces to build the rows. ProvinceAdapter shows each item's getNome and
 * highlights it by isSelected. On a tap it hands getSigla to a callback that forwards the value to
 * the listener and dismisses the sheet. The listener is read at tap time through getListener, so
 * it can be set after the sheet is shown.
 */
package com.caltanex.sixthmarketclient.cardentry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.ProvinceDialogBinding;
import com.caltanex.sixthmarketclient.models.Province;
import com.caltanex.sixthmarketclient.util.PromotionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet that lists the provinces to choose from.
 */
public final class ProvinceBottomSheetFragment extends BottomSheetDialogFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Set in onCreateView; onViewCreated reads its recyclerView.
     */
    private ProvinceDialogBinding binding;
    private OnProvinceSelectedListener listener;
    /**
     * Held only in this field, not in the arguments; create rejects null.
     */
    private String province;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ProvinceBottomSheetFragment create(String province) {
            Intrinsics.checkNotNullParameter(province, "province");
            ProvinceBottomSheetFragment fragment = new ProvinceBottomSheetFragment();
            fragment.province = province;
            return fragment;
        }
    }

    public interface OnProvinceSelectedListener {
        void onProvinceSelected(String province);
    }

    /**
     * RecyclerView adapter for the province list.
     */
    public final class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {

        private final List<Province> items;
        /**
         * Receives the tapped item's getSigla value; the fragment supplies it in onViewCreated.
         */
        private final Function1<String, Unit> listener;

        public ProvinceAdapter(List<Province> list, Function1<? super String, Unit> listener) {
            Intrinsics.checkNotNullParameter(list, "list");
            Intrinsics.checkNotNullParameter(listener, "listener");
            this.items = list;
            this.listener = (Function1<String, Unit>) listener;
        }

        public final class ProvinceViewHolder extends RecyclerView.ViewHolder {

            private final View rootView;

            public ProvinceViewHolder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "view");
                this.rootView = view;
            }

            public final View getRootView() {
                return rootView;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.province_list_view, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new ProvinceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProvinceViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Province item = items.get(position);
            // Both colors are set on every bind because holders are reused; setting only the
            // selected color would leave a stale highlight on a recycled row.
            holder.getRootView().setBackgroundColor(item.isSelected() ? -3355444 : -1);

            // Text and click handling are applied only when the row's root view is a TextView; any
            // other root shows no name and gets no click listener here.
            if (holder.getRootView() instanceof TextView) {
                ((TextView) holder.getRootView()).setText(item.getNome());
                // item is captured on each bind, so a reused holder reports the item it currently
                // shows.
                holder.getRootView().setOnClickListener(v -> onItemClick(this, item, v));
            }
        }

        /**
         * Passes getSigla, not the displayed getNome, to the callback.
         */
        private static final void onItemClick(ProvinceAdapter adapter, Province item, View v) {
            Intrinsics.checkNotNullParameter(item, "$item");
            adapter.listener.invoke(item.getSigla());
        }
    }

    /**
     * Same as Companion.create, so province must be non-null.
     */
    public static final ProvinceBottomSheetFragment newInstance(String province) {
        return Companion.create(province);
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    public final OnProvinceSelectedListener getListener() {
        return listener;
    }

    public final void setListener(OnProvinceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = ProvinceDialogBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        ConstraintLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "mBinding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // getProvinces receives the stored province, and a new adapter is built each time the view
        // is created.
        ProvinceAdapter adapter = new ProvinceAdapter(
                PromotionUtils.getProvinces(province),
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String o) {
                        handleSelection(o);
                        // A Function1 with a Unit result must return Unit.INSTANCE.
                        return Unit.INSTANCE;
                    }

                    // Forwards the value to the listener if one is set, then closes the sheet
                    // either way.
                    private void handleSelection(String selectedItem) {
                        Intrinsics.checkNotNullParameter(selectedItem, "it");
                        OnProvinceSelectedListener onProvinceSelectedListener = getListener();
                        if (onProvinceSelectedListener != null) {
                            onProvinceSelectedListener.onProvinceSelected(selectedItem);
                        }
                        dismiss();
                    }
                }
        );

        // Without a layout manager the RecyclerView lays out no rows; LinearLayoutManager stacks
        // them vertically.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // 1 is the vertical orientation, matching the list, so a divider is drawn between rows.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), 1));
        binding.recyclerView.setAdapter(adapter);
    }
}
