/*
 * Shows user search hits as name-and-avatar rows and turns a tapped hit into a BasicUserInfo for
 * the add-member screen. getView binds each row and sets a click listener that goes through
 * onItemClick to selectUser, which copies the hit's id, names and picture name and hands the
 * result to the activity as its MemberSelectListener.
 */
package com.caltanex.sixthmarketclient.groups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.BasicUserInfo;
import com.caltanex.common.models.profile2.ScoredHit;
import com.caltanex.sixthmarketclient.R;

import app.listeners.MemberSelectListener;

/**
 * List of user search results of the add-member screen. Tapping a row passes that user to the
 * listener through onMemberAdded.
 */
public class FriendCompactAdapter extends ArrayAdapter<ScoredHit> {
    private final MemberSelectListener listener;

    /**
     * The activity doubles as the listener, so it must implement MemberSelectListener; getView
     * inflates rows itself, so no layout resource is passed.
     */
    public FriendCompactAdapter(GroupAddMemberActivity activity, ScoredHit[] users) {
        super(activity, 0, users);
        this.listener = activity;
    }

    // Adds the user, wrapped in click tracing.
    private static void onItemClick(FriendCompactAdapter adapter, ScoredHit user, View v) {
        d.d.a.c.a.g(v);
        // The finally block makes the closing call run even when selectUser throws.
        try {
            adapter.selectUser(user);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void selectUser(ScoredHit user) {
        BasicUserInfo member = new BasicUserInfo();
        member.userId = user.source.id;
        member.firstName = user.source.firstname;
        member.lastName = user.source.lastname;
        // This is the bare file name from the hit, not a full picture address.
        member.profileImageThumb = user.source.profileImg;
        this.listener.onMemberAdded(member);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ScoredHit item = getItem(position);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_friend_compact, parent, false);
        }
        TextView txtName = view.findViewById(R.id.txtFriendName);
        ImageView imageAvatar = view.findViewById(R.id.imgFriendAvatar);
        txtName.setText(String.format("%s %s", item.source.firstname, item.source.lastname));
        // profileImg is the file name only; the address is built as the user search list builds it.
        Glide.with(getContext())
            .load(item.source.profileImg == null ? null
                : String.format("https://media-cdn.example/uploads/users/media/thumb/%s/%s", item.source.id, item.source.profileImg))
            .apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle))
            .into(imageAvatar);
        // Set on every bind so a recycled row reports the hit it now shows, not an earlier one.
        view.setOnClickListener(v -> onItemClick(FriendCompactAdapter.this, item, v));
        return view;
    }
}
