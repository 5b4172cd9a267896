package app.avatar;

import com.google.gson.annotations.SerializedName;

/**
 * The "reqObj" part of a profile image upload: the media descriptor and the user it belongs to.
 */
public final class UploadAvatarRequest {

    @SerializedName("user_media")
    private final UserMedia userMedia;

    @SerializedName("user_id")
    private final String userId;

    public UploadAvatarRequest(UserMedia userMedia, String userId) {
        this.userMedia = userMedia;
        this.userId = userId;
    }

    public UserMedia getUserMedia() {
        return userMedia;
    }

    public String getUserId() {
        return userId;
    }

    public String toString() {
        return "UploadAvatarRequest(userMedia=" + this.userMedia + ", userId=" + this.userId + ")";
    }
}
