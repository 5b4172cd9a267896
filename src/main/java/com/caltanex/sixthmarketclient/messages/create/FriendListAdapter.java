/*
 * Binds LevelRanking entries to rows that show a name and a circular avatar, in one of two styles
 * chosen by the selected flag. The flag fixes both the row layout and whether the last name
 * appears. The holder receives taps on a row, but they trigger nothing.
 */
package com.caltanex.sixthmarketclient.messages.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.common.models.profile2.UserProfile2;
import com.caltanex.sixthmarketclient.R;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {

    private List<LevelRanking> friends;
    private final boolean selected;

    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public View view;
        private ImageView avatarView;

        FriendViewHolder(View v) {
            super(v);
            view = v;
            nameView = v.findViewById(R.id.txtFriendName);
            avatarView = v.findViewById(R.id.imgFriendAvatar);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * once the owner notifies the adapter. A null list shows zero rows.
     */
    public FriendListAdapter(List<LevelRanking> ranking, boolean selected) {
        this.friends = ranking;
        this.selected = selected;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = selected ? R.layout.list_item_friend_selected : R.layout.list_item_friend_compact;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        LevelRanking ranking = friends.get(position);
        UserProfile2 userInfo = ranking.userInfo;
        String first = userInfo.firstName;
        // In selected mode the last name is dropped, but the format still adds a space. For
        // example, first "A" and last "B" gives "A B" normally and "A " when selected.
        String last = selected ? "" : userInfo.lastName;
        holder.nameView.setText(String.format("%s %s", first, last));
        // The Glide request is tied to the row view, and loading into the same ImageView replaces
        // any earlier request when a holder is recycled.
        Glide.with(holder.view)
                .load(ranking.userInfo.profileImageThumb)
                .apply(new RequestOptions().circleCrop())
                .into(holder.avatarView);
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }
}
