/*
 * Gson-mapped group member that also supplies a DiffUtil callback for RecyclerView list updates.
 * DIFF_CALLBACK treats two members as the same row when userId matches, and as unchanged when
 * equals holds, which looks only at userId, first name and last name.
 */
package com.caltanex.common.models.w;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import app.dialog.UserRole;

public class Member {
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("is_accepted")
    @Expose
    private String strIsAccepted;
    @SerializedName("points")
    @Expose
    public String points;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;

    @SerializedName("role")
    @Expose
    public UserRole role;

    @SerializedName("user_level")
    @Expose
    public String userLevel;

    /**
     * A change only in points, role, level or profile image keeps areContentsTheSame true, so
     * DiffUtil reports no change for that row.
     */
    public static DiffUtil.ItemCallback<Member> DIFF_CALLBACK = new DiffUtil.ItemCallback<Member>() {
        @Override
        public boolean areItemsTheSame(@NonNull Member oldItem, @NonNull Member newItem) {
            // Expects oldItem.userId to be non-null; a null newItem.userId gives false.
            return oldItem.userId.equals(newItem.userId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Member oldItem, @NonNull Member newItem) {
            return oldItem.equals(newItem);
        }
    };

    @SerializedName("profile_image_thumb")
    @Expose
    public String profileImageThumb;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    @Override
    public boolean equals(Object o) {
        // The same reference returns true before the type check and field comparisons.
        if (o == this) {
            return true;
        }
        if (!(o instanceof Member)) {
            return false;
        }
        Member m = (Member) o;

        // Compares userId, firstName and lastName; any of them may be null.
        return Objects.equals(m.userId, userId) && Objects.equals(m.firstName, firstName) && Objects.equals(m.lastName, lastName);
    }
}
