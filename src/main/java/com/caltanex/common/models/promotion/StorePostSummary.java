/*
 * Holds one store post as Gson reads it: the description text, the creation time as a
 * DateTimeValue and the posting user's UserProfile2. Each field is null when its key is absent.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;
import com.caltanex.common.models.profile2.UserProfile2;

public class StorePostSummary {
    @SerializedName("store_post_desc")
    @Expose
    public String storePostDesc;

    @SerializedName("store_post_created")
    @Expose
    public DateTimeValue storePostCreated;

    @SerializedName("user_profile")
    @Expose
    public UserProfile2 userProfile;
}
