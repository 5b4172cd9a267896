/*
 * Base holder for post cards: it wires every tap target once in the constructor to abstract hooks
 * that a subclass implements, and binds the header parts common to all posts. bind works out from
 * the current user's id and role whether the header menu shows and which entries it gets, then
 * fills the tagged-friends line. The popup menu's item ids are the ones the subclass's
 * onPostMenuItemClicked switches on.
 */
package com.caltanex.sixthmarketclient.groups;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.SuperAdminInfo;
import com.caltanex.common.models.w.TaggedFriend;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.PostShareBinding;

import app.dialog.UserRole;

/**
 * The binding is package-visible so the subclass can fill the remaining views.
 */
public abstract class GroupPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final PostShareBinding binding;
    private final Context context;

    GroupPostViewHolder(final PostShareBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = binding.getRoot().getContext();
        // LinkMovementMethod lets links in the description be tapped, while taps elsewhere on the
        // description open the post.
        binding.postDescription.setMovementMethod(LinkMovementMethod.getInstance());
        binding.postDescription.setOnClickListener(this::onDescriptionClicked);
        binding.postHeader.headerView.setOnClickListener(this::onHeaderClicked);
        binding.postHeader.avatarImage.setOnClickListener(this::onAvatarClicked);
        binding.socialButtons.rateButton.setOnClickListener(this::onRateClicked);
        binding.socialButtons.commentButton.setOnClickListener(this::onCommentClicked);
        // INVISIBLE rather than GONE, so the button still takes up its space in the row.
        binding.socialButtons.extraButton.setVisibility(View.INVISIBLE);
        binding.socialButtons.votesText.setOnClickListener(this::onShareClicked);
        // Card taps go to onClick, which this abstract class leaves for a concrete subclass to
        // supply.
        binding.cardView.setOnClickListener(this);


    }

    private void onHeaderClicked(final View v) {
        onProfileClicked();
    }


    private void onAvatarClicked(final View view) {
        onProfileClicked();
    }

    private void onRateClicked(final View view) {
        onRatePost();
    }

    private void onCommentClicked(final View view) {
        onOpenPost();
    }

    private void onShareClicked(final View view) {
        onSharePost();
    }

    private void showPopupMenu(final boolean isMine, final boolean isMyGroup, final View view) {
        // The menu is anchored to the header's menu anchor, not the tapped view. Edit (1001) is
        // added only when isMine and Delete (1000) only when isMyGroup; both use group 0 and order
        // 0.
        final PopupMenu popupMenu = new PopupMenu(context, binding.postHeader.menuAnchor);
        if (isMine)
            popupMenu.getMenu().add(0, 1001, 0, context.getString(R.string.label_edit));

        if (isMyGroup) {
            popupMenu.getMenu().add(0, 1000, 0, context.getString(R.string.label_delete));
        }

        popupMenu.setOnMenuItemClickListener(GroupPostViewHolder.this::onPostMenuItemClicked);
        popupMenu.show();
    }

    private void onDescriptionClicked(final View view) {
        onOpenPost();
    }

    public abstract void onRatePost();

    public abstract void onOpenPost();

    public abstract boolean onPostMenuItemClicked(final MenuItem item);

    public abstract void onProfileClicked();

    public abstract void onSharePost();

    void bind(final FeedPost post, final String currentUserId, final UserRole role, final SuperAdminInfo superAdminInfo) {
        // If currentUserId is null or not a number, userId stays Integer.MIN_VALUE, so the post
        // counts as the user's own only if its author id is that value.
        int userId = Integer.MIN_VALUE;

        try {
            userId = Integer.parseInt(currentUserId);

        } catch (final Exception ignored) {
        }

        final boolean isMyPost = post.user != null && userId == post.user.id;

        // The menu shows for the author, or for an admin or super admin when the author is not the
        // group's super admin. Example: user "42" as ROLE_ADMIN on a post by 7, with
        // superAdminInfo.userId "9", gives isMyPost false and showMenu true, so only Delete is
        // offered; on a post by 9 there is no menu.
        final boolean showMenu = isMyPost || post.user != null && (userId == post.user.id || (role.equals(UserRole.ROLE_ADMIN) || role.equals(UserRole.ROLE_SUPERADMIN)) && !superAdminInfo.userId.equals(post.user.id.toString()));

        binding.postHeader.menuAnchor.setVisibility(isMyPost || showMenu ? View.VISIBLE : View.INVISIBLE);


        // Set on every bind so the listener carries this post's flags, replacing the one left from
        // the holder's previous post.
        binding.postHeader.menuAnchor.setOnClickListener(v -> showPopupMenu(isMyPost, showMenu, v));

        // When the tagged list is null or empty, the tag texts are cleared.
        if (post.taggedFriendsInfo != null) {


            // Shows the first tagged friend by name; with more than one it adds "and" plus a count
            // of the rest, e.g. three tagged friends pass 2 to label_tag_and_more.
            if (post.taggedFriendsInfo.size() > 0) {
                final TaggedFriend taggedFriend = post.taggedFriendsInfo.get(0);
                final boolean moreThanOneFriendTagged = post.taggedFriendsInfo.size() > 1;
                binding.postHeader.andText.setVisibility(moreThanOneFriendTagged ? View.VISIBLE : View.GONE);
                binding.postHeader.andMoreText.setVisibility(moreThanOneFriendTagged ? View.VISIBLE : View.GONE);
                binding.postHeader.tagWithText.setText(context.getString(R.string.label_tag_with));
                if (moreThanOneFriendTagged) {
                    binding.postHeader.andText.setText(context.getString(R.string.label_and));
                    binding.postHeader.andMoreText.setText(String.format(context.getString(R.string.label_tag_and_more), post.taggedFriendsInfo.size() - 1));


                } else {
                    binding.postHeader.andText.setText("");
                    binding.postHeader.andMoreText.setText("");
                }
                binding.postHeader.taggedFriendText.setText(String.format("%s %s", taggedFriend.firstName, taggedFriend.lastName));

            } else {
                binding.postHeader.andText.setText("");
                binding.postHeader.andMoreText.setText("");
                binding.postHeader.tagWithText.setText("");
                binding.postHeader.taggedFriendText.setText("");

            }
        } else {
            binding.postHeader.andText.setText("");
            binding.postHeader.andMoreText.setText("");
            binding.postHeader.tagWithText.setText("");
            binding.postHeader.taggedFriendText.setText("");
        }
    }
}
