/*
 * Shows the editor's tagged friends in a RecyclerView, each as a row with a name and a remove
 * button. The list is the same object the editor holds, so getItemCount reads its live size. A
 * remove tap goes to the listener's onMemberRemoved, which edits that list and sends the matching
 * change notice.
 */
package com.caltanex.sixthmarketclient.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.Friend;
import com.caltanex.sixthmarketclient.R;

import app.dialog.ui.tagging.MemberSelectListener;

import java.util.List;

class TagFriendsAdapter extends RecyclerView.Adapter<TagFriendsAdapter.TagViewHolder> {
    private List<Friend> friends;
    private MemberSelectListener listener;

    /**
     * Holds the row's child views, found once at creation so that binding does not search the
     * layout again.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        ImageButton removeButton;
        TextView nameText;

        TagViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            removeButton = itemView.findViewById(R.id.btnTagRemove);
            nameText = itemView.findViewById(R.id.txtTagName);
        }
    }

    TagFriendsAdapter(List<Friend> friends, TaggableEditText listener) {
        this.friends = friends;
        this.listener = listener;
    }

    // Removes the tag, wrapped in click tracing.
    private static void onRemoveClick(TagFriendsAdapter adapter, Friend friend, View v) {
        d.d.a.c.a.g(v);
        try {
            adapter.removeFriend(friend, v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void removeFriend(Friend friend, View v) {
        this.listener.onMemberRemoved(friend);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        Friend friend = friends.get(position);
        // The handler captures the friend, not the position, so a tap removes the friend most
        // recently bound to this row.
        holder.removeButton.setOnClickListener(v -> TagFriendsAdapter.onRemoveClick(this, friend, v));
        // A null first or last name shows as the word null, since String.format prints it that
        // way.
        holder.nameText.setText(String.format("%s %s", friend.firstName, friend.lastName));
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }
}
