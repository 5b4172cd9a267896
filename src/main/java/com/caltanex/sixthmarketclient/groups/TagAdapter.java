package com.caltanex.sixthmarketclient.groups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.BasicUserInfo;
import com.caltanex.sixthmarketclient.R;

import app.listeners.MemberSelectListener;

import java.util.ArrayList;

/**
 * Simple recycler view adapter to handle the tagged members.
 */

class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    /**
     * Assigned from the row's context each time a holder is built. It stays null until the first
     * row exists, and every holder writes this same field.
     */
    private MemberSelectListener tagListener;
    private ArrayList<BasicUserInfo> tags;

    TagAdapter(ArrayList<BasicUserInfo> users) {
        this.tags = users;
    }

    /**
     * The tag is not taken out of tags here. The listener receives the user and owns the removal.
     */
    private void removeTag(BasicUserInfo user, View view) {
        tagListener.onMemberRemoved(user);
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class TagViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        ImageButton removeButton;
        TextView nameText;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        TagViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            rootView = itemView;
            removeButton = (ImageButton) itemView.findViewById(R.id.btnTagRemove);
            nameText = (TextView) itemView.findViewById(R.id.txtTagName);
            // The context hosting the list must implement MemberSelectListener; otherwise creating
            // the first row throws.
            if (itemView.getContext() instanceof MemberSelectListener) {
                tagListener = (MemberSelectListener) itemView.getContext();
            } else {
                throw new RuntimeException(itemView.getContext().toString()
                        + " must implement TagMemberInterface");
            }
        }
    }

    @Override
    public void onBindViewHolder(TagViewHolder viewHolder, int position) {
        final BasicUserInfo user = tags.get(position);
        // The click handler captures this row's user, so it is reassigned on every bind to follow
        // recycled holders.
        viewHolder.removeButton.setOnClickListener(view -> removeTag(user, view));
        viewHolder.nameText.setText(String.format("%s %s", user.firstName, user.lastName));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tagView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tag, parent, false);
        return new TagViewHolder(tagView);
    }

}
