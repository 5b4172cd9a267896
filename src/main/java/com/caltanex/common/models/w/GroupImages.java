/*
 * Holds one group image in several sizes, each under its own key from image1024 down to image32,
 * plus the owning group id and created and updated timestamps. Every value is kept as a string.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because GroupInfo, which is itself Serializable, holds an instance, and Java
 * serialization needs every non-transient field to be serializable too.
 */
public class GroupImages implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("group_id")
    public String groupId;

    @Expose
    @SerializedName("image1024")
    public String image1024;

	@Expose
    @SerializedName("image640")
    public String image640;

	@Expose
    @SerializedName("image800")
    public String image800;

	@Expose
    @SerializedName("image460")
    public String image460;

	@Expose
    @SerializedName("image320")
    public String image320;

	@Expose
    @SerializedName("image256")
    public String image256;

	@Expose
    @SerializedName("image160")
    public String image160;

	@Expose
    @SerializedName("image128")
    public String image128;

	@Expose
    @SerializedName("image64")
    public String image64;

	@Expose
    @SerializedName("image32")
    public String image32;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

}
