/*
 * Shows a paged feed of group posts as cards and turns each card's taps into calls on a
 * PostActionListener. The adapter hands each item of the paged list to its inner holder. That
 * holder first lets the base holder bind the header menu and tagged friends, then fills the
 * description, shared link, counts, avatar and an image slider. Each tap handler looks up the
 * holder's current adapter position and passes the post found there to the listener. When a post
 * is opened, the adapter-wide comment and rating flags go along with it.
 */
package com.caltanex.sixthmarketclient.groups;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.core.content.res.ResourcesCompat;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.indicators.PagerIndicator;
import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.MediaContent;
import com.caltanex.common.models.w.Media;
import com.caltanex.common.models.w.SuperAdminInfo;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.PostShareBinding;

import app.dialog.AppUtils;
import app.dialog.UserRole;
import app.dialog.listener.PostActionListener;

/**
 * Holds settings that stay fixed for the adapter's life: the current user, their role in the
 * group, the super admin info, and whether opened posts show comments and ratings.
 */
public class GroupPostAdapter extends PagedListAdapter<FeedPost, GroupPostViewHolder> {
    private final SuperAdminInfo superAdminInfo;
    private final PostActionListener listener;

    private final boolean showComments;
    private final boolean showRating;
    private final UserRole userRole;

    private final String currentUserId;

    public GroupPostAdapter(final PostActionListener listener, final String currentUserId, final boolean showRating, final boolean showComments, final UserRole role, final SuperAdminInfo superAdminInfo) {
        // DIFF_CALLBACK decides which rows change when a new PagedList page is submitted.
        super(FeedPost.DIFF_CALLBACK);
        this.listener = listener;
        this.currentUserId = currentUserId;
        this.superAdminInfo = superAdminInfo;
        this.userRole = role;
        this.showRating = showRating;
        this.showComments = showComments;
    }

    @Override
    public void onBindViewHolder(final GroupPostViewHolder holder, final int position) {
        // Runs for each visible row and again on reuse, so bind must overwrite every view that a
        // previous post set.
        holder.bind(getItem(position), currentUserId, userRole, superAdminInfo);
    }

