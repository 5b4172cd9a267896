/*
 * Feeds a RecyclerView from a shared list of Post objects, choosing one of six row layouts from
 * each post's shareType and binding it through a matching PostViewHolder subclass. getItemViewType
 * turns the share type into a small integer and onCreateViewHolder turns that integer back into a
 * layout and holder, so the two switches must stay in step. Holders forward taps to the
 * DashboardListener taken from the parent's context, to the PostActionHandler, or to rateItem,
 * whose server reply applyRateResponse writes back into the same list. The constructor stores the
 * caller's list reference, so updateItem and removeItem change the caller's list too.
 */
package com.caltanex.sixthmarketclient.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.indicators.PagerIndicator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.caltanex.apilibrary.DashboardApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.MediaItem;
import com.caltanex.common.models.profile2.Post;
import com.caltanex.sixthmarketclient.ImageViewActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

import app.dialog.FeedItemType;
import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.dialog.core.ShareType;
import sxc.core.utils.listeners.DashboardListener;
import app.dialog.callbacks.PostActionHandler;

import lombok.SneakyThrows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The posts list is the single source of positions: getItemCount, binding and every holder
 * callback index into it, so any change to it needs the matching notify call for rows to stay in
 * line.
 */
public class FeedAdapter extends RecyclerView.Adapter<PostViewHolder> {
    private final ArrayList<Post> posts;
    /**
     * Receives menu item id 1000 from every post row that has a menu.
     */
    private final PostActionHandler postActionHandler;
    private final UserProfile currentUser;

    /**
     * Assigned in onCreateViewHolder from the parent's context and read by the holders' callbacks;
     * holders only come from onCreateViewHolder, so it is set before any holder can use it.
     */
    private DashboardListener listener;

    /**
     * The adapter and the caller share one list object. currentUser is handed to every bindPost
     * and is what the new-post header row displays.
     */
    FeedAdapter(ArrayList<Post> posts, UserProfile currentUser, PostActionHandler postActionHandler) {
        this.posts = posts;
        this.currentUser = currentUser;
        this.postActionHandler = postActionHandler;
    }

    /**
     * A null shareType and any share type not listed yield 0, which onCreateViewHolder treats as
     * the plain image post; for example a TXN post gives 3 and is inflated from list_item_post_txn
     * into a TxnViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        if (posts.get(position).shareType == null) {
            return 0;
        }

        switch (posts.get(position).shareType) {
            case ADVERTISING:
                return 5;
            case TXN:
                return 3;
            case EXTERNAL_SHARE:
                return 2;
            case INTERNAL_SHARE:
                return 1;
            case HEADER:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * The row's position doubles as its id, so an id belongs to the slot rather than to the post
     * once rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        // Passes the adapter-wide currentUser, not the post's author; each holder's bindPost calls
        // the base version first and then fills its own views.
        holder.bindPost(posts.get(position), currentUser);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must implement DashboardListener; otherwise a RuntimeException is thrown
        // before any view is inflated.
        if (!(parent.getContext() instanceof DashboardListener)) {
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement DashboardInterface");
        }
        this.listener = (DashboardListener) parent.getContext();

        View view;
        // Codes 1 to 5 pick a dedicated layout; 0 and any other value fall through to
        // list_item_post with an ImagePostViewHolder. Each inflate passes false for attachToRoot
        // so RecyclerView attaches the row itself.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post_internal, parent, false);
                return new InternalShareViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post_external, parent, false);
                return new ExternalShareViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post_txn, parent, false);
                return new TxnViewHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_post, parent, false);
                return new NewPostViewHolder(view);
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post_advertising, parent, false);
                return new AdViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post, parent, false);
        return new ImagePostViewHolder(view);
    }

    /**
     * Sends the post's current currentUserRate to DashboardApi.updateRate under the user id from
     * SessionManager, not the adapter's currentUser. The reply is applied with the adapterPosition
     * captured here, not one looked up again when it arrives.
     */
    private void rateItem(Context context, int adapterPosition) {
        Post post = posts.get(adapterPosition);
        UserProfile userProfile = SessionManager.getProfile(context);
        DashboardApi.getInstance().updateRate(context, userProfile.userId, post.id, FeedItemType.dashboard_post, post.currentUserRate, response -> applyRateResponse(adapterPosition, response));
    }

