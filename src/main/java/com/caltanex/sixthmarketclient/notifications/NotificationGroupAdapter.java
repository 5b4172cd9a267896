/*
 * Renders group notifications from a paged list, one row per Notification, and uses DIFF_CALLBACK
 * to let the paging library work out changes. Each bind looks up a string resource named after the
 * notification's localize code, fills in the member and group name placeholders, and shows the
 * date and read border. Interactive rows also get accept and reject buttons. Row taps, button taps
 * and the long-press menu all report the holder's current adapter position to the
 * GroupNotificationListener passed in at construction. The adapter never changes the data itself.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import com.caltanex.common.models.w.Notification;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.IconGlyphs;
import app.dialog.LocaleUtils;
import app.core.util.callbacks.GroupNotificationListener;

public class NotificationGroupAdapter extends PagedListAdapter<Notification, NotificationGroupAdapter.GroupViewHolder> {

    private final GroupNotificationListener listener;
    /**
     * These ids serve as case labels in onMenuItemClick, so they must stay final with constant
     * initializers.
     */
    private final int deleteMenuId = 30;
    private final int markReadMenuId = 40;

    NotificationGroupAdapter(GroupNotificationListener listener) {
        super(Notification.DIFF_CALLBACK);
        this.listener = listener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification_group, parent, false);
        return new GroupViewHolder(view);
    }

    private void acceptGroup(int index, View sourceView) {
        // Only the position is forwarded. The listener has to resolve which notification it refers
        // to.
        listener.onAcceptGroup(index);
    }

    private void rejectGroup(int index, View sourceView) {
        listener.onRejectGroup(index);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        Notification notification = getItem(position);

        // Interactive notifications that were already read are collapsed out of the list.
        boolean isDeleted = Boolean.TRUE.equals(notification.isRead) && notification.isInteractive;
        // Visibility and layout params are set on every bind, so a recycled holder that was hidden
        // is shown again.
        holder.itemView.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        // Hidden rows get 0 by 0 params and take no space. Visible rows get -1 (MATCH_PARENT)
        // width and -2 (WRAP_CONTENT) height.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(isDeleted ? 0 : -1, isDeleted? 0 : -2));
        String code = notification.messageLocalizeCode;
        // The resource name is the prefix plus the code with hyphens turned into underscores. For
        // example, code "x-y" looks up "notifications_group_x_y".
        String localizedName = UiHelper.getStringOrEmpty(holder.getContext(), String.format("%s%s", "notifications_group_", code.replace("-", "_")));
        // Null attribute values become empty strings, so no raw placeholder is left in the text.
        // The braces stop "{group_name}" from matching inside "{group_name_old}", so the order of
        // these replaces does not matter.
        String notificationText = localizedName.replace("{member_name}", notification.attributes.memberName == null ? "" : notification.attributes.memberName);
        notificationText = notificationText.replace("{group_name}", notification.attributes.groupName == null ? "" : notification.attributes.groupName);
        notificationText = notificationText.replace("{group_name_old}", notification.attributes.groupNameOld == null ? "" : notification.attributes.groupNameOld);
        notificationText = notificationText.replace("{group_name_new}", notification.attributes.groupNameNew == null ? "" : notification.attributes.groupNameNew);

        holder.dateText.setText(LocaleUtils.formatLocalizedDate(holder.rootView.getContext(), notification.createdAt, "EEE MMM dd\nHH:mm"));

        // The listeners read the holder's current adapter position on each tap. On rows that are
        // not interactive the buttons are hidden below, so any listeners left over from a recycled
        // row cannot be reached.
        if (notification.isInteractive) {
            holder.acceptButton.setOnClickListener(view -> acceptGroup(holder.getAdapterPosition(), view));
            holder.rejectButton.setOnClickListener( view -> rejectGroup(holder.getAdapterPosition(), view));
        }
        // When isRead is null the background is not touched and keeps whatever an earlier bind of
        // this recycled holder set. Unread rows get the border, and read rows clear it with 0.
        if (notification.isRead != null) {
            holder.socialLayout.setBackgroundResource(notification.isRead ? 0 : R.drawable.border_notification_read);
        }
        // Hiding the button layout also keeps the stale click listeners of non-interactive rows
        // out of reach.
        holder.buttonLayout.setVisibility(notification.isInteractive ? View.VISIBLE : View.GONE);

        holder.iconText.setText(String.format("%s", IconGlyphs.glyphLowerB));
        holder.messageText.setText(notificationText);
        holder.iconText.setVisibility(View.VISIBLE);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
        public View rootView;
        public TextView dateText;
        public TextView messageText;
        TextView iconText;
        ConstraintLayout socialLayout;
        LinearLayout buttonLayout;
        private final Button acceptButton;
        private final Button rejectButton;

        GroupViewHolder(View itemView) {
            super(itemView);

            rootView =itemView;
            dateText = itemView.findViewById(R.id.txtNotificationDate);
            messageText = itemView.findViewById(R.id.txtNotificationMessage);
            iconText = itemView.findViewById(R.id.txtIcon);
            // The glyph typeface is loaded once per holder, not on every bind.
            iconText.setTypeface(LocaleUtils.loadTypeface(itemView.getContext(), LocaleUtils.defaultPosition));
            socialLayout = itemView.findViewById(R.id.layoutNotificationSocial);
            this.buttonLayout = itemView.findViewById(R.id.layoutBtnInteractive);
            this.acceptButton = itemView.findViewById(R.id.btnAcceptGroup);
            this.rejectButton = itemView.findViewById(R.id.btnRejectGroup);
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);

        }

        public Context getContext() {
            return itemView.getContext();
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION while a row is being removed,
            // and that value is passed on unchanged here and from the menu.
            listener.onItemClicked(getAdapterPosition(), false);
        }

        @Override
        public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Both items use group 0 and order 0, so they appear in the order they are added.
            menu.add(0, deleteMenuId, 0, getContext().getString(R.string.label_delete)).setOnMenuItemClickListener(this);
            menu.add(0, markReadMenuId, 0, getContext().getString(R.string.label_mark_as_read)).setOnMenuItemClickListener(this);

        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case deleteMenuId:
                    listener.onDeleteRequested(getAdapterPosition());
                    break;
                case markReadMenuId:
                    listener.onMarkReadRequested(getAdapterPosition());
                    break;
            }
            // Returning false leaves the click unconsumed, so the menu's normal item handling
            // still runs afterwards.
            return false;
        }
    }
}
