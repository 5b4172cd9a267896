/*
 * Binds paged comment posts into list rows and turns row interactions into calls on a
 * PostActionListener. Pages are diffed through the post model's diff callback. Each bind fills the
 * author, date, HTML text, vote count and icon, an optional attached image and the author's
 * avatar. Each view holder loads the signed-in profile once, when it is created. On long press it
 * builds a context menu whose delete and edit entries depend on comparing currentUserId, the
 * signed-in user's id and the comment author's id, and the adapter itself never changes the posts.
 */
package com.caltanex.sixthmarketclient.groups;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.w.Post;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import app.dialog.SessionManager;
import app.shared.core.listeners.PostActionListener;

/**
 * Simple recycler view adapter to handle post comments.
 *
 */
public class CommentAdapter extends PagedListAdapter<Post, CommentAdapter.CommentViewHolder> {

    private final PostActionListener listener;
    /**
     * Compared in the context menu with the signed-in profile's id, which is parsed from a string;
     * when they match, delete is offered on every comment.
     */
    private final int currentUserId;

    CommentAdapter(PostActionListener listener, int currentUserId) {
        super(Post.DIFF_CALLBACK);
        this.listener = listener;
        this.currentUserId = currentUserId;
    }

    private void onVoteClick(Post item, View view) {
        listener.onVoteClick(item);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder viewHolder, int position) {
        // Every view below must be set on each bind, including the empty cases, because holders
        // are recycled between positions.
        final Post post = getItem(position);

        viewHolder.authorText.setText(String.format("%s %s", post.user.firstName, post.user.lastName));
        viewHolder.dateText.setText(AppUtils.formatLocalizedDate(viewHolder.root.getContext(),
                post.publishedAt, "MMM dd | HH:mm"));
        // The description is parsed as HTML, so its tags are rendered as formatting rather than
        // shown as text.
        viewHolder.commentText.setText(Html.fromHtml(post.description));
        viewHolder.voteButton.setText(String.format("%s", post.ratingsCnt));

        // Picks the active vote icon when the signed-in user has already rated this post and the
        // plain one otherwise; the null theme loads the drawable without theme attributes.
        final Drawable voteIconDefined = ResourcesCompat.getDrawable(
                !post.hasRated ? viewHolder.root.getResources() :
                        viewHolder.root.getResources(),
                !post.hasRated ? R.drawable.ic_vote : R.drawable.ic_vote_active,
                null);
        // Puts the icon on top of the button, above the rating count.
        viewHolder.voteButton.setCompoundDrawablesWithIntrinsicBounds(null, voteIconDefined, null, null);
        // Only the first attachment is shown, requested at size 800.
        if (!post.media.isEmpty()) {
            Glide.with(viewHolder.root)
                    .load(post.media.get(0).getUrlForSize(800))
                    .apply(new RequestOptions().fitCenter())
                    .into(viewHolder.commentImage);
        } else {
            // Clearing is needed because a recycled holder may still show the image of the comment
            // it displayed before.
            Glide.with(viewHolder.root).clear(viewHolder.commentImage);
        }
        // The listener is replaced on every bind so it always carries the post now shown in this
        // row.
        viewHolder.voteButton.setOnClickListener(view -> onVoteClick(post, view));
        Glide.with(viewHolder.root)
                .load(post.user.profileImageThumb)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
                .into(viewHolder.avatar);

    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post_comment, parent, false);
        return new CommentViewHolder(commentView);
    }

    /**
     * Container for a single comment.
     *
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        public View root;
        TextView commentText;
        TextView dateText;
        TextView authorText;
        ImageView avatar;
        Button voteButton;
        ImageView commentImage;
        ConstraintLayout foreground;
        private final Context context;
        /**
         * Read once per holder; its userId is parsed as an int in the context menu, so a
         * non-numeric id throws NumberFormatException there.
         */
        private final UserProfile session;

        CommentViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            session = SessionManager.getProfile(context);
            this.root = itemView;
            commentText = (TextView) itemView.findViewById(R.id.txtCommentText);
            dateText = (TextView) itemView.findViewById(R.id.txtCommentDate);
            authorText = (TextView) itemView.findViewById(R.id.txtCommentName);
            avatar = (ImageView) itemView.findViewById(R.id.imgCommentAvatar);
            voteButton = (Button) itemView.findViewById(R.id.btnCommentVote);
            commentImage = (ImageView) itemView.findViewById(R.id.imgComment);
            foreground = (ConstraintLayout) itemView.findViewById(R.id.view_foreground);

            avatar.setOnClickListener(view -> onAvatarClick(view));
            itemView.setOnCreateContextMenuListener(this);
        }

        private void onAvatarClick(View view) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or its
            // position is not yet known, and getItem must not be called with it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onAuthorClick(getItem(getAdapterPosition()));
        }

        /**
         * Returning true marks the menu click as handled.
         */
        private boolean deleteComment(Post item) {
            listener.onDeleteComment(item);
            return true;
        }

        /**
         * Returning false leaves the menu click unconsumed, so the menu framework goes on with its
         * normal handling after the listener is told.
         */
        private boolean editComment(Post item) {
            listener.onEditComment(item);
            return false;
        }

        private boolean onDeleteOwn(Post item, MenuItem menuItem) {
            return deleteComment(item);
        }

        private boolean onEditOwn(Post item, MenuItem menuItem) {
            return editComment(item);
        }

        private boolean onDeleteOther(Post item, MenuItem menuItem) {
            return deleteComment(item);
        }

        private boolean onEditOther(Post item, MenuItem menuItem) {
            return editComment(item);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Same guard as for avatar taps; without a position no items are added.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final Post item = getItem(getAdapterPosition());

            /* when currentUserId is the signed-in user show options for:
             *  - removing any comment
             *  - editing the comment, if the signed-in user wrote it
             *
             *  otherwise, when the signed-in user wrote the comment, show options for:
             *  - removing the comment
             *  - editing the comment
             *
             *  otherwise don't add any context menu
             */
            if (currentUserId == Integer.parseInt(session.userId)) {
                // All items share the view's id and Menu.NONE order, so they appear in the order
                // added, delete before edit. Each lambda keeps the post found when the menu was
                // built.
                contextMenu.add(Menu.NONE, view.getId(), Menu.NONE, context.getString(R.string.label_delete))
                        .setOnMenuItemClickListener(menuItem -> onDeleteOwn(item, menuItem));
                if (item.user.id == Integer.parseInt(session.userId)) {
                    contextMenu.add(Menu.NONE, view.getId(), Menu.NONE, context.getString(R.string.label_edit))
                            .setOnMenuItemClickListener(menuItem -> onEditOwn(item, menuItem));
                }
            } else {
                // Here the signed-in user is not currentUserId, so only the comment's author gets
                // both entries and anyone else gets an empty menu.
                if (item.user.id == Integer.parseInt(session.userId)) {
                    contextMenu.add(Menu.NONE, view.getId(), Menu.NONE, context.getString(R.string.label_delete))
                            .setOnMenuItemClickListener(menuItem -> onDeleteOther(item, menuItem));
                    contextMenu.add(Menu.NONE, view.getId(), Menu.NONE, context.getString(R.string.label_edit))
                            .setOnMenuItemClickListener(menuItem -> onEditOther(item, menuItem));
                }
            }
        }
    }
}