    @SneakyThrows
    private void applyRateResponse(int adapterPosition, JSONObject response) {
        Post post = posts.get(adapterPosition);
        if (response.has("no_of_votes")) {
            post.noOfVotes = response.getInt("no_of_votes");
        }
        post.currentUserRate = response.has("current_user_rate") ? response.getInt("current_user_rate") : 0;
        notifyItemChanged(adapterPosition);
    }

    /**
     * Rebinds the row of the post with the same id as post (after a share or another change made
     * elsewhere), putting post in its place. A post not in the list changes nothing.
     */
    void updateItem(Post post) {
        // Matching uses equals on the id, not reference identity, so a fresh copy of a post
        // replaces the stored one; entries whose id is null never match, and the loop stops at the
        // first match.
        for (int index = 0; index < this.posts.size(); index++) {
            Post current = this.posts.get(index);
            if (current.id != null && current.id.equals(post.id)) {
                this.posts.set(index, post);
                notifyItemChanged(index);
                return;
            }
        }
    }

    void removeItem(Post post) {
        // The index is read before removal because notifyItemRemoved needs the slot the post
        // occupied; indexOf and remove both go by Post.equals, and remove drops only the first
        // equal entry.
        int index = this.posts.indexOf(post);
        this.posts.remove(post);
        this.notifyItemRemoved(index);
    }

    /**
     * Row for INTERNAL_SHARE posts (view type 1): the post's own text above the shared content's
     * description, url and first image; a tap on the row asks the listener to open the internal
     * share.
     */
    public class InternalShareViewHolder extends PostViewHolder {
        View rootView;
        TextView internalShareDescriptionText;
        TextView internalShareUrlText;
        ImageView internalShareImage;

        InternalShareViewHolder(View view) {
            super(view);
            rootView = view;
            internalShareImage = view.findViewById(R.id.imgInternalShare);
            internalShareUrlText = view.findViewById(R.id.txtInternalShareUrl);
            internalShareDescriptionText = view.findViewById(R.id.txtInternalShareDescription);
        }

