/*
 * Wraps a ProfileRequest so that Gson writes it as {"reqObj": ...}, the body shape the
 * multi-profile call expects.
 */
package app.avatar.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of api/viewmultiprofiles: the profile request under "reqObj".
 */
public final class MultiprofileRequest {

    /**
     * The key is fixed by the annotation, so renaming the field does not change the JSON.
     */
    @SerializedName("reqObj")
    private final ProfileRequest reqObj;

    public MultiprofileRequest(ProfileRequest reqObj) {
        this.reqObj = reqObj;
    }

    public ProfileRequest getReqObj() {
        return reqObj;
    }

    public String toString() {
        return "MultiprofileRequest(reqObj=" + this.reqObj + ")";
    }
}