    @Override
    public GroupPostViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        final PostShareBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.list_item_post, parent, false);

        return new PostViewHolder(binding);
    }


    /**
     * Implements the base class's abstract tap hooks and the slider interface. It resolves the
     * post at tap time from getAdapterPosition, so a tap refers to the row's current position, not
     * the one it had when bound.
     */
    public class PostViewHolder extends GroupPostViewHolder implements com.glide.slider.library.h.a.e_2 {


        PostViewHolder(final PostShareBinding binding) {
            super(binding);
            // Set once per holder, so it holds for every post the holder later shows.
            binding.slider.setDuration(4000);
        }

        @Override
        public boolean onPostMenuItemClicked(final MenuItem item) {

            // NO_POSITION means the row is being removed or is not yet laid out, and getItem would
            // be handed -1. Returning true still marks the click as handled.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
            final int id = item.getItemId();
            // Item ids as added to the post's popup menu
            switch (id) {
                // 1001 (edit) is offered only on the user's own post; 1000 (delete) is offered
                // whenever showPopupMenu gets its second flag set.
                case 1001:
                    listener.onEditPost(getItem(getAdapterPosition()));
                    break;

                case 1000:
                    listener.onDeletePost(getItem(getAdapterPosition()));
                    break;
            }
            return true;
        }

        @Override
        public void onOpenPost() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Passes the adapter's flags so the opened post follows this list's comment and rating
            // settings.
            listener.onOpenPost(getItem(getAdapterPosition()), showComments, showRating);
        }

        @Override
        public void onProfileClicked() {

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onProfileClicked(getItem(getAdapterPosition()));
        }

        @Override
        public void onSharePost() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onSharePost(getItem(getAdapterPosition()));

        }

        @Override
        public void L(final com.glide.slider.library.h.a slider) {
            // Passes slider.e() on to the listener without a position check, since no post is
            // looked up here.
            listener.onImageClicked(slider.e());
        }

        @Override
        public void onRatePost() {

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onRatePost(getItem(getAdapterPosition()));
        }

        @Override
        public void bind(final FeedPost post, final String currentUserId, final UserRole role, final SuperAdminInfo superAdminInfo) {
            // The base bind runs first, so the header menu and tags are set even for posts that
            // stop at the id check below.
            super.bind(post, currentUserId, role, superAdminInfo);
            final Context context = itemView.getContext();

            // A post with id 0 gets only the base binding; the remaining views keep whatever the
            // holder showed before.
            if (post.id == 0)
                return;

            binding.postDescription.setVisibility(TextUtils.isEmpty(post.description) ? View.GONE : View.VISIBLE);
            // "&NewLine;" entities become <br> before HTML parsing, then links are made clickable.
            binding.postDescription.setText(TextUtils.isEmpty(post.description) ? "" : Html.fromHtml(post.description.replace("&NewLine;", "<br>")));
            Linkify.addLinks(binding.postDescription, Linkify.ALL);

            // Collapses long descriptions to three lines ending in an ellipsis; a tap on the
            // description opens the full post.
            binding.postDescription.setMaxLines(3);
            binding.postDescription.setEllipsize(TextUtils.TruncateAt.END);

            MediaContent content = post.getFirstMediaContent();
            // The share block appears only when the post has first media content, and its texts
            // are set only then, so a hidden block keeps its old texts.
            binding.shareLayout.setVisibility(post.getFirstMediaContent() == null ? View.GONE : View.VISIBLE);

            if (content != null) {
                binding.shareDescription.setText(content.description);
                binding.shareUrl.setText(content.url);
            }
            binding.postHeader.authorName.setText(String.format("%s %s", post.user.firstName, post.user.lastName));
            // Each count is prefixed to a localized label, e.g. ratingsCnt 5 gives "5 " followed
            // by label_votes.
            binding.socialButtons.votesText.setText(String.format("%s %s", post.ratingsCnt, context.getString(R.string.label_votes)));
            binding.socialButtons.commentsText.setText(String.format("%s %s", post.commentsCnt, context.getString(R.string.label_comments)));
            // The active vote icon marks posts the user has already rated.
            final Drawable drawable = ResourcesCompat.getDrawable(post.hasRated ? context.getResources() : context.getResources(), post.hasRated ? R.drawable.ic_vote_active : R.drawable.ic_vote, null);
            binding.socialButtons.rateButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            binding.postHeader.publishedAtText.setText(AppUtils.formatDate(context, post.publishedAt, "MMM dd | HH:mm"));
            // The avatar is cropped to a circle and shows a circular placeholder while it loads.
            Glide.with(itemView)
                    .load(post.user.profileImageThumb)
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.placeholder_circle))
                    .into(binding.postHeader.avatarImage);

            // Cleared first because a recycled holder still holds the previous post's slides.
            binding.slider.removeAllSliders();
            binding.slider.setVisibility(post.media.isEmpty() ? View.GONE : View.VISIBLE);


            if (!post.media.isEmpty()) {
                // A single image does not cycle and hides the indicator; two or more cycle with
                // the indicator shown. With no media the slider is hidden and neither branch runs.
                if (post.media.size() == 1) {
                    binding.slider.stopAutoCycle();

                    binding.slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                } else {
                    binding.slider.startAutoCycle();
                    binding.slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);

                }
            }

            for (final Media media : post.media) {
                // One slide per media item, in list order, each added to the slider after its
                // builder chain, which is given this holder.
                final com.glide.slider.library.h.a textSliderView = new com.glide.slider.library.h.b_2(itemView.getContext());
                textSliderView.g(media.getUrl(800))
                        .k(new RequestOptions().centerCrop())
                        .j(true)
                        .i(this);


                binding.slider.addSlider(textSliderView);
            }

        }


        @Override
        public void onClick(final View v) {
            // A card tap opens the post the same way onOpenPost does.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onOpenPost(getItem(getAdapterPosition()), showComments, showRating);
        }
    }

}
