package com.caltanex.common.models.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One device session record as Gson reads it: session id, device type and name, owning user id, a
 * hash, and the first and last connection times. The two Date fields are parsed with whatever date
 * format the Gson instance uses.
 */
public class DeviceSession {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("hash")
    public String hash;

    @Expose
    @SerializedName("first_connection")
    public Date firstConnection;

    @Expose
    @SerializedName("last_connection")
    public Date lastConnection;

}
