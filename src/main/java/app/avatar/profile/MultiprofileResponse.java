/*
 * Gson fills this from the multi-profile answer. The code, message and nested profile stay null
 * when their keys are absent.
 */
package app.avatar.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of api/viewmultiprofiles: code, message and the profile under "data".
 */
public final class MultiprofileResponse {

    /**
     * The code is text here, unlike the Integer code of the avatar upload answer. Checks against
     * it must compare strings.
     */
    @SerializedName("code")
    private final String code;

    @SerializedName("message")
    private final String message;

    @SerializedName("data")
    private final ProfileData data;

    public MultiprofileResponse(String code, String message, ProfileData data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ProfileData getData() {
        return data;
    }
}
