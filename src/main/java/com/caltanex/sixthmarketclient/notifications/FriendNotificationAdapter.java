/*
 * Lists pending friend requests with name, avatar and accept and reject buttons. Both buttons send
 * respondFriendRequest for the session user, "1" to accept and "0" to reject. The reply's user_id
 * and friend_id go to the RefreshListener given at construction. Tapping the row opens the
 * requester's profile through the host context, which must implement
 * NotificationsFragmentInterface and is captured when rows are created. The caller's list is held
 * by reference, so changes the caller makes show after a notify call.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.c0.FriendRequest;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;

import app.dialog.SessionManager;
import app.dialog.listener.NotificationsFragmentInterface;
import app.dialog.listener.RefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendNotificationAdapter extends RecyclerView.Adapter<FriendNotificationAdapter.FriendViewHolder> {
    @NonNull
    private ArrayList<FriendRequest> friends;

    private NotificationsFragmentInterface listener;
    private RefreshListener actionListener;

    FriendNotificationAdapter(@NonNull ArrayList<FriendRequest> friendRequests, RefreshListener actionListener) {
        friends = friendRequests;
        this.actionListener = actionListener;
    }

    /**
     * Static wrappers get the adapter, the session profile and the request captured at bind time,
     * plus the tapped view for its context.
     */
    private static void onAcceptClick(FriendNotificationAdapter adapter, UserProfile profile, FriendRequest friend, View view) {
        d.d.a.c.a.g(view);
        try {
            adapter.acceptFriend(profile, friend, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void onRejectClick(FriendNotificationAdapter adapter, UserProfile profile, FriendRequest friend, View view) {
        d.d.a.c.a.g(view);
        try {
            adapter.rejectFriend(profile, friend, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * user_id and friend_id must be ints, and user_id is passed on as a String. A missing field is
     * logged and the listener isn't called.
     */
    private void onAcceptResponse(JSONObject jsonObject) {
        try {
            int userId = jsonObject.getInt("user_id");
            int friendId = jsonObject.getInt("friend_id");
            actionListener.onRequestAnswered(String.format("%s", userId), friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void acceptFriend(@NonNull UserProfile profile, @NonNull FriendRequest friendRequest, View view) {
        // The requester is named by friendRequest.friendId; the context comes from the tapped
        // button.
        CaltaNexApi.getInstance().respondFriendRequest(view.getContext(), profile.userId, friendRequest.friendId, "1", this::onAcceptResponse);
    }

    /**
     * Reports the reply exactly as onAcceptResponse does.
     */
    private void onRejectResponse(JSONObject jsonObject) {
        try {
            int userId = jsonObject.getInt("user_id");
            int friendId = jsonObject.getInt("friend_id");
            actionListener.onRequestAnswered(String.format("%s", userId), friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void rejectFriend(@NonNull UserProfile profile, @NonNull FriendRequest friendRequest, View view) {
        // Same request as acceptFriend, with answer "0".
        CaltaNexApi.getInstance().respondFriendRequest(view.getContext(), profile.userId, friendRequest.friendId, "0", this::onRejectResponse);
    }


    @Override
    public int getItemCount() {
        return this.friends.size();
    }

    @Override
    public long getItemId(int position) {
        // Position-based id, so ids move when rows are added or removed before this one.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        FriendRequest friend = friends.get(position);

        holder.messageText.setText(String.format("%s %s", friend.userInfo.firstName,
                friend.userInfo.lastName));
        // A null thumb first clears any pending Glide load on this recycled view, so an older
        // avatar can't land later; then the placeholder is shown.
        if (friend.userInfo.profileImageThumb != null) {
            // The placeholder shows until the image loads; centerCrop fills the avatar view.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_profile_pic).centerCrop();
            Glide.with(holder.rootView)
                    .load(friend.userInfo.profileImageThumb)
                    .apply(options).into(holder.avatarImage);
        } else {
            Glide.with(holder.rootView).clear(holder.avatarImage);
            holder.avatarImage.setImageResource(R.drawable.placeholder_profile_pic);
        }

        // Read on each bind and captured in both click handlers. The handlers are replaced on
        // every bind, so a recycled row answers for its current request.
        UserProfile profile = SessionManager.getProfile(holder.rootView.getContext());
        holder.acceptButton.setOnClickListener(view -> onAcceptClick(FriendNotificationAdapter.this, profile, friend, view));
        holder.rejectButton.setOnClickListener(view -> onRejectClick(FriendNotificationAdapter.this, profile, friend, view));
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The host context must implement NotificationsFragmentInterface or row creation throws;
        // listener stays null until then.
        if (!(parent.getContext() instanceof NotificationsFragmentInterface)) {
            throw new RuntimeException(parent.getContext().toString() + " must implement NotificationsFragmentInterface");
        }
        listener = (NotificationsFragmentInterface)parent.getContext();

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notification_friend, parent, false);
        return new FriendViewHolder(view);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView messageText;
        private ImageView avatarImage;

        public Button acceptButton;
        public Button rejectButton;

        FriendViewHolder(View view) {
            super(view);
            rootView = view;
            messageText = view.findViewById(R.id.txtNotificationMessage);
            avatarImage = view.findViewById(R.id.imgNotificationFriend);
            acceptButton = view.findViewById(R.id.btnAcceptFriend);
            rejectButton = view.findViewById(R.id.btnRejectFriend);

            // The whole row opens the profile; the buttons have their own handlers.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            d.d.a.c.a.g(view);
            try {
                int position = getAdapterPosition();
                // Clicks during removal or relayout report NO_POSITION and are ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                FriendRequest friendRequest = friends.get(position);
                listener.openFriendProfile(friendRequest.friendId);
            } finally {
                d.d.a.c.a.h();
            }
        }
    }
}
