/*
 * Lists friend search results as compact rows showing the full name and a round avatar, and hands
 * the tapped friend to the owning TaggableEditText. That editor is both where the adapter's
 * Context comes from and its MemberSelectListener. A tap therefore ends in the editor's
 * onMemberSelected, which tags the friend according to the editor's current mode.
 */
package com.caltanex.sixthmarketclient.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.Friend;
import com.caltanex.sixthmarketclient.R;

import app.dialog.ui.tagging.MemberSelectListener;

import java.util.List;

public class FriendCompactAdapter extends ArrayAdapter<Friend> {
    private List<Friend> friends;
    private MemberSelectListener listener;

    FriendCompactAdapter(
        TaggableEditText listener,
        List<Friend> friends
    ) {
        super(listener.getContext(), 0, friends);
        this.friends = friends;
        this.listener = listener;
    }

    // Selects the friend, wrapped in click tracing.
    private static void onItemClick(FriendCompactAdapter adapter, Friend friend, View v) {
        d.d.a.c.a.g(v);
        try {
            adapter.selectFriend(friend, v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void selectFriend(Friend friend, View v) {
        this.listener.onMemberSelected(friend);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Friend item = friends.get(position);
        if(view == null ) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.list_item_friend_compact, parent, false);
        }
        TextView txtName = view.findViewById(R.id.txtFriendName);
        ImageView imageAvatar = view.findViewById(R.id.imgFriendAvatar);
        txtName.setText(String.format("%s %s", item.firstName, item.lastName));
        // Glide loads the thumbnail asynchronously, crops it to a circle and shows
        // placeholder_circle until the image arrives.
        Glide.with(getContext())
            .load(item.profileImageThumb)
            .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
            .into(imageAvatar);
        // The listener is set on every bind, not only on inflation. A reused row therefore always
        // selects the friend now at its position, not the one it showed before.
        view.setOnClickListener(v -> onItemClick(FriendCompactAdapter.this, item, v));
        return view;
    }
}
