/*
 * Shows store post summaries with the author's name, HTML-rendered text, a formatted date and a
 * circular avatar. Tapping a row sends the author's id to the hosting context. onCreateViewHolder
 * takes the listener from the parent's context and throws unless it implements
 * FriendSelectionListener. Each bind stores the author id in the holder, and the holder's click
 * handler reads it back.
 */
package com.caltanex.sixthmarketclient.smartvoucher.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.profile2.UserProfile2;
import com.caltanex.common.models.promotion.StorePostSummary;
import com.caltanex.sixthmarketclient.R;

import app.dialog.LocaleUtils;
import app.dialog.util.listener.FriendSelectionListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    private List<StorePostSummary> reviews;
    /**
     * Set again on every onCreateViewHolder and unset until the first holder is created.
     */
    private FriendSelectionListener adapterListener;

    public ReviewAdapter(List<StorePostSummary> reviews) {
        this.reviews = reviews;
    }

    @Override
    public void onBindViewHolder(final ReviewViewHolder holder, int position) {
        StorePostSummary review = reviews.get(position);

        UserProfile2 profile = review.userProfile;

        // The holder keeps the id so that onClick reports the author of the review bound last.
        holder.userId = profile.id;

        holder.nameText.setText(String.format("%s %s", profile.firstName, profile.lastName));

        // Html.fromHtml renders the post's HTML tags as styled text rather than showing them raw.
        holder.reviewText.setText(Html.fromHtml(review.storePostDesc));

        // The month abbreviation is in the app locale, followed by a two-digit day, a bar and a
        // 24-hour time.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd | HH:mm", LocaleUtils.getAppLocale());
        // The date text is empty when the post has no creation date.
        holder.dateText.setText(review.storePostCreated.getDate() != null ? format.format(review.storePostCreated.getDate()) : "");

        // The load is skipped when there is no thumbnail, so no request is made for an empty path.
        if (!TextUtils.isEmpty(review.userProfile.profileImageThumb)) {
            Glide.with(holder.rootView).load(review.userProfile.profileImageThumb)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
                    .into(holder.avatar);
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_review, parent, false);

        if (!(parent.getContext() instanceof FriendSelectionListener)) {
            throw new RuntimeException(parent.getContext().toString() + " must implement FriendsAdapterInterface");
        }

        adapterListener = (FriendSelectionListener) parent.getContext();

        return new ReviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position has its own view type, so holders are only reused for the same position.
        return position;
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Integer userId;
        View rootView;
        ImageView avatar;
        TextView nameText;
        TextView reviewText;
        TextView dateText;

        ReviewViewHolder(View view) {
            super(view);

            rootView = view;

            nameText = view.findViewById(R.id.txtReviewName);
            dateText = view.findViewById(R.id.txtReviewDate);
            reviewText = view.findViewById(R.id.txtReviewText);
            avatar = view.findViewById(R.id.imgReviewAvatar);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            d.d.a.c.a.g(view);
            try {
                adapterListener.onUserSelected(userId);
            } finally {
                d.d.a.c.a.h();
            }
        }
    }
}
