package app.avatar.profile;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Request body. Gson writes profileType and userId under the snake_case keys profile_type and
 * user_id.
 */
public final class ProfileRequest {

    @SerializedName("profile_type")
    private final Integer profileType;

    @SerializedName("user_id")
    private final String userId;

    public ProfileRequest(Integer profileType, String userId) {
        this.profileType = profileType;
        this.userId = userId;
    }

    public String toString() {
        return "ReqObj(profileType=" + this.profileType + ", userId=" + this.userId + ")";
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProfileRequest) {
                ProfileRequest reqObj = (ProfileRequest) obj;
                if (Intrinsics.areEqual(this.profileType, reqObj.profileType)) {
                    if (!Intrinsics.areEqual(this.userId, reqObj.userId)) {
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
     * Null fields hash as 0, which matches equals treating two nulls as equal. For example,
     * profileType 2 with userId null gives 2*31+0 = 62.
     */
    public int hashCode() {
        Integer num = this.profileType;
        int i = 0;
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        String str = this.userId;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }
}
