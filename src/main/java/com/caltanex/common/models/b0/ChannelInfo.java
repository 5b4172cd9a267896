/*
 * Gson model of a chat channel as nested in ChatMessage: its name, URL, custom type and last
 * message.
 */
package com.caltanex.common.models.b0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelInfo {

    @Expose
    private String name;

    @SerializedName("channel_url")
    private String channelUrl;

    @SerializedName("custom_type")
    private String customType;

    public String getChannelUrl() {
        return channelUrl;
    }

    /** Text of the newest message, or null for a channel without messages. */
    @SerializedName("last_message")
    private String lastMessage;

    public String getName() {
        return name;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
