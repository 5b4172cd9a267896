/*
 * Renders a numbered list where each entry is a string that Glide loads into the row's image. An
 * empty string shows the row's ordinal and an orange border instead. Each position also gets an
 * amount from AppUtils.calculateScore, shown in euros only when it is not zero. The host is read
 * from the parent context when holders are created, and that context must implement ShopActions.
 */
package com.caltanex.sixthmarketclient.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import sxc.core.utils.listeners.ShopActions;

import java.text.DecimalFormat;
import java.util.List;

public class PremiumPurchasedAdapter extends RecyclerView.Adapter<PremiumPurchasedAdapter.PremiumViewHolder> {

    private List<String> items;
    private ShopActions host;

    PremiumPurchasedAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PremiumViewHolder holder, int position) {

        final String item = items.get(position);
        // Ordinals start at one: position 0 shows "1°" and position 4 shows "5°".
        holder.numberText.setText(String.format("%s°",position+1));
        // The number and the orange border appear only for an empty string. A non-empty item hides
        // the number, and resource 0 clears the border, leaving only the loaded image.
        holder.numberText.setVisibility(TextUtils.isEmpty(item) ? View.VISIBLE : View.GONE);
        holder.awardImage.setBackgroundResource(TextUtils.isEmpty(item) ? R.drawable.border_orange : 0);
        Glide.with(holder.rootView)
                .load(item)
                .into(holder.awardImage);

        //show award
        double awardAmount = AppUtils.calculateScore(position);
        // INVISIBLE keeps the award area's space in the layout. The text is set only for non-zero
        // amounts, and a zero hides the layout, so text left over from a recycled row is never
        // seen.
        holder.awardLayout.setVisibility(awardAmount == 0 ? View.INVISIBLE : View.VISIBLE);
        // The pattern ###.# keeps at most one decimal and drops a trailing zero, so 12.5 shows as
        // "€ 12.5" and 10.0 as "€ 10".
        DecimalFormat decimalFormat = new DecimalFormat("###.#");
        if(awardAmount != 0) {
            holder.awardText.setText(String.format("€ %s", decimalFormat.format(awardAmount)));
        }
    }

    @Override
    public PremiumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_premium_purchased, parent, false);
        if(parent.getContext() instanceof ShopActions) {
            host = (ShopActions)parent.getContext();
        }
        else {
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement FragmentInterface");
        }
        return new PremiumViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PremiumViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView numberText;
        public TextView awardText;
        public ImageView awardImage;
        public LinearLayout awardLayout;

        PremiumViewHolder(View rootView) {

            super(rootView);
            this.rootView = rootView;
            numberText = rootView.findViewById(R.id.txtNumberCard);
            awardText = rootView.findViewById(R.id.txtAward);
            awardImage = rootView.findViewById(R.id.image);
            awardLayout = rootView.findViewById(R.id.layoutAward);
        }
    }
}
