/*
 * Lists social notifications from an ArrayList owned by the caller, which the adapter reads live.
 * The context that inflates the rows must implement SocialNotificationListener. It is captured
 * when the first view holder is created and later receives navigation requests. Each bind chooses
 * the message text through formatMessage, an icon glyph keyed on the message field, and an unread
 * border. A tap opens the related profile or post, then, for unread rows, asks the API to mark the
 * item read. When the reply arrives, the flag is set and that row is redrawn.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.apilibrary.ApiClient;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.c0.GroupNotification;
import com.caltanex.sixthmarketclient.R;

import app.dialog.IconGlyphs;
import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import sxc.core.utils.listeners.SocialNotificationListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationSocialAdapter extends RecyclerView.Adapter<NotificationSocialAdapter.SocialViewHolder>{

    /**
     * The list is only referenced here, not copied. Changes made by its owner show up on the next
     * bind or count.
     */
    private final ArrayList<GroupNotification> notifications;
    private SocialNotificationListener listener;

    NotificationSocialAdapter(ArrayList<GroupNotification> notifications){
        this.notifications = notifications;
       }

    @NonNull
    @Override
    public SocialViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        // Inflation fails at once with a RuntimeException if the parent's context does not
        // implement the listener.
        if (!(parent.getContext() instanceof SocialNotificationListener)) {
            throw new RuntimeException(parent.getContext().toString() + " must implement NotificationAdapterInterface");
        }

        // The listener stays null until the first holder is created, which is why notifyListener
        // checks it.
        this.listener = (SocialNotificationListener) parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification_social, parent, false);
        return new SocialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SocialViewHolder holder, int position) {
        GroupNotification notification = notifications.get(position);

        holder.messageText.setText(formatMessage(notification, holder));
        // isRead 0 means unread and gets the border. Any other value clears the background.
        holder.socialLayout.setBackgroundResource(notification.isRead == 0 ? R.drawable.border_notification_read : 0);
        holder.dateText.setText(notification.createDate.format("EEE MMM dd\nHH:mm"));
        // Both "comment" and "COMMENT" get the comment glyph, and "post" picks its glyph by
        // messageType. Any other key, "ctagging" included, falls through to the default glyph.
        switch (notification.message) {
            case "friend":
            case "accepted_personal":
            case "accepted_professional":
                holder.iconText.setText(String.format("%s", IconGlyphs.glyphA));
                break;
            case "tagging":
                holder.iconText.setText(String.format("%s", IconGlyphs.glyphLowerV));
                break;
            case "comment":
            case "COMMENT":
                holder.iconText.setText(String.format("%s", IconGlyphs.glyphH));
                break;
            case "post":
                holder.iconText.setText(String.format("%s", "POST_AT_CLUB_WALL".equals(notification.messageType)? IconGlyphs.glyphLowerB : IconGlyphs.glyphLowerZ));
                break;
            case "rate":
                holder.iconText.setText(String.format("%s", IconGlyphs.glyphLowerU));
                break;
            default:
                holder.iconText.setText(String.format("%s", IconGlyphs.glyphLowerZ));
                break;
        }
        holder.iconText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String formatMessage(GroupNotification notification, SocialViewHolder holder) {
        // String.format prints a null first or last name as "null". For example, a null first name
        // with last name "X" gives "null X".
        String fullName = String.format("%s %s", notification.notificationFrom.firstName, notification.notificationFrom.lastName);

        // The raw message key is the fallback whenever no branch assigns text. For example, "rate"
        // with messageType "DASHBOARD_COMMENT_ON_COMMENTED" passes the outer test, matches neither
        // inner test, and keeps "rate".
        String message = notification.message;
        // Any exception, such as a null messageType or postInfo in a branch that dereferences it,
        // is caught, and the message that was set before it is returned.
        try {
            if (notification.message.equals("comment")) {
                if (notification.messageType.equals("DASHBOARD_COMMENT_ON_COMMENTED")) {
                    message = String.format(holder.context.getString(R.string.notify_has_commented_on_commented), fullName);
                } else {
                    message = String.format(holder.context.getString(R.string.notify_has_commented), fullName);
                }

            }
            else if (notification.message.equals("rate") && (!notification.messageType.equals("CLUB_RATE") && !notification.messageType.equals("CLUB_POST_RATE"))) {
                if (notification.messageType.equals("DASHBOARD_COMMENT_RATE")) {
                    message = String.format(holder.context.getString(R.string.notify_has_rate_comment), fullName);
                } else if (!notification.messageType.equals("DASHBOARD_COMMENT_ON_COMMENTED")){
                    message = String.format(holder.context.getString(R.string.notify_has_rate), fullName);
                }
            }
            else if (notification.message.equals("tagging")) {
                message = String.format(holder.context.getString(R.string.notify_tagged_request_post), fullName);
            }
            else if (notification.message.equals("ctagging")) {
                message = String.format(holder.context.getString(R.string.notify_has_mentioned_you_in_comment), fullName);
            }
            else if (notification.message.equals("post") && !notification.messageType.equals("POST_AT_CLUB_WALL")) {
                message = String.format(holder.context.getString(R.string.notify_has_post_on_wall), fullName);
            }
            else if (notification.message.equals("accepted_personal")) {
                message = String.format(holder.context.getString(R.string.notify_friend_request_accepted), fullName);
            }
            else if (notification.message.equals("join_request")) {
                message = String.format(holder.context.getString(R.string.notify_clubs_from), fullName, notification.postInfo.clubName);
            }
            else if (notification.message.equals("accept") && notification.messageType.equals("group")) {
                message = String.format(holder.context.getString(R.string.notify_club_request_accepted), fullName, notification.groupInfo.name);
            }
            else if (notification.message.equals("reject")) {
                // The club name comes from postInfo when it is present, and from groupInfo
                // otherwise.
                message = String.format(holder.context.getString(R.string.notify_club_request_rejected), fullName, notification.postInfo == null ? notification.groupInfo.name: notification.postInfo.clubName);
            }
            else if (notification.message.equals("post") && notification.messageType.equals("POST_AT_CLUB_WALL")) {
                message = String.format(holder.context.getString(R.string.notify_has_post_on_club), fullName, notification.postInfo.clubName);
            }
            else if (notification.message.equals("rate") && (notification.messageType.equals("CLUB_RATE") || notification.messageType.equals("CLUB_POST_RATE"))) {
                message = String.format(holder.context.getString(R.string.notify_has_rated_on_club), fullName, notification.postInfo.clubName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    void notifyListener() {
        if (listener != null) {
            // This only forwards a data-change signal to the captured listener and does not
            // refresh the adapter itself.
            listener.onDataChanged();
        }
    }

    public class SocialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView dateText;
        public TextView messageText;
        public Context context;
        TextView iconText;
        ConstraintLayout socialLayout;


        SocialViewHolder(final View itemView) {
            super(itemView);

            rootView =itemView;
            this.dateText = itemView.findViewById(R.id.txtNotificationDate);
            this.messageText = itemView.findViewById(R.id.txtNotificationMessage);
            this.iconText = itemView.findViewById(R.id.txtIcon);
            this.iconText.setTypeface(LocaleUtils.loadTypeface(itemView.getContext(), LocaleUtils.defaultPosition));
            this.socialLayout = itemView.findViewById(R.id.layoutNotificationSocial);
            this.context = itemView.getContext();
            itemView.setOnClickListener(this);
        }

        /**
         * The row is looked up again because the list may have changed while the request was in
         * flight. indexOf returns -1 when the item is gone, and then nothing is redrawn.
         */
        private void markAsRead(GroupNotification notification, JSONObject response) {
            notification.isRead = 1;
            int position = notifications.indexOf(notification);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on a row that is being removed report NO_POSITION and are ignored before the
            // list is indexed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            GroupNotification notification = notifications.get(getAdapterPosition());
            // "accepted_personal" maps to opening the sender's profile. rate, tagging, ctagging,
            // comment and post open a post. Other keys navigate nowhere but still get marked read
            // below.
            int action = -1;
            switch (notification.message) {
                case "rate": action = 1; break;
                case "tagging": action = 2; break;
                case "ctagging": action = 3; break;
                case "comment": action = 4; break;
                case "post": action = 5; break;
                case "accepted_personal": action = 0; break;
                default: action = -1; break;
            }
            switch (action) {
                case 0:
                    listener.openProfile(String.format("%s", notification.notificationFrom.id));
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // A messageType containing "CLUB", such as "CLUB_RATE", opens a club post. A
                    // null messageType opens a regular post.
                    if (notification.messageType != null && notification.messageType.contains("CLUB")) {
                        listener.openClubPost(notification.postInfo.postId);
                    } else {
                        listener.openPost(notification.postInfo.postId);
                    }
                    break;
                default:
                    break;
            }
            // The user id for the read call comes from the stored session profile, not from the
            // notification.
            UserProfile profile = SessionManager.getProfile(rootView.getContext());
            // Only unread items trigger the call, and the flag is set only once the API reply
            // arrives, in markAsRead.
            if (notification.isRead == 0) {
                ApiClient.getInstance().markNotificationsReadById(rootView.getContext(), profile.userId, notification.notificationId, (response) -> markAsRead(notification, response));
            }
        }
    }
}
