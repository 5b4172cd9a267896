package com.caltanex.sixthmarketclient.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.w.User;
import com.caltanex.sixthmarketclient.R;

import app.listeners.FriendSearchHandler;

import java.util.List;

/**
 * Adapter for the compact friend list. Every row shows just the avatar and
 * the name; for the current user both are hidden.
 */
public class FriendAdapter extends ArrayAdapter<User> {


    /**
     * Compared against each row's userId through Integer.parseInt, so it must hold a decimal
     * integer, or NumberFormatException is thrown while a row is drawn.
     */
    private String currentUserId;
    private List<User> friends;
    private FriendSearchHandler listener;

    /**
     * Construct a FriendAdapter that will be accepting a list of candidate friends.
     * The FriendSearchHandler will receive the selected user.
     *
     * @param context          The context.
     * @param friends          The list of friends to display.
     * @param userId           The Id of the current user.
     * @param friendSearchHandler The implementation that will receive the selected user
     */
    public FriendAdapter(Context context, List<User> friends, String userId, FriendSearchHandler friendSearchHandler) {
        // Resource id 0 is passed because getView inflates its own row layout. The superclass
        // keeps the same friends list, so row count and items come from one list.
        super(context, 0, friends);
        this.friends = friends;
        this.currentUserId = userId;
        this.listener = friendSearchHandler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final User currentFriend = friends.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_friend_compact, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.txtFriendName);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgFriendAvatar);

        // First and last name are joined with one space. A null part prints as the text "null".
        textView.setText(String.format("%s %s", currentFriend.firstName, currentFriend.lastName));
        Glide
                .with(getContext())
                .load(currentFriend.profileImageThumb)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
                .into(imageView);

        // The current user's row stays in the list but shows no name or avatar, and gets no click
        // listener.
        if (currentFriend.userId == Integer.parseInt(currentUserId)){
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(view -> onFriendSelected(currentFriend, view));
        }

        return convertView;
    }

    private void onFriendSelected(User item, View view) {
        listener.onFriendSelected(item);
    }

}
