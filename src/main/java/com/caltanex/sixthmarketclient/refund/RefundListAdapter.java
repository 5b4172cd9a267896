/*
 * Lists refundable transactions and lets the user start a refund for one of them. setItems copies
 * the given models and redraws. Each holder reads the stored user profile once when it is created,
 * and bind shows the id, a status chosen from the profile's refund flag and the model's waiting
 * flag, the amount and the date. Tapping an enabled refund button passes that row's model, through
 * the traced wrapper, to the callback given to the constructor. Rows already waiting for a refund
 * get a disabled button.
 */
package com.caltanex.sixthmarketclient.refund;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import app.dialog.PreferencesStore;
import app.model.RefundListModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RefundListAdapter extends RecyclerView.Adapter<RefundListAdapter.RefundListViewHolder> {
    public static final Companion Companion = new Companion();
    /**
     * Callback supplied by the caller and invoked with the tapped row's model; its Unit result is
     * ignored.
     */
    private final Function1<RefundListModel, Unit> onItemClick;
    private final List<RefundListModel> items = new ArrayList<>();

    private final void onRefundClick(RefundListModel refundListModel, View view) {
        getListener().invoke(refundListModel);
    }

    // Runs the click handler between the click instrumentation's enter and exit hooks.
    private static void onRefundClickTraced(RefundListAdapter adapter, RefundListModel refundListModel, View view) {
        d.d.a.c.a.g(view);
        try {
            adapter.onRefundClick(refundListModel, view);
            d.d.a.c.a.h();
            return;
        } catch (Throwable e) {
            d.d.a.c.a.h();
            throw e;
        }
    }

    @Override
    public void onBindViewHolder(RefundListViewHolder refundListViewHolder, int position) {
        refundListViewHolder.bind(this.items.get(position), position);
    }

    @Override
    public RefundListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_list, parent, false);
        return new RefundListViewHolder(itemView);
    }

    public final void setItems(List<RefundListModel> list) {
        this.items.clear();
        // Null input clears the list, and every row is rebound afterwards.
        if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class RefundListViewHolder extends RecyclerView.ViewHolder {
        private int position;
        /**
         * Read once per holder from PreferencesStore, so a profile change is only seen by holders
         * created later. bind dereferences it, so a stored profile must exist.
         */
        private final UserProfile profile;

        public RefundListViewHolder(View view) {
            super(view);
            this.profile = PreferencesStore.getProfile(view.getContext());
        }

        public final void bind(RefundListModel refundListModel, int position) {
            this.position = position;
            // Concatenation follows Kotlin string rules: id 42 gives "ID: 42", and a null id gives
            // "ID: null".
            String idText = Intrinsics.stringPlus("ID: ", refundListModel.getId());
            ((TextView) this.itemView.findViewById(ViewIds.refundId)).setText(idText);
            TextView statusView = (TextView) this.itemView.findViewById(ViewIds.refundStatus);
            // Status priority: a profile without refunds always shows refund_not_available.
            // Otherwise a row whose waitingForRefund is TRUE shows refund_waiting_for, and any
            // other row, including one with a null flag, shows refund_amount_available. For
            // example, a waiting row for a user without refunds still reads not available.
            int statusTextRes = R.string.refund_amount_available;
            if (!this.profile.isHasRefund()) {
                statusView = (TextView) this.itemView.findViewById(ViewIds.refundStatus);
                statusTextRes = R.string.refund_not_available;
            } else if (Intrinsics.areEqual(refundListModel.getWaitingForRefund(), Boolean.TRUE)) {
                statusView = (TextView) this.itemView.findViewById(ViewIds.refundStatus);
                statusTextRes = R.string.refund_waiting_for;
            }
            statusView.setText(statusTextRes);
            ((TextView) this.itemView.findViewById(ViewIds.refundAmount)).setText(refundListModel.getFormatAmount());
            ((TextView) this.itemView.findViewById(ViewIds.refundDate)).setText(refundListModel.getDate());
            // The button state depends only on the waiting flag, not on the profile. Comparing
            // against Boolean.TRUE treats a null flag as not waiting, which enables the button.
            if (Intrinsics.areEqual(refundListModel.getWaitingForRefund(), Boolean.TRUE)) {
                ((Button) this.itemView.findViewById(ViewIds.refundButton)).setEnabled(false);
            } else {
                ((Button) this.itemView.findViewById(ViewIds.refundButton)).setEnabled(true);
                ((Button) this.itemView.findViewById(ViewIds.refundButton)).setOnClickListener(view -> onRefundClickTraced(RefundListAdapter.this, refundListModel, view));
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @SuppressWarnings("unchecked")
    public RefundListAdapter(Function1<? super RefundListModel, Unit> onItemClick) {
        // The unchecked cast only drops the wildcard, and the function is only invoked with a
        // RefundListModel.
        this.onItemClick = (Function1<RefundListModel, Unit>) onItemClick;
    }

    public final Function1<RefundListModel, Unit> getListener() {
        return this.onItemClick;
    }
}
