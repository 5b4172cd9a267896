/*
 * Shows a list of tagged users as rows with a name and a remove button. Remove taps pass that
 * row's user to the FriendSearchHandler without changing the list itself, so the caller owns the
 * list and any refresh after a removal.
 */
package com.caltanex.sixthmarketclient.groups.detail.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.w.User;
import com.caltanex.sixthmarketclient.R;

import app.listeners.FriendSearchHandler;

import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {

    /**
     * Held by reference, so changes made to the list elsewhere show only after the caller notifies
     * this adapter.
     */
    private List<User> tags;
    private FriendSearchHandler listener;

    public TagListAdapter(List<User> tags, FriendSearchHandler listener) {
        this.tags = tags;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tag, parent, false);
        return new TagViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        // The click listener is set again on every bind, so a recycled holder reports the user it
        // currently shows, not one bound earlier.
        final User user = tags.get(position);

        // Set up del tag
        holder.removeButton.setOnClickListener(v -> removeTag(user, v));
        holder.nameView.setText(String.format("%s %s", user.firstName, user.lastName));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Only forwards the user; the row stays until the handler updates the list.
     */
    private void removeTag(User user, View v) {
        listener.onRemoveRequested(user);
    }

    // Classe ViewHolder
    public class TagViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        ImageButton removeButton;
        TextView nameView;

        TagViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // collega gli elementi grafici
            removeButton = itemView.findViewById(R.id.btnTagRemove);
            nameView = itemView.findViewById(R.id.txtTagName);
        }
    }
}
