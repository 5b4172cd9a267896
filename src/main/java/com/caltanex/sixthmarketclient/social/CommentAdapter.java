/*
 * Binds a growing list of comments to RecyclerView rows showing author, date, HTML text, vote
 * count and an optional image, and asks for more comments as the last row is bound. Paging runs
 * from onBindViewHolder to loadMoreComments, which calls onLoadMore on commentListener;
 * appendComments is the only call that clears the loading flag, so the next page is requested only
 * after it runs. commentListener is set by each CommentViewHolder constructor, so a holder must
 * exist before any paging, vote or menu call. A vote goes from the vote button through requestVote
 * to DashboardApi.updateRate, and applyVoteResult writes the reply onto both the Comment and the
 * tapped holder's button.
 */
package com.caltanex.sixthmarketclient.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.apilibrary.DashboardApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.Comment;
import com.caltanex.sixthmarketclient.R;

import app.dialog.FeedItemType;
import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.core.common.callbacks.CommentInterface;
import d.d.a.c.a;
import lombok.SneakyThrows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * Kept by reference: setComments stores the caller's list itself, appendComments adds into it,
     * and getComments returns that same list.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Shared by every holder and set by each holder's constructor from its view's context, which
     * must implement CommentInterface.
     */
    private CommentInterface commentListener;
    /**
     * Supplies isCommentEnabled and the decor view's handler that the page request is posted to.
     */
    private PostDetailActivity activity;
    private final String currentUserId;

    /**
     * True from a page request until appendComments runs; while it is set, binding the last row
     * requests nothing more.
     */
    private boolean loading = false;
    private int preloadThreshold = 3;
    /**
     * Set through setTotalCount; while it stays 0, getItemCount() < totalCount is false, so no
     * page is ever requested.
     */
    private int totalCount = 0;

    CommentAdapter(PostDetailActivity activity, String currentUserId) {
        this.activity = activity;
        this.currentUserId = currentUserId;
    }

    /**
     * Each position is its own view type, so RecyclerView pools holders per position number rather
     * than sharing them across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentViewHolder holder, int position) {
        // Example: with 20 of 45 comments loaded and no load pending, binding position 19 passes
        // every test and posts loadMoreComments. Posting to the decor view's handler runs it after
        // the current bind instead of from inside it.
        if (position >= getItemCount() - 1 && !loading && (getItemCount() < totalCount)) {
            if (getItemCount() <= position + preloadThreshold)
                activity.getWindow().getDecorView().getHandler().post(this::loadMoreComments);
        }

        final Comment comment = comments.get(position);
        holder.commentName.setText(String.format("%s %s", comment.commentUserInfo.firstName, comment.commentUserInfo.lastName));

        // The pattern gives an abbreviated month, a two-digit day, a bar, then 24-hour hours and
        // minutes in the app locale; a null date shows as an empty string.
        SimpleDateFormat df = new SimpleDateFormat("MMM dd | HH:mm", LocaleUtils.getAppLocale());
        String createDate = (comment.createDate.getDate() != null ? df.format(comment.createDate.getDate()) : "");
        holder.commentDate.setText(createDate);
        holder.commentText.setText(Html.fromHtml(comment.commentText));
        holder.voteButton.setText(String.format("%s", comment.noOfVotes));

        // A currentUserRate of 0 means this user has not voted and picks ic_vote; any other value
        // picks ic_vote_active. applyVoteResult makes the same choice after a vote.
        Drawable d = ResourcesCompat.getDrawable(holder.rootView.getResources(),
                comment.currentUserRate == 0 ?
                        R.drawable.ic_vote :
                        R.drawable.ic_vote_active, null);
        holder.voteButton.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

        if (comment.commentMediaInfo.size() > 0) {
            // Load single image
            Glide
            .with(holder.rootView)
            .load(comment.commentMediaInfo.get(0).mediaLink)
            .apply(new RequestOptions()
                    .fitCenter())
            .into(holder.commentImage);
        } else {
            // Clearing cancels any pending load and empties the view, so a rebound holder does not
            // keep an earlier comment's image.
            Glide.with(holder.rootView).clear(holder.commentImage);
        }

        // The lambda captures this bind's holder and comment, so the vote reply updates the
        // comment that was bound when the button was tapped.
        holder.voteButton.setOnClickListener(view -> onVoteClick(this, holder, comment, view));

        // Load profile image
        Glide
        .with(holder.rootView)
        .load(comment.commentUserInfo.profileImageThumb)
        .apply(new RequestOptions()
            .circleCrop()
            .placeholder(R.drawable.placeholder_circle))
        .into(holder.avatar);
    }

    void removeComment(Comment comment) {
        // The index is read before removal because it no longer exists afterwards; indexOf and
        // remove both match by Comment.equals.
        int commentIndex = comments.indexOf(comment);
        comments.remove(comment);
        notifyItemRemoved(commentIndex);
    }

    @NonNull
    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post_comment, parent, false);
        return new CommentViewHolder(rootView);
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void appendComments(ArrayList<Comment> comments) {
        this.comments.addAll(comments);
        // Clearing the flag here is what lets onBindViewHolder ask for the next page.
        loading = false;
        notifyDataSetChanged();
    }

    private void loadMoreComments() {
        if (activity.isCommentEnabled()) {
            // Example: with 20 comments loaded, onLoadMore receives 21. When isCommentEnabled is
            // false nothing is sent and loading stays false.
            loading = true;
            commentListener.onLoadMore(getItemCount() + 1);
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getItemCount() { return comments.size(); }

    /**
     * Caches one row's views and the session profile, and builds the long-press menu for the
     * comment at its current position.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView commentText, commentDate, commentName;
        ImageView avatar, commentImage;
        Button voteButton;
        public View rootView;

        ConstraintLayout foregroundLayout;

        private final Context context;
        private final UserProfile currentUser;

        CommentViewHolder(@NonNull View view) {
            super(view);
            currentUser = SessionManager.getProfile(view.getContext());
            context = view.getContext();
            rootView = view;
            commentText = (TextView) view.findViewById(R.id.txtCommentText);
            commentDate = (TextView) view.findViewById(R.id.txtCommentDate);
            commentName = (TextView) view.findViewById(R.id.txtCommentName);
            avatar = (ImageView) view.findViewById(R.id.imgCommentAvatar);
            voteButton = (Button) view.findViewById(R.id.btnCommentVote);
            commentImage = (ImageView) view.findViewById(R.id.imgComment);
            foregroundLayout = view.findViewById(R.id.view_foreground);

            // A context without CommentInterface fails here with a RuntimeException before any row
            // is bound.
            if (view.getContext() instanceof CommentInterface) {
                commentListener = (CommentInterface) view.getContext();
            } else {
                throw new RuntimeException(view.getContext().toString() + " must implement CommentInterface");
            }

            // A tap on the avatar goes through onVoteButtonClick to onVoteClicked, which passes
            // the comment at the holder's current position to onCommentVote.
            avatar.setOnClickListener(view1 -> onVoteButtonClick(this, view1));
            view.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // NO_POSITION means the row is being removed or not laid out yet, so no menu is built.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Comment comment = comments.get(getAdapterPosition());

            // When currentUserId matches the session user, Delete is always offered and Edit only
            // on that user's own comments; otherwise both appear only on the session user's own
            // comments. parseInt throws NumberFormatException if the session userId is not
            // numeric.
            if (currentUserId.equals(currentUser.userId)) {
                menu.add(0, v.getId(), 0, context.getString(R.string.label_delete))
                        .setOnMenuItemClickListener(item -> onDeleteMenuItem(this, comment, item));

                if (comment.userId != Integer.parseInt(currentUser.userId)) return;

                menu.add(0, v.getId(), 0, context.getString(R.string.label_edit))
                        .setOnMenuItemClickListener(item -> onEditMenuItem(this, comment, item));
            } else {
                if (comment.userId != Integer.parseInt(currentUser.userId)) return;

                menu.add(0, v.getId(), 0, context.getString(R.string.label_delete))
                        .setOnMenuItemClickListener(item -> onDeleteMenuItemFallback(this, comment, item));

                menu.add(0, v.getId(), 0, context.getString(R.string.label_edit))
                        .setOnMenuItemClickListener(item -> onEditMenuItemFallback(this, comment, item));

            }
        }

        /**
         * Returning false leaves the menu click unconsumed, so the menu's normal handling still
         * runs; deleteComment returns true and consumes it.
         */
        private boolean editComment(Comment comment) {
            commentListener.onCommentEdit(comment);
            return false;
        }

        private boolean editFromMenu(Comment comment, MenuItem item) {
            return editComment(comment);
        }

        private boolean editFromMenuFallback(Comment comment, MenuItem item) {
            return editComment(comment);
        }

        private boolean deleteComment(Comment comment) {
            commentListener.onCommentDelete(comment);
            return true;
        }

        private boolean deleteFromMenu(Comment comment, MenuItem item) {
            return deleteComment(comment);
        }

        private boolean deleteFromMenuFallback(Comment comment, MenuItem item) {
            return deleteComment(comment);
        }

        private void onVoteClicked(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            commentListener.onCommentVote(comments.get(getAdapterPosition()));
        }

        /**
         * Static bridge from the click lambda; the try/finally makes the closing call run even if
         * onVoteClicked throws.
         */
        private static void onVoteButtonClick(CommentViewHolder commentViewHolder, View view) {
            a.g(view);
            try {
                commentViewHolder.onVoteClicked(view);
            } finally {
                a.h();
            }
        }

        /**
         * The four menu bridges differ only in the path they call; each returns that path's
         * result, true for delete and false for edit.
         */
        private static boolean onDeleteMenuItem(CommentViewHolder commentViewHolder, Comment comment, MenuItem menuItem) {
            a.p(menuItem);
            try {
                return commentViewHolder.deleteFromMenu(comment, menuItem);
            } finally {
                a.q();
            }
        }

        private static boolean onEditMenuItem(CommentViewHolder commentViewHolder, Comment comment, MenuItem menuItem) {
            a.p(menuItem);
            try {
                return commentViewHolder.editFromMenu(comment, menuItem);
            } finally {
                a.q();
            }
        }

        private static boolean onDeleteMenuItemFallback(CommentViewHolder commentViewHolder, Comment comment, MenuItem menuItem) {
            a.p(menuItem);
            try {
                return commentViewHolder.deleteFromMenuFallback(comment, menuItem);
            } finally {
                a.q();
            }
        }

        private static boolean onEditMenuItemFallback(CommentViewHolder commentViewHolder, Comment comment, MenuItem menuItem) {
            a.p(menuItem);
            try {
                return commentViewHolder.editFromMenuFallback(comment, menuItem);
            } finally {
                a.q();
            }
        }
    }

    private static void onVoteClick(CommentAdapter commentAdapter, CommentAdapter.CommentViewHolder commentViewHolder, Comment comment, View view) {
        a.g(view);
        try {
            commentAdapter.requestVote(commentViewHolder, comment, view);
        } finally {
            a.h();
        }
    }

    /**
     * Sends the comment's current rate rather than a new one; applyVoteResult then takes the new
     * count and rate from the reply.
     */
    private void requestVote(CommentAdapter.CommentViewHolder commentViewHolder, Comment comment, View view) {
        DashboardApi.getInstance().
                updateRate(
                        commentViewHolder.rootView.getContext(),
                        commentViewHolder.currentUser.userId,
                        comment.id,
                        FeedItemType.dashboard_post_comment,
                        comment.currentUserRate,
                        jsonObject -> onVoteResponse(commentViewHolder, comment, jsonObject));
    }

    private void onVoteResponse(CommentViewHolder commentViewHolder, Comment comment, JSONObject jsonObject) {
        applyVoteResult(commentViewHolder, comment, jsonObject);
    }

    @SneakyThrows
    private void applyVoteResult(CommentViewHolder commentViewHolder, Comment comment, JSONObject object) {
        if (object.has("no_of_votes"))
            comment.noOfVotes = object.getInt("no_of_votes");
        comment.currentUserRate = object.has("current_user_rate") ? object.getInt("current_user_rate") : 0;
        commentViewHolder.voteButton.setText(String.format("%s", comment.noOfVotes));
        Drawable d = ResourcesCompat.getDrawable(commentViewHolder.rootView.getResources(),
                comment.currentUserRate == 0 ?
                        R.drawable.ic_vote :
                        R.drawable.ic_vote_active, null);

        commentViewHolder.voteButton.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
    }
}
