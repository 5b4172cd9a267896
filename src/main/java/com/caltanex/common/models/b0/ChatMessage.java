/*
 * Gson model of one chat message payload, nesting sender, recipient, channel and translations
 * objects alongside flat metadata. Only category, channel, message, sender and recipient have
 * getters, and recipient is read through getReference.
 */
package com.caltanex.common.models.b0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatMessage {

    @Expose
    private String data;

    @Expose
    private String category;

    @Expose
    private String type;

    @Expose
    private Identity2 recipient;

    @Expose
    private MessageSender sender;

    @Expose
    private String message;

    @Expose
    private ChannelInfo channel;

    @Expose
    private Translations translations;

    @Expose
    private List<Object> files;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("custom_type")
    private String customType;

    @SerializedName("channel_type")
    private String channelType;

    /**
     * Boxed Long and Integer fields stay null when their key is missing, rather than defaulting to
     * zero.
     */
    @SerializedName("created_at")
    private Long createdAt;

    /**
     * The element types are left open, so Gson fills the elements with its generic maps, lists,
     * strings or numbers.
     */
    @SerializedName("mentioned_users")
    private List<?> mentionedUsers;

    @SerializedName("message_id")
    private Long messageId;

    @SerializedName("audience_type")
    private String audienceType;

    @SerializedName("push_alert")
    private String pushAlert;

    @SerializedName("push_sound")
    private String pushSound;

    @SerializedName("unread_message_count")
    private Integer unreadMessageCount;

    public String getCategory() {
        return category;
    }

    public ChannelInfo getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The recipient the message refers to; its id opens the matching chat.
     */
    public Identity2 getReference() {
        return recipient;
    }

    public MessageSender getSender() {
        return sender;
    }
}
