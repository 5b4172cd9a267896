/*
 * Gson model of a user notification: sender and recipient ids, type, read flag, message codes,
 * extra attributes and an interactive flag, plus a DiffUtil callback. The callback matches items
 * by id and compares content through equals. equals looks only at id and messageLocalizeCode, so a
 * change to isRead alone is not seen as changed content.
 */
package com.caltanex.common.models.w;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("user_from")
    public Integer userFrom;

    @Expose
    @SerializedName("user_to")
    public Integer userTo;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("is_read")
    public Boolean isRead;

	@Expose
    @SerializedName("message_mapping_code")
    public String messageMappingCode;

	@Expose
    @SerializedName("message_localize_code")
    public String messageLocalizeCode;

  public static DiffUtil.ItemCallback<Notification> DIFF_CALLBACK = new DiffUtil.ItemCallback<Notification>() {
    @Override
    public boolean areContentsTheSame(Notification oldItem, Notification newItem) {
      return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(Notification oldItem, Notification newItem) {
      // oldItem.id must be non-null here, unlike in equals, which handles null ids.
      return oldItem.id.equals(newItem.id);
    }
  };
	@Expose
	@SerializedName("created_at")
	public String createdAt;

	@Expose
	@SerializedName("updated_at")
	public String updatedAt;

	/**
	 * This attribute is used to transport additional information related to the notification.
	 */
	@Expose
	@SerializedName("attributes")
	public NotificationAttributes attributes;

	/**
	 * Indicates whether the notification is interactive.
	 */
	@Expose
	@SerializedName("is_interactive")
	public Boolean isInteractive;

	/**
	 * Returns false when obj is not a Notification; id and messageLocalizeCode may be null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		else if (!(obj instanceof Notification)) {
			return false;
		}
		else {
			Notification obj2 = (Notification) obj;
			// Example: ids "5" and "5" with both codes null give true; ids "5" and "5" with codes
			// "a" and "b" give false.
			if((obj2.id == null ? this.id == null : obj2.id.equals(this.id))
					&& (obj2.messageLocalizeCode == null ? this.messageLocalizeCode == null : obj2.messageLocalizeCode.equals(this.messageLocalizeCode))) {
				return true;
			}
			else {
				return false;
			}
		}
	}
}
