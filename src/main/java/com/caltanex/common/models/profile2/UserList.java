/*
 * A list of LevelRanking entries with a count; the list stays null when the JSON omits users.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserList {

    @Expose
    @SerializedName("users")
    public List<LevelRanking> users = null;
    @Expose
    @SerializedName("count")
    public int count;

}
