/*
 * Renders each cart entry as a row with its prices, activation text, image and a nested vertical
 * list of premium offers, and turns quantity spinner picks into calls on the cart controller.
 * setItems swaps the whole backing list and redraws every row, while updateItemQuantity changes
 * one entry in place and redraws only that row. Each bind rebuilds the spinner choices, the
 * listener and the nested adapter, so a recycled holder carries nothing over from its previous
 * item except the position it stores.
 */
package com.caltanex.sixthmarketclient.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.cart.CartItem;
import com.caltanex.common.models.cart.Offer;
import com.caltanex.sixthmarketclient.R;

import app.dialog.LocaleUtils;
import app.dialog.ProductType;
import app.dialog.SessionManager;
import app.dialog.cart.CartController;

import app.tracing.ActivityTracer;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    private final UserProfile user;
    private final CartController cartController;
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private List<CartItem> items = new ArrayList<>();

    CartAdapter(CartController cartController, UserProfile user) {
        this.cartController = cartController;
        this.user = user;
    }

    /**
     * Builds a new layout manager and PremiumCartAdapter on every bind, so a recycled row always
     * shows the offers of the item now bound to it; the parameter shadows the items field.
     */
    private void bindPremiumList(CartViewHolder holder, ArrayList<Offer> items) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.premiumRecycler.setLayoutManager(layoutManager);
        holder.premiumRecycler.setHasFixedSize(true);

        PremiumCartAdapter adapter = new PremiumCartAdapter(items);
        holder.premiumRecycler.setAdapter(adapter);
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        CartItem item = items.get(position);
        // The credit summary supplies the currency symbol used by every price on the row.
        CreditSummary creditSummary = SessionManager.getExtraProfile(holder.itemView.getContext());
        Context context = holder.itemView.getContext();
        holder.setCreditsLabel(item, user);

        // First entry removes the item, the rest are the allowed quantities from min to max
        int spinnerValues = item.getMaxQty() - item.getMinQty() + 2;
        // This local array shadows the items field; for minQty 1 and maxQty 3 it holds 4 entries,
        // the remove label then "1", "2", "3", since slot i holds min + i - 1.
        String[] items = new String[spinnerValues];
        items[0] = context.getString(R.string.label_remove);
        int min = item.getMinQty();
        for (int i = 1; i < spinnerValues; i++) {
            items[i] = String.format("%s", min + i - 1);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(holder.itemView.getContext(), R.layout.spinner_cart_quantity, R.id.textViewSpinner, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        holder.quantitySpinner.setAdapter(adapter);
        // Maps the current quantity back to its slot, so quantity 2 with min 1 selects index 2,
        // the "2" entry, and a quantity equal to min lands on index 1 rather than the remove
        // entry.
        holder.quantitySpinner.setSelection(item.getQuantity() - item.getMinQty() + 1);

        // Both totals are in hundredths, as the division by 100 at display shows; a total with Cp
        // of 2500 and a total of 2000 shows 5.00 as credits.
        double scaledTotal = (item.getTotalWithCp() - item.getTotal());

        // Stored at bind time; the listener later sends both this value and the position current
        // at selection time to the controller.
        holder.adapterPosition = holder.getAbsoluteAdapterPosition();
        holder.titleView.setText(item.getDescription());
        holder.totalView.setText(LocaleUtils.formatPrice(creditSummary.currencySymbol, item.getTotalWithCp() / 100d));
        // The ticket charge is passed to formatPrice as is, while the other three amounts are
        // divided by 100.
        holder.sxcTicketView.setText(LocaleUtils.formatPrice(creditSummary.currencySymbol, item.getTicketCharge()));
        holder.earnView.setText(LocaleUtils.formatPrice(creditSummary.currencySymbol, item.getEarn() / 100d));
        holder.creditsView.setText(LocaleUtils.formatPrice(creditSummary.currencySymbol, scaledTotal / 100d));

        String formatted;
        // An activation due today shows free shipping for physical goods and immediate activation
        // for anything else; any other activation time is shown after a label.
        if (LocaleUtils.isToday(item.getActivationTime()))
            formatted = context.getString(ProductType.PHYSICAL.equals(item.getDeliveryType()) ? R.string.label_free_shipping : R.string.label_immediate_activation);
        else
            formatted = String.format("%s %s", context.getString(R.string.label_activation_on), item.getActivationTime());

        holder.activationView.setText(formatted);
        Glide.with(holder.itemView).load(item.getImg()).into(holder.cartImage);
        // The label is hidden when the item has no premium offers, though the nested list is still
        // bound, with an empty adapter.
        holder.premiumLabel.setVisibility(item.getPremiumData().isEmpty() ? View.GONE : View.VISIBLE);
        bindPremiumList(holder, item.getPremiumData());

        // Replaces the previous listener on the recycled spinner, so choices always act on the
        // item of the latest bind.
        holder.quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ActivityTracer.enterItemSelected(view, position);
                try {
                    String quantity = holder.quantitySpinner.getSelectedItem().toString();
                    // Picking the remove entry is sent to the controller as quantity 0.
                    if (quantity.equals(context.getString(R.string.label_remove))) quantity = "0";
                    int value = Integer.parseInt(quantity);
                    int originalValue = item.getQuantity();
                    // The selection event raised by setSelection during bind carries the current
                    // quantity, so this check keeps it from triggering an update.
                    if (item.getQuantity() != value) {
                        // The item is not changed here; the controller gets the old quantity too,
                        // and updateItemQuantity applies the new one.
                        cartController.updateQuantity(holder.adapterPosition, value, originalValue, holder.getAbsoluteAdapterPosition());
                    }
                } finally {
                    // Runs even if parseInt throws, so every enter call is matched by an exit.
                    ActivityTracer.exitItemSelected();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_cart, parent, false);
        return new CartViewHolder(rootView);
    }

    public void updateItemQuantity(int position, int newQuantity) {
        // A position of -1 marks a row no longer in the adapter and is skipped; otherwise the
        // model is updated in place and the row is rebound, which rebuilds its spinner at the new
        // quantity.
        if (position != -1) {
            items.get(position).setQuantity(newQuantity);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the item's itemId, so items with equal itemIds get equal ids.
        return items.get(position).itemId.hashCode();
    }

    @SuppressLint("NotifyDataSetChanged")
    void setItems(List<CartItem> items) {
        // Keeps the caller's list itself rather than a copy, then redraws all rows.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class CartViewHolder extends RecyclerView.ViewHolder {

        private final ImageView cartImage;
        private final TextView titleView;
        private final TextView totalView;
        private final TextView earnView;
        private final TextView creditsView;
        private final TextView sxcTicketView;
        private final Spinner quantitySpinner;
        private final TextView activationView;
        private final TextView creditsLabel;
        private final RelativeLayout premiumLabel;
        private final RecyclerView premiumRecycler;

        /**
         * Absolute adapter position recorded at the last bind.
         */
        private int adapterPosition;
        public View itemView;

        CartViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.quantitySpinner = itemView.findViewById(R.id.spinnerCartQuantity);
            this.cartImage = itemView.findViewById(R.id.cartImage);
            this.titleView = itemView.findViewById(R.id.txtCartPremiumTitle);
            this.totalView = itemView.findViewById(R.id.txtTotalWithCp);
            this.sxcTicketView = itemView.findViewById(R.id.txtSxcTicket);
            this.earnView = itemView.findViewById(R.id.txtCartPremiumEarn);
            this.creditsView = itemView.findViewById(R.id.txtCartCredits);
            this.premiumLabel = itemView.findViewById(R.id.labelPremium);
            this.activationView = itemView.findViewById(R.id.txtCartActivation);
            this.creditsLabel = itemView.findViewById(R.id.labelCartCredits);

            this.premiumRecycler = itemView.findViewById(R.id.recycler_view_cart_premium);

            //Hide sxc ticket for us locale
            TextView cartSxcTicket = itemView.findViewById(R.id.labelSxcTicket);
            cartSxcTicket.setVisibility(LocaleUtils.isUsLocale(itemView.getContext()) ? View.INVISIBLE : View.VISIBLE);

            // Uses the same locale test as the label so label and value show or hide together;
            // INVISIBLE keeps their space in the layout.
            sxcTicketView.setVisibility(!LocaleUtils.isUsLocale(itemView.getContext()) ? View.VISIBLE : View.INVISIBLE);
        }

        void setCreditsLabel(CartItem item, UserProfile user){
            // Welcome credits are named only when the user has a positive welcome balance and the
            // item accepts welcome credits; otherwise the plain credits label is used.
            int label = user.current_user_welcome_credits_balance > 0 && item.isUsersWelcomeCreditBuyable ? R.string.label_welcome_credits :  R.string.label_credits;

            this.creditsLabel.setText(label);
        }
    }
}
