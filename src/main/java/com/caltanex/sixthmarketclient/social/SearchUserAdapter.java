/*
 * Shows user search hits as name-and-avatar rows and either collects tapped hits into a selection
 * or hands a tapped hit straight to the host. The host context must implement SearchUserInterface,
 * which the constructor checks. In multiple-selection mode a tap flips the hit's source.id in
 * selectedIds and redraws, and selected rows get an orange border; in single mode the tap calls
 * onFriendSelected. setUsers refills the list the ArrayAdapter was built on, and getSelectedIds
 * reports the picked ids.
 */
package com.caltanex.sixthmarketclient.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.ScoredHit;
import com.caltanex.sixthmarketclient.R;

import d.d.a.c.a;
import app.dialog.SessionManager;
import app.core.common.callbacks.SearchUserInterface;

import java.util.ArrayList;

public class SearchUserAdapter extends ArrayAdapter<ScoredHit> {
    private Context context;
    private boolean multipleSelection;
    /**
     * The same list handed to ArrayAdapter, so setUsers must change it in place for the adapter to
     * see new rows.
     */
    private ArrayList<ScoredHit> users;
    /**
     * Holds user ids, not positions, so a selection still matches after setUsers replaces the
     * rows.
     */
    private ArrayList<Integer> selectedIds;
    private final UserProfile currentUser;

    private SearchUserInterface listener;

    SearchUserAdapter(Context context, ArrayList<ScoredHit> users, boolean multipleSelection) {
        super(context, 0, users);
        this.users = users;
        this.context = context;
        this.multipleSelection = multipleSelection;
        this.currentUser = SessionManager.getProfile(context);

        selectedIds = new ArrayList<>();

        if (context instanceof SearchUserInterface) {
            listener = (SearchUserInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement SearchUserInterface");
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_friends, parent, false);
        }

        ScoredHit user = users.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.imgFriendAvatar);
        TextView name = (TextView) convertView.findViewById(R.id.txtFriendName);

        View rv = convertView.findViewById(R.id.cvLayout);
        // Resource 0 removes the border; this matters because convertView may come from a row that
        // was selected.
        rv.setBackgroundResource(selectedIds.contains(user.source.id) ?
                        R.drawable.border_orange : 0);

        name.setText(String.format("%s %s", user.source.firstname, user.source.lastname));

        // The listener is set on every bind so a reused view acts on its current position, not the
        // one it was first bound to.
        convertView.setOnClickListener(view -> onItemClick(this, position, view));

        RequestBuilder<Drawable> requestBuilder;
        RequestOptions options;

        // A null or empty image name falls back to the placeholder. Otherwise the URL is built
        // from the user id and the file name.
        if (user.source.profileImg == null || user.source.profileImg.isEmpty()) {
            requestBuilder = Glide.with(context).load(R.drawable.placeholder_profile_pic);
            options = new RequestOptions();
        } else {
            requestBuilder = Glide
                    .with(context)
                    .load(String.format("https://media-cdn.example/uploads/users/media/thumb/%s/%s", user.source.id, user.source.profileImg));

            options = new RequestOptions();
        }

        requestBuilder.apply(options.centerCrop()).into(avatar);

        return convertView;
    }

    private static void onItemClick(SearchUserAdapter searchUserAdapter, int position, View view) {
        a.g(view);
        try {
            searchUserAdapter.handleItemClick(position, view);
        } finally {
            a.h();
        }
    }

    private void handleItemClick(int position, View view) {
        toggleSelection(position);
    }

    private void toggleSelection(int position) {
        ScoredHit user = users.get(position);

        if(multipleSelection) {
            if(selectedIds.contains(user.source.id)) {
                // indexOf followed by remove(int) drops the first entry equal to the id.
                selectedIds.remove(selectedIds.indexOf(user.source.id));
            } else {
                selectedIds.add(user.source.id);
            }

            // Redraws so every border follows the new selection.
            notifyDataSetChanged();
        } else {
            listener.onFriendSelected(user);
        }
    }

    /**
     * Example: picking ids 4 and 9 returns [4, 9, own id], with the own id parsed from the session
     * profile; picking only 4 returns [4].
     */
    ArrayList<Integer> getSelectedIds() {
        // With more than one user selected, the current user is added as well
        if (selectedIds.size() > 1) {
            selectedIds.add(Integer.parseInt(currentUser.userId));
        }
        return selectedIds;
    }

    void setUsers(ArrayList<ScoredHit> users) {
        // Clearing and refilling instead of reassigning keeps the list ArrayAdapter reads from the
        // same one this adapter uses.
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }
}
