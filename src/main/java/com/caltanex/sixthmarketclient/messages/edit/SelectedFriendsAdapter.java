/*
 * Shows a paged list of friend rankings as compact rows. Each row has the full name, a circular
 * thumbnail and a mark that appears when the friend is in a selection list handed over at
 * construction. The paging base supplies items, onCreateViewHolder inflates a row, and
 * onBindViewHolder passes the item to the holder's bind, which reads the shared selection list on
 * every bind. Row taps go back to the listener as adapter positions.
 */
package com.caltanex.sixthmarketclient.messages.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import app.listeners.FriendSelectionListener;

import java.util.List;

public final class SelectedFriendsAdapter extends PagedListAdapter<LevelRanking, SelectedFriendsAdapter.FriendViewHolder> {
    private final List<LevelRanking> selectedFriends;
    private final FriendSelectionListener clickListener;

    @SuppressWarnings("unchecked")
    public SelectedFriendsAdapter(List<? extends LevelRanking> selected, FriendSelectionListener mListener) {
        // The diff callback lets the paging base work out which rows changed between lists instead
        // of redrawing all of them.
        super(LevelRanking.DIFF_CALLBACK);
        this.clickListener = mListener;
        // The cast keeps the caller's list itself, not a copy, so friends added to it or removed
        // from it show or lose their mark on the next bind.
        this.selectedFriends = (List<LevelRanking>) selected;
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        final FriendViewHolder vh = holder;
        final LevelRanking friend = getItem(position);
        // A paged list may hand back null for a placeholder that is not loaded yet; such a row
        // keeps whatever it showed before.
        if (friend != null) {
            vh.bind(friend);
        }

    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_friend_compact, parent, false);

        return new FriendViewHolder(view);
    }


    /**
     * An inner class, so bind and onClick can reach the adapter's selection list and listener.
     */
    public final class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FriendViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        public final void bind(LevelRanking friend) {
            final TextView name = itemView.findViewById(ViewIds.friendName);
            // For first name X and last name Y this gives "X Y"; a null part prints as the word
            // null.
            final String readStr = String.format("%s %s", friend.userInfo.firstName, friend.userInfo.lastName);
            name.setText(readStr);
            final ImageView selected = itemView.findViewById(ViewIds.selectedIcon);
            // Membership uses the list's contains and so depends on LevelRanking's equality;
            // unmarked rows use GONE so the icon takes no space.
            selected.setVisibility(selectedFriends.contains(friend) ? View.VISIBLE : View.GONE);
            final ImageView defaultImage = itemView.findViewById(ViewIds.friendImage);
            final RequestOptions options = new RequestOptions().circleCrop();
            Glide.with(itemView.getContext()).load(friend.userInfo.profileImageThumb)
                    .apply(options)
                    .error(R.drawable.placeholder_circle)
                    .into(defaultImage);
        }

        @Override
        public void onClick(View v) {
            // When the holder has no current position, for example right after its item was
            // removed, the listener receives RecyclerView.NO_POSITION.
            clickListener.onFriendClick(this.getAdapterPosition());
        }

    }

}
