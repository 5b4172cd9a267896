/*
 * Shows group cards in a RecyclerView and lets each card open its group, send a join request or
 * cancel a pending one. The list is held by reference, not copied, so changes made to it by its
 * owner appear once this adapter is notified. The GroupActionListener comes from the context of
 * the row views: onCreateViewHolder requires it, and onBindViewHolder picks it up for rows it did
 * not create. Join and cancel go through the listener's updateJoinRequest, and only on success is
 * the card's requestPending flag flipped and its row rebound. The bind step then reads role and
 * that flag to choose the button's label, style and action.
 */
package com.caltanex.sixthmarketclient.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.w.GroupCard;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import app.dialog.IconGlyphs;
import app.dialog.callbacks.ApiCallback;
import app.dialog.listener.GroupActionListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * View adapter to bind Group models.
 */

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    private final ArrayList<GroupCard> groups;
    /**
     * Null until a holder is created or bound here; open, join and cancel clicks all go through
     * it.
     */
    private GroupActionListener listener;

    GroupAdapter(ArrayList<GroupCard> clubs) {
        this.groups = clubs;
    }

    private void openGroup(GroupCard item) {
        listener.onGroupSelected(item);
    }

    /**
     * A join passes false and a cancel passes true; on error nothing is changed, so the button
     * keeps its current state.
     */
    private void sendJoinRequest(GroupCard group) {
        listener.updateJoinRequest(group.id, false, new ApiCallback() {
            @Override
            public void onError(String reason) {
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The flag changes only after the call succeeds; indexOf then finds the card's row
                // so it is rebound with the cancel button.
                group.requestPending = true;
                int index = groups.indexOf(group);
                notifyItemChanged(index);
            }
        });
    }

    private void cancelRequest(GroupCard group) {
        listener.updateJoinRequest(group.id, true, new ApiCallback() {
            @Override
            public void onError(String reason) {
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Rebinding with the flag cleared brings the join button back.
                group.requestPending = false;
                int index = groups.indexOf(group);
                notifyItemChanged(index);
            }
        });
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View container;
        /**
         * Set on every bind so a tap on the card opens the group now shown, not the one from
         * before the holder was recycled.
         */
        GroupCard group;

        ImageView avatar;
        TextView nameText;
        TextView membersText;
        TextView rateText;
        Button joinButton;

        GroupViewHolder(View itemView) {
            super(itemView);
            container = itemView;

            avatar = (ImageView) itemView.findViewById(R.id.imgClub);
            nameText = (TextView) itemView.findViewById(R.id.txtClubName);
            membersText = (TextView) itemView.findViewById(R.id.txtClubMembers);
            rateText = (TextView) itemView.findViewById(R.id.txtClubRate);
            joinButton = (Button) itemView.findViewById(R.id.buttonJoin);

            TextView iconMembers = (TextView) itemView.findViewById(R.id.iconClubMembers);
            TextView iconRate = (TextView) itemView.findViewById(R.id.iconClubRate);
            Context context = itemView.getContext();

            // Typeface and glyphs do not depend on the data, so they are set once per holder
            // instead of on each bind.
            iconMembers.setTypeface(AppUtils.loadTypeface(context, AppUtils.defaultPosition));
            iconRate.setTypeface(AppUtils.loadTypeface(context, AppUtils.defaultPosition));
            iconMembers.setText(String.format("%s", IconGlyphs.glyphA));
            iconRate.setText(String.format("%s", IconGlyphs.glyphLowerA));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onGroupSelected(group);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder viewHolder, int position) {
        // Strings, colors and the fallback listener all come from the row's own context.
        Context context = viewHolder.container.getContext();
        final GroupCard group = groups.get(position);
        // A page appended with swapAdapter keeps the rows made by the previous adapter, so this
        // adapter may bind rows it never created: it takes the listener from their context too.
        if (listener == null && context instanceof GroupActionListener) listener = (GroupActionListener) context;
        viewHolder.group = group;
        viewHolder.nameText.setText(group.name);
        viewHolder.rateText.setText(group.rate);
        viewHolder.membersText.setText(group.numOfMembers);

        // Role is checked first, so a card with a role gets the go-to button even if
        // requestPending is set. Otherwise requestPending picks cancel over join; for example, a
        // null role and requestPending true give the clear-styled cancel button.
        if (group.role != null) {
            viewHolder.joinButton.setText(context.getString(R.string.label_club_go_to));
            viewHolder.joinButton.setBackgroundResource(R.drawable.button_rounded_accent);
            viewHolder.joinButton.setTextColor(context.getResources().getColor(R.color.colorPrimaryText));
            viewHolder.joinButton.setOnClickListener(view -> openGroup(group));
        } else if (group.requestPending) {
            viewHolder.joinButton.setText(context.getString(R.string.label_club_request_cancel));
            viewHolder.joinButton.setBackgroundResource(R.drawable.button_rounded_accent_clear);
            viewHolder.joinButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.joinButton.setOnClickListener(view -> cancelRequest(group));
        } else {
            viewHolder.joinButton.setText(context.getString(R.string.label_club_join));
            viewHolder.joinButton.setBackgroundResource(R.drawable.button_rounded_accent);
            viewHolder.joinButton.setTextColor(context.getResources().getColor(R.color.colorPrimaryText));
            viewHolder.joinButton.setOnClickListener(view -> sendJoinRequest(group));
        }

        // With no groupImages the placeholder resource itself is loaded, so it gets the same
        // circle crop.
        Glide.with(viewHolder.container)
                .load(group.groupImages != null ? group.groupImages.image460 : R.drawable.ic_groups_placeholder)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_groups_placeholder))
                .into(viewHolder.avatar);
    }

    @Override
    public GroupAdapter.GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View image_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group, parent, false);
        // Runs for every new holder and replaces the listener each time; a context without
        // GroupActionListener stops with a RuntimeException.
        if (parent.getContext() instanceof GroupActionListener) {
            listener = (GroupActionListener) parent.getContext();
        } else {
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement GroupAdapterInterface");
        }
        return new GroupViewHolder(image_view);
    }

}
