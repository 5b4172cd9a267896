/*
 * Binds one social post card and routes taps on its parts to abstract hooks that a concrete
 * subclass supplies. The constructor looks up the child views once and limits the description to
 * three ellipsized lines. It attaches listeners only to the views the layout actually contains, so
 * layouts missing some views still work. Each tap passes through a static wrapper, then a private
 * on…Click method, then an abstract on…Requested hook. bindPost is called for each post to set the
 * owner menu, the comment controls and the tagged-friends line.
 */
package com.caltanex.sixthmarketclient.social;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.Post;
import com.caltanex.common.models.profile2.BasicProfile;
import com.caltanex.sixthmarketclient.R;

import d.d.a.c.a;

public abstract class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final Context context;
    private final View itemView;
    /**
     * These lookups return null when the inflated layout lacks the id, which is why every use in
     * the constructor is null-checked.
     */
    ImageView avatarImage;
    TextView nameText;
    TextView dateText;
    Button voteButton;
    Button shareButton;
    Button commentButton;
    TextView descriptionText;
    TextView votesCountText;
    TextView commentsCountText;
    ConstraintLayout headerLayout;
    TextView taggedFriendsText;

    public PostViewHolder(@NonNull View itemView) {
        super(itemView);

        this.itemView = itemView;
        context = itemView.getContext();

        voteButton = itemView.findViewById(R.id.btnPostVote);
        shareButton = itemView.findViewById(R.id.btnPostShare);
        commentButton = itemView.findViewById(R.id.btnPostComment);
        taggedFriendsText = itemView.findViewById(R.id.txtTaggedFriends);

        headerLayout = itemView.findViewById(R.id.layoutPostHeader);
        votesCountText = itemView.findViewById(R.id.txtPostVotesCount);
        commentsCountText = itemView.findViewById(R.id.txtPostCommentsCount);
        descriptionText = itemView.findViewById(R.id.txtPostDescription);
        nameText = itemView.findViewById(R.id.txtPostName);
        dateText = itemView.findViewById(R.id.txtPostDate);
        avatarImage = itemView.findViewById(R.id.imgPostAvatar);


        if (descriptionText != null) {
            descriptionText.setEllipsize(TextUtils.TruncateAt.END);
            descriptionText.setMaxLines(3);
        }


        // Each lambda captures this holder and hands it to a static wrapper, so one wrapper shape
        // serves every clickable view.
        if (headerLayout != null)
            headerLayout.setOnClickListener(view ->
                    headerClick(this, view));

        if (avatarImage != null)
            avatarImage.setOnClickListener(view ->
                    avatarClick(this, view));

        if (voteButton != null)
            voteButton.setOnClickListener(view ->
                voteClick(this, view));

        if (commentButton != null)
            commentButton.setOnClickListener(view ->
                commentClick(this, view));

        if (shareButton != null)
            shareButton.setOnClickListener(view ->
                shareClick(this, view));

        if (votesCountText != null)
            votesCountText.setOnClickListener(view ->
                votesClick(this, view));

        // This lookup is not null-checked, so any layout used with this holder must contain
        // R.id.cv. Its clicks go to onClick, which this abstract class takes on through
        // View.OnClickListener but leaves to subclasses.
        itemView.findViewById(R.id.cv).setOnClickListener(this);
    }

    /**
     * Runs on every bind and rebind, so each branch writes all tag labels, with values or with
     * empty text, to keep a recycled holder from showing the previous post's tags. The label and
     * menu views are looked up afresh on each call.
     */
    public void bindPost(Post post, UserProfile profile) {

        TextView labelWith = itemView.findViewById(R.id.labelWith);
        TextView labelAnd = itemView.findViewById(R.id.labelAnd);
        TextView labelMore = itemView.findViewById(R.id.labelMore);
        ImageButton btnMenu = itemView.findViewById(R.id.btnMenu);
        // A post is the viewer's own when its author id equals the profile's userId parsed as an
        // int, e.g. "42" against author id 42. A post without userInfo is never own, and a
        // non-numeric userId makes parseInt throw NumberFormatException.
        boolean isOwnPost = post.userInfo != null && Integer.parseInt(profile.userId) == post.userInfo.id;

        if (btnMenu != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the header does not shift
            // between own posts and other posts.
            btnMenu.setVisibility(isOwnPost ? View.VISIBLE : View.INVISIBLE);
            btnMenu.setOnClickListener(view -> menuClick(PostViewHolder.this, btnMenu, view));
        }

        // Posts whose author is marked read-only hide both the comment button and the comment
        // count, and GONE removes their space.
        boolean isSocial = (post.userInfo != null && post.userInfo.isReadonly);

        if (commentButton != null)
            commentButton.setVisibility(isSocial ? View.GONE : View.VISIBLE);

        if (commentsCountText != null)
            commentsCountText.setVisibility(isSocial ? View.GONE : View.VISIBLE);

        // A null list clears whichever labels exist. An empty list clears them without null
        // checks. A non-empty list names only the first tagged friend.
        if (post.taggedFriendsInfo != null) {
            if (post.taggedFriendsInfo.size() > 0) {
                BasicProfile info = post.taggedFriendsInfo.get(0);
                // With three tagged friends, the first is named and labelMore is formatted with 3
                // - 1 = 2. With one, the and/more labels are hidden and blanked.
                boolean hasMoreTags = post.taggedFriendsInfo.size() > 1;
                labelAnd.setVisibility(hasMoreTags ? View.VISIBLE : View.GONE);
                labelMore.setVisibility(hasMoreTags ? View.VISIBLE : View.GONE);
                labelWith.setText(context.getString(R.string.label_tag_with));

                if (hasMoreTags) {
                    labelAnd.setText(context.getString(R.string.label_and));
                    labelMore.setText(String.format(context.getString(R.string.label_tag_and_more), post.taggedFriendsInfo.size() - 1));
                } else {
                    labelAnd.setText("");
                    labelMore.setText("");
                }
                // String.format turns a null first or last name into the text "null".
                taggedFriendsText.setText(String.format("%s %s", info.firstName, info.lastName));

            } else {
                labelAnd.setText("");
                labelMore.setText("");
                labelWith.setText("");
                taggedFriendsText.setText("");
            }
        } else {
            if (labelAnd != null) labelAnd.setText("");
            if (labelMore != null) labelMore.setText("");
            if (labelWith != null) labelWith.setText("");
            if (taggedFriendsText != null) taggedFriendsText.setText("");
        }
    }

    /**
     * These private handlers ignore the view and forward to the abstract hooks; header and avatar
     * taps both lead to onHeaderRequested.
     */
    private void onHeaderClick(View v) {
        onHeaderRequested();
    }

    private void onAvatarClick(View v) {
        onHeaderRequested();
    }

    private void onVoteClick(View v) {
        onVoteRequested();
    }

    private void onCommentClick(View v) {
        onCommentRequested();
    }

    private void onShareClick(View v) {
        onShareRequested();
    }

    private void onVotesCountClick(View v) {
        onVotesRequested();
    }

    public abstract void onHeaderRequested();

    public abstract void onVoteRequested();

    public abstract void onCommentRequested();

    public abstract void onShareRequested();

    public abstract void onVotesRequested();


    // The static click handlers below wrap each click in the tracing callbacks.
    private static void menuClick(PostViewHolder holder, ImageButton button, View v) {
        // a.g receives the tapped view before the menu opens, and a.h sits in finally so it runs
        // even when showing the menu throws.
        a.g(v);
        try {
            holder.showPostMenu(button, v);
        } finally {
            a.h();
        }
    }

    /**
     * The popup anchors to btnMenu. Delete is added with item id 1000 and edit with 1001, both at
     * order 0, so they keep insertion order and onPostMenuItem must tell them apart by getItemId.
     */
    private void showPostMenu(ImageButton btnMenu, View anchor) {
        PopupMenu popUp = new PopupMenu(context, btnMenu);
        popUp.getMenu().add(0, 1000, 0, context.getString(R.string.label_delete));
        popUp.getMenu().add(0, 1001, 0, context.getString(R.string.label_edit));
        popUp.setOnMenuItemClickListener(this::onPostMenuItem);
        popUp.show();
    }

    /**
     * Receives the chosen popup item; its boolean is what the popup's listener returns, with true
     * reporting the click as handled.
     */
    public abstract boolean onPostMenuItem(MenuItem item);

    /**
     * The same bracket as menuClick applies to every other tap: a.g(v), then the holder's private
     * handler, then a.h() in finally.
     */
    private static void headerClick(PostViewHolder holder, View v) {
        a.g(v);
        try {
            holder.onHeaderClick(v);
        } finally {
            a.h();
        }
    }

    private static void avatarClick(PostViewHolder holder, View v) {
        a.g(v);
        try {
            holder.onAvatarClick(v);
        } finally {
            a.h();
        }
    }

    private static void voteClick(PostViewHolder holder, View v) {
        a.g(v);
        try {
            holder.onVoteClick(v);
        } finally {
            a.h();
        }
    }

    private static void commentClick(PostViewHolder holder, View v) {
        a.g(v);
        try {
            holder.onCommentClick(v);
        } finally {
            a.h();
        }
    }

    private static void shareClick(PostViewHolder holder, View v) {
        a.g(v);
        try {
            holder.onShareClick(v);
        } finally {
            a.h();
        }
    }

    /**
     * Taps on the vote count reach onVotesRequested, while taps on the vote button reach
     * onVoteRequested.
     */
    private static void votesClick(PostViewHolder holder, View v) {
        a.g(v);
        try {
            holder.onVotesCountClick(v);
        } finally {
            a.h();
        }
    }

}
