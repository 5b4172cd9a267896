/*
 * Gson-mapped tagged friend: a numeric id, boxed so it is null when absent, and first and last
 * names.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaggedFriend implements Serializable {
    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("first_name")
    @Expose
    public String firstName;

    @SerializedName("last_name")
    @Expose
    public String lastName;
}
