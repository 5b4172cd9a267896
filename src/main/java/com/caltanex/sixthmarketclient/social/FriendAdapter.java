/*
 * Shows an array of user profiles as rows with the full name and a center-cropped avatar loaded by
 * Glide. The array goes to ArrayAdapter, which supplies the row count, and is also kept in users,
 * which getView reads by position.
 */
package com.caltanex.sixthmarketclient.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.profile2.UserProfile2;
import com.caltanex.sixthmarketclient.R;

public class FriendAdapter extends ArrayAdapter<UserProfile2> {
    private UserProfile2[] users;

    public FriendAdapter(Context context, UserProfile2[] users) {
        // Resource 0 is passed because getView inflates list_item_friends itself.
        super(context, 0, users);
        this.users = users;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        UserProfile2 user = users[position];

        // A row is inflated only when no recycled view is given; a reused view gets its name and
        // image replaced.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.list_item_friends, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.txtFriendName);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.imgFriendAvatar);

        name.setText(String.format("%s %s", user.firstName, user.lastName));

        Glide
            .with(getContext())
            .load(user.profileImageThumb)
            .apply(new RequestOptions().centerCrop())
            .into(avatar);

        return convertView;
    }
}