        @Override
        public void bindPost(Post post, UserProfile currentUser) {
            super.bindPost(post, currentUser);

            Context context = rootView.getContext();

            // TextUtils.isEmpty hides the description both when it is null and when it has no
            // characters.
            descriptionText.setVisibility(TextUtils.isEmpty(post.description) ? View.GONE : View.VISIBLE);
            descriptionText.setText(Html.fromHtml(post.description));
            nameText.setText(String.format("%s %s", post.userInfo.firstName, post.userInfo.lastName));
            // Counts are written as the number followed by a localized label, e.g. noOfVotes 7
            // gives 7, a space, then the label_votes string.
            votesCountText.setText(String.format("%s %s", post.noOfVotes, context.getString(R.string.label_votes)));
            commentsCountText.setText(String.format("%s %s", post.commentCount, context.getString(R.string.label_comments)));

            // Any non-zero currentUserRate, positive or negative, shows the active vote icon; only
            // 0 shows the plain one.
            int resId = post.currentUserRate == 0 ? R.drawable.ic_vote : R.drawable.ic_vote_active;
            Drawable imgIcon = ResourcesCompat.getDrawable(context.getResources(), resId, null);
            voteButton.setCompoundDrawablesWithIntrinsicBounds(imgIcon, null, null, null);

            // The pattern yields abbreviated month, two-digit day, a bar and 24-hour time in the
            // app's locale; a null date sets empty text so a recycled row drops the previous
            // post's date.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd | HH:mm", LocaleUtils.getAppLocale());
            dateText.setText(post.createdAt.getDate() != null
                    ? formatter.format(post.createdAt.getDate())
                    : "");

            internalShareDescriptionText.setText(Html.fromHtml(post.contentShare.description));
            internalShareUrlText.setText(post.contentShare.url);

            Glide.with(rootView)
                    .load(post.userInfo.profileImageThumb)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
                    .into(avatarImage);

            // An empty image list skips the load; the share image view is not cleared here.
            if (post.contentShare.images.size() > 0) {
                Glide
                        .with(rootView)
                        .load(post.contentShare.images.get(0))
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.placeholder_image))
                        .into(internalShareImage);
            }
        }

        @Override
        public void onHeaderRequested() {
            // getAdapterPosition returns NO_POSITION while the row is being removed or awaits
            // layout, and returning early keeps posts.get from being called with -1; every
            // callback in each holder repeats this guard.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onPostHeaderClicked(posts.get(getAdapterPosition()));
        }

        @Override
        public void onVoteRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            rateItem(rootView.getContext(), getAdapterPosition());
        }

        @Override
        public void onCommentRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.openComments(posts.get(getAdapterPosition()));
        }

        @Override
        public void onShareRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.sharePost(posts.get(getAdapterPosition()));
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.openInternalShare(posts.get(getAdapterPosition()));
        }

        @Override
        public void onVotesRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.showVotes(posts.get(getAdapterPosition()));
        }

        @Override
        public boolean onPostMenuItem(MenuItem item) {
            // Id 1000 goes to postActionHandler and 1001 to the listener; any other id does
            // nothing yet is reported handled by returning true, as is a tap on a detached row.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
            switch (item.getItemId()) {
                case 1000:
                    postActionHandler.handlePostAction(posts.get(getAdapterPosition()));
                    break;
                case 1001:
                    listener.onPostMenuAction(posts.get(getAdapterPosition()));
                    break;
            }

            return true;
        }
    }

    /**
     * Row for EXTERNAL_SHARE posts (view type 2): the shared content's title and url, its first
     * image fitted without a placeholder, and an optional attachment from the post's own media; a
     * tap asks the listener to open the external share.
     */
    public class ExternalShareViewHolder extends PostViewHolder {
        View rootView;
        TextView externalShareDescriptionText;
        TextView externalShareUrlText;
        ImageView externalShareImage;
        ImageView attachImage;

        ExternalShareViewHolder(View view) {
            super(view);
            rootView = view;

            externalShareImage = view.findViewById(R.id.imgExternalShare);
            externalShareUrlText = view.findViewById(R.id.txtExternalShareUrl);
            externalShareDescriptionText = view.findViewById(R.id.txtExternalShareDescription);
            attachImage = view.findViewById(R.id.imgAttach);
        }

        @Override
        public void bindPost(Post post, UserProfile currentUser) {
            super.bindPost(post, currentUser);

            Context context = rootView.getContext();

            descriptionText.setVisibility(TextUtils.isEmpty(post.description) ? View.GONE : View.VISIBLE);
            descriptionText.setText(Html.fromHtml(post.description));
            nameText.setText(String.format("%s %s", post.userInfo.firstName, post.userInfo.lastName));
            votesCountText.setText(String.format("%s %s", post.noOfVotes, context.getString(R.string.label_votes)));
            commentsCountText.setText(String.format("%s %s", post.commentCount, context.getString(R.string.label_comments)));

            int resId = post.currentUserRate == 0 ? R.drawable.ic_vote : R.drawable.ic_vote_active;
            Drawable imgIcon = ResourcesCompat.getDrawable(context.getResources(), resId, null);
            voteButton.setCompoundDrawablesWithIntrinsicBounds(imgIcon, null, null, null);

            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd | HH:mm", LocaleUtils.getAppLocale());
            dateText.setText(post.createdAt.getDate() != null
                    ? formatter.format(post.createdAt.getDate())
                    : "");

            // The shared content's title, not its description, fills externalShareDescriptionText
            // for this row type.
            externalShareDescriptionText.setText(Html.fromHtml(post.contentShare.title));
            externalShareUrlText.setText(post.contentShare.url);

            Glide.with(rootView)
                    .load(post.userInfo.profileImageThumb)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
                    .into(avatarImage);

            if (post.contentShare.images.size() > 0) {
                Glide
                        .with(rootView)
                        .load(post.contentShare.images.get(0))
                        .apply(new RequestOptions().fitCenter())
                        .into(externalShareImage);
            }

            // Visibility and loading share one condition: the attachment is shown and filled from
            // the first mediaInfo link only when at least one media item exists.
            attachImage.setVisibility(post.mediaInfo.size() > 0 ? View.VISIBLE : View.GONE);
            if (post.mediaInfo.size() > 0) {
                Glide
                        .with(rootView)
                        .load(post.mediaInfo.get(0).mediaLink)
                        .apply(new RequestOptions().fitCenter().placeholder(R.drawable.placeholder_image))
                        .into(attachImage);
            }
        }

        @Override
        public void onHeaderRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onPostHeaderClicked(posts.get(getAdapterPosition()));
        }

        @Override
        public void onVoteRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            rateItem(rootView.getContext(), getAdapterPosition());
        }

        @Override
        public void onCommentRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.openComments(posts.get(getAdapterPosition()));
        }

        @Override
        public void onShareRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.sharePost(posts.get(getAdapterPosition()));
        }

        @Override
        public void onVotesRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.showVotes(posts.get(getAdapterPosition()));
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.openExternalShare(posts.get(getAdapterPosition()));
        }

        @Override
        public boolean onPostMenuItem(MenuItem item) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
            switch (item.getItemId()) {
                case 1000:
                    postActionHandler.handlePostAction(posts.get(getAdapterPosition()));
                    break;
                case 1001:
                    listener.onPostMenuAction(posts.get(getAdapterPosition()));
                    break;
            }

            return true;
        }
    }

    /**
     * Default row (view type 0 and any unmapped type): description, author, counts and a
     * SliderLayout holding one slide per media item. The holder implements e_2 and passes itself
     * into each slide it builds; its L method opens ImageViewActivity.
     */
    public class ImagePostViewHolder extends PostViewHolder implements com.glide.slider.library.h.a.e_2 {
        View rootView;

        SliderLayout slider;

        ImagePostViewHolder(View view) {
            super(view);
            rootView = view;

            slider = view
                    .findViewById(R.id.slider);
            // Set once per holder at construction, so binding a different post does not change it.
            slider.setDuration(4000L);
        }

        @Override
        public void bindPost(Post post, UserProfile currentUser) {
            super.bindPost(post, currentUser);

            Context context = rootView.getContext();

            // A HEADER post gets only the base binding here; none of the fields below are set for
            // it.
            if (ShareType.HEADER.equals(post.shareType)) {
                return;  // Handled separately
            }

            descriptionText.setVisibility(TextUtils.isEmpty(post.description) ? View.GONE : View.VISIBLE);
            // Newlines become <br> before parsing because HTML parsing treats a raw newline as
            // plain whitespace. The first fromHtml pass decodes entities, so text stored as
            // &lt;b&gt; turns into a literal <b> tag, and the second pass renders that tag as
            // markup.
            descriptionText.setText(Html.fromHtml(Html.fromHtml(post.description.replace("\n", "<br>")).toString()));
            nameText.setText(String.format("%s %s", post.userInfo.firstName, post.userInfo.lastName));
            votesCountText.setText(String.format("%s %s", post.noOfVotes, context.getString(R.string.label_votes)));
            commentsCountText.setText(String.format("%s %s", post.commentCount, context.getString(R.string.label_comments)));

            int resId = post.currentUserRate == 0 ? R.drawable.ic_vote : R.drawable.ic_vote_active;
            Drawable imgIcon = ResourcesCompat.getDrawable(context.getResources(), resId, null);
            voteButton.setCompoundDrawablesWithIntrinsicBounds(imgIcon, null, null, null);

            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd | HH:mm", LocaleUtils.getAppLocale());
            dateText.setText(post.createdAt.getDate() != null
                    ? formatter.format(post.createdAt.getDate())
                    : "");

            Glide.with(rootView)
                    .load(post.userInfo.profileImageThumb)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
                    .into(avatarImage);

            // The holder is recycled across posts, so slides from the previous binding are removed
            // first; otherwise earlier posts' images would pile up in this slider.
            slider.removeAllSliders();
            // Zero media hides the slider and leaves its auto-cycle state untouched; one item
            // stops cycling and hides the pager indicator; two or more start cycling and show it,
            // so three photos give a visible, cycling slider with an indicator.
            slider.setVisibility(post.mediaInfo.size() > 0 ? View.VISIBLE : View.GONE);
            if (post.mediaInfo.size() > 0) {
                if (post.mediaInfo.size() == 1) {
                    slider.stopAutoCycle();
                    slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                } else {
                    slider.startAutoCycle();
                    slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                }
            }
            // Slides are added in mediaInfo order, each built from the item's mediaLink with
            // centerCrop options and with this holder passed in through i.
            for (MediaItem item : post.mediaInfo) {
                com.glide.slider.library.h.a slide = new com.glide.slider.library.h.b_2(rootView.getContext());
                slide.g(item.mediaLink)
                        .k(new RequestOptions().centerCrop())
                        .j(true)
                        .i(this);
                slider.addSlider(slide);
            }
        }

        @Override
        public void onHeaderRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onPostHeaderClicked(posts.get(getAdapterPosition()));
        }

        @Override
        public void onVoteRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            rateItem(rootView.getContext(), getAdapterPosition());
        }

        @Override
        public void onCommentRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.openComments(posts.get(getAdapterPosition()));
        }

        @Override
        public void onShareRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.sharePost(posts.get(getAdapterPosition()));
        }

        @Override
        public void onVotesRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.showVotes(posts.get(getAdapterPosition()));
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Tapping an image post row opens its comments, the same action as the comment button.
            listener.openComments(posts.get(getAdapterPosition()));
        }

        @Override
        public boolean onPostMenuItem(MenuItem item) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
            switch (item.getItemId()) {
                case 1000:
                    postActionHandler.handlePostAction(posts.get(getAdapterPosition()));
                    break;
                case 1001:
                    listener.onPostMenuAction(posts.get(getAdapterPosition()));
                    break;
            }

            return true;
        }

        @Override
        public void L(com.glide.slider.library.h.a slideView) {
            Intent intent = new Intent(rootView.getContext(), ImageViewActivity.class);
            intent.putExtra("IMAGE_URL", slideView.e());
            rootView.getContext().startActivity(intent);
        }
    }

    /**
     * Row for TXN posts (view type 3): a purchase line built from the author's first name and
     * voucher name, the customer vote count, the voucher's average rating and the voucher card
     * image; a tap asks the listener to open the transaction.
     */
    public class TxnViewHolder extends PostViewHolder {
        View rootView;

        TextView txnDescriptionText;
        TextView txnUserRatingText;
        TextView txnUserRatingLabel;
        TextView txnVoucherRatingText;
        TextView txnVoucherRatingLabel;
        ImageView txnCardImage;

        TxnViewHolder(View view) {
            super(view);
            rootView = view;

            txnDescriptionText = view.findViewById(R.id.txtTXNShareDescription);
            txnUserRatingText = view.findViewById(R.id.txtTXNUserRating);
            txnUserRatingLabel = view.findViewById(R.id.labelTXNUserRating);
            txnVoucherRatingText = view.findViewById(R.id.txtTXNVoucherRating);
            txnVoucherRatingLabel = view.findViewById(R.id.labelTXNVoucherRating);
            txnCardImage = view.findViewById(R.id.imgTXNCard);
        }

        @Override
        public void bindPost(Post post, UserProfile currentUser) {
            super.bindPost(post, currentUser);

            Context context = rootView.getContext();

            descriptionText.setVisibility(TextUtils.isEmpty(post.description) ? View.GONE : View.VISIBLE);
            descriptionText.setText(Html.fromHtml(post.description));
            nameText.setText(String.format("%s %s", post.userInfo.firstName, post.userInfo.lastName));
            votesCountText.setText(String.format("%s %s", post.noOfVotes, context.getString(R.string.label_votes)));
            commentsCountText.setText(String.format("%s %s", post.commentCount, context.getString(R.string.label_comments)));

            int resId = post.currentUserRate == 0 ? R.drawable.ic_vote : R.drawable.ic_vote_active;
            Drawable imgIcon = ResourcesCompat.getDrawable(context.getResources(), resId, null);
            voteButton.setCompoundDrawablesWithIntrinsicBounds(imgIcon, null, null, null);

            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd | HH:mm", LocaleUtils.getAppLocale());
            dateText.setText(post.createdAt.getDate() != null
                    ? formatter.format(post.createdAt.getDate())
                    : "");


            // A missing voucherInfo or a null avgRating falls back to 0.0 so the rating text is
            // never blank.
            Double avgRating = post.voucherInfo != null && post.voucherInfo.avgRating != null
                    ? post.voucherInfo.avgRating
                    : 0.0d;

            // customerVoting is printed as a whole number and avgRating with one decimal in the
            // app locale, so 3.46 shows as 3.5, with a decimal comma in locales that use one.
            txnUserRatingText.setText(String.format(LocaleUtils.getAppLocale(), "%d", post.customerVoting));
            txnVoucherRatingText.setText(String.format(LocaleUtils.getAppLocale(), "%.1f", avgRating));

            // The line joins firstName, the label_has_purchased string and voucherName with single
            // spaces; without voucherInfo neither this text nor the card image is set during this
            // bind.
            if (post.voucherInfo != null) {
                txnDescriptionText.setText(
                        String.format("%s %s %s",
                                post.userInfo.firstName,
                                context.getString(R.string.label_has_purchased),
                                post.voucherInfo.voucherName));

                // Placeholder and fitCenter come from two separate apply calls, which Glide merges
                // into one set of request options.
                Glide
                        .with(rootView)
                        .load(post.voucherInfo.image)
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder_card))
                        .apply(new RequestOptions().fitCenter())
                        .into(txnCardImage);
            }

            Glide.with(rootView)
                    .load(post.userInfo.profileImageThumb)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
                    .into(avatarImage);
        }

        @Override
        public void onHeaderRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onPostHeaderClicked(posts.get(getAdapterPosition()));
        }

        @Override
        public void onVoteRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            rateItem(rootView.getContext(), getAdapterPosition());
        }

        @Override
        public void onCommentRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.openComments(posts.get(getAdapterPosition()));
        }

        @Override
        public void onShareRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.sharePost(posts.get(getAdapterPosition()));
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.openTransaction(posts.get(getAdapterPosition()));
        }

        @Override
        public void onVotesRequested() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.showVotes(posts.get(getAdapterPosition()));
        }

        @Override
        public boolean onPostMenuItem(MenuItem item) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
            switch (item.getItemId()) {
                case 1000:
                    postActionHandler.handlePostAction(posts.get(getAdapterPosition()));
                    break;
                case 1001:
                    listener.onPostMenuAction(posts.get(getAdapterPosition()));
                    break;
            }

            return true;
        }
    }

    /**
     * Header row for HEADER posts (view type 4): shows the signed-in user handed to the adapter
     * rather than the post, with entry points to a new post and to user search.
     */
    public class NewPostViewHolder extends PostViewHolder {
        View rootView;

        TextView usernameText;
        ImageView newPostAvatar;

        NewPostViewHolder(View view) {
            super(view);
            rootView = view;

            usernameText = view.findViewById(R.id.textNewPostUsername);
            newPostAvatar = view.findViewById(R.id.imgNewPostAvatar);

            SearchView searchView = view.findViewById(R.id.txtSearchUsers);
            // A click on the SearchView itself asks the listener to open user search instead of
            // editing in place.
            searchView.setOnClickListener(__ -> openSearch(__));
        }

        private void openSearch(View v) {
            listener.openUserSearch();
        }

        @Override
        public void bindPost(Post post, UserProfile currentUser) {
            super.bindPost(post, currentUser);

            // Reads currentUser's firstname and lastname fields, spelled differently from the
            // userInfo firstName and lastName used by post rows.
            usernameText.setText(String.format("%s %s", currentUser.firstname, currentUser.lastname));

            Glide.with(rootView.getContext())
                    .load(currentUser.profileImageThumb)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
                    .into(newPostAvatar);
        }

        @Override
        public void onHeaderRequested() {
            // NOT APPLICABLE
        }

        @Override
        public void onVoteRequested() {
            // NOT APPLICABLE
        }

        @Override
        public void onCommentRequested() {
            // NOT APPLICABLE
        }

        @Override
        public void onShareRequested() {
            // NOT APPLICABLE
        }

        /**
         * Tapping anywhere on the header row asks the listener for the new-post screen; the
         * voting, comment and share callbacks are left empty for this row.
         */
        @Override
        public void onClick(View v) {
            listener.openNewPost();
        }

        @Override
        public void onVotesRequested() {
            // NOT APPLICABLE
        }

        @Override
        public boolean onPostMenuItem(MenuItem item) {
            // Returns false, so menu items are not reported as handled, unlike the ad row which
            // returns true.
            return false;
        }
    }

    /**
     * Row for ADVERTISING posts (view type 5): builds a banner AdView at bind time and places it
     * in the adMobView container.
     */
    public class AdViewHolder extends PostViewHolder {
        private final View rootView;

        private final RelativeLayout adMobView;

        AdViewHolder(View view) {
            super(view);
            rootView = view;

            adMobView = view.findViewById(R.id.adMobView);

        }

        @Override
        public void bindPost(Post post, UserProfile currentUser) {
            super.bindPost(post, currentUser);

            // The ad unit is chosen by row position in a cycle of five; position 7 gives 7 % 5 + 1
            // = 3 and therefore the string resource admob_banner_social_3.
            int num = (getAdapterPosition() % 5) + 1;

            String publisherId;
            // The row's context is cast to MediaPickerActivity, so this row can only be bound
            // inside that activity; any other host throws ClassCastException.
            MediaPickerActivity ownerActivity = ((MediaPickerActivity) rootView.getContext());
            // getIdentifier looks the string up by name at run time, so resources
            // admob_banner_social_1 through admob_banner_social_5 must exist for getString to
            // succeed.
            int id = ownerActivity.getResources().getIdentifier(String.format("admob_banner_social_%s", num), "string", ownerActivity.getPackageName());
            publisherId = ownerActivity.getResources().getString(id);
            timber.log.Timber.i(publisherId);

            // A new BANNER AdView is created and added to the container on each bind, then loaded
            // with a request that carries no extra targeting.
            BaseAdView mAdView = new AdView(rootView.getContext());
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(publisherId);
            adMobView.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        @Override
        public void onHeaderRequested() {
            // NOT APPLICABLE
        }

        @Override
        public void onVoteRequested() {
            // NOT APPLICABLE
        }

        @Override
        public void onCommentRequested() {
            // NOT APPLICABLE
        }

        @Override
        public void onShareRequested() {
            // NOT APPLICABLE
        }

        @Override
        public void onClick(View v) {
            // NOT APPLICABLE
        }

        @Override
        public void onVotesRequested() {
            // NOT APPLICABLE
        }

        @Override
        public boolean onPostMenuItem(MenuItem item) {
            // Menu items on an ad row are consumed without any action.
            return true;
        }
    }
}
