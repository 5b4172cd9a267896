/*
 * Gson fills this object from the upload answer's "code" and "message" keys.
 */
package app.avatar;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a profile image upload; code 101 means the image was stored.
 */
public final class UploadAvatarResponse {

    /**
     * Boxed, so it is null when the answer has no "code"; compare with equals, since unboxing a
     * missing code throws.
     */
    @SerializedName("code")
    private final Integer code;

    @SerializedName("message")
    private final String message;

    public UploadAvatarResponse(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "UploadAvatarResponse(code=" + this.code + ", message=" + this.message + ")";
    }
}
