/*
 * Immutable request object holding a profile type and a user id, which Gson writes under
 * profile_type and user_id. Equality and hashing cover both fields and accept nulls.
 */
package app.avatar.profile;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileRequest {

    @SerializedName("profile_type")
    private final Integer profileType;

    @SerializedName("user_id")
    private final String userId;

    public ProfileRequest(Integer profileType, String userId) {
        this.profileType = profileType;
        this.userId = userId;
    }

    /**
     * The printed label is ReqObj, not the class name.
     */
    public String toString() {
        return "ReqObj(profileType=" + this.profileType + ", userId=" + this.userId + ")";
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals, so either
     * field may be null.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProfileRequest) {
                ProfileRequest that = (ProfileRequest) obj;
                if (Intrinsics.areEqual(this.profileType, that.profileType)) {
                    if (!Intrinsics.areEqual(this.userId, that.userId)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Computes 31 times the profileType hash plus the userId hash, with 0 for null; for example,
     * profileType 1 and a null userId give 31.
     */
    public int hashCode() {
        Integer profileType = this.profileType;
        int i = 0;
        int profileTypeHash = (profileType != null ? profileType.hashCode() : 0) * 31;
        String userId = this.userId;
        if (userId != null) {
            i = userId.hashCode();
        }
        return profileTypeHash + i;
    }
}
