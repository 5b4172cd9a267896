/*
 * Models one user's entry in a level ranking, read from JSON, with a DiffUtil callback for
 * RecyclerView list updates. A row's identity is the user id, while its shown content is the first
 * name, last name and level. equals and hashCode both use the user id plus the first and last
 * name, so equal objects hash alike.
 */
package com.caltanex.common.models.profile2;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class LevelRanking implements Serializable {

    private final static long serialVersionUID = -6174028440080194803L;
    public static DiffUtil.ItemCallback<LevelRanking> DIFF_CALLBACK = new DiffUtil.ItemCallback<LevelRanking>() {

        @Override
        public boolean areContentsTheSame(LevelRanking oldItem, LevelRanking newItem) {
            // Points and the personal and professional numbers are left out, so a change in points
            // alone does not count as a content change and the row is not rebound.
            return oldItem.userInfo.firstName.equals(newItem.userInfo.firstName)
                    && oldItem.userInfo.lastName.equals(newItem.userInfo.lastName)
                    && oldItem.userLevel.equals(newItem.userLevel);
        }

        @Override
        public boolean areItemsTheSame(LevelRanking oldItem, LevelRanking newItem) {
            // Matching user ids mark the same row, so DiffUtil moves or updates it instead of
            // removing and inserting it.
            return oldItem.userId.equals(newItem.userId);
        }
    };
    @Expose
    @SerializedName("user_id")
    public Integer userId;
    @Expose
    @SerializedName("personal")
    public Integer personal;
    @Expose
    @SerializedName("professional")
    public Integer professional;
    @Expose
    @SerializedName("points")
    public String points;
    @Expose
    @SerializedName("user_level")
    public String userLevel;
    @Expose
    @SerializedName("user_info")
    public UserProfile2 userInfo;

    @Override
    public boolean equals(Object other) {
        if (other == this)  return true;
        LevelRanking o = (LevelRanking) other;
        return (o.userId.equals(userId)
                && o.userInfo.firstName.equals(userInfo.firstName)
                && o.userInfo.lastName.equals(userInfo.lastName));
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares.
        return Objects.hash(userId, userInfo.firstName, userInfo.lastName);
    }

    @Override
    public String toString() {
        return String.format("[%s] %s %s", userId, userInfo.firstName, userInfo.lastName);
    }
}
