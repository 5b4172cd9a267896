/*
 * Source document of a search hit, read by Gson, with all times kept as raw strings. Two flags are
 * read through methods rather than fields: hasSxcTicket() is true only for the value 1, and
 * isOrange() accepts either a boolean or a number.
 */
package com.caltanex.common.models.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchSource implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public String type;
    @SerializedName("created")
    public String created;
    @SerializedName("@version")
    public String version;
    @SerializedName("@timestamp")
    public String timestamp;
    @SerializedName("country")
    public String country;
    @SerializedName("shopname")
    public String shopname;
    @SerializedName("seller_id")
    public int sellerId;
    @SerializedName("vote_count")
    public int voteCount;
    @SerializedName("price")
    public int price;
    @SerializedName("description")
    public String description;
    @SerializedName("for_you")
    public double forYou;
    @SerializedName("position")
    public int position;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("default_img")
    public String defaultImg;
    @SerializedName("category")
    public int category;
    /**
     * Private and read only through hasSxcTicket(); it defaults to 0, but an explicit JSON null
     * sets it to null, which that method handles.
     */
    @SerializedName("has_sxc_ticket")
    private Integer hasSxcTicket = 0;
    @SerializedName("sxc_ticket_value")
    public Integer sxcTicketValue = 0;
    @SerializedName("is_orange")
    public Object isOrange;
    @SerializedName("is_orange_premium")
    public Integer isOrangePremium;
    @SerializedName("orange_public_time_start")
    public String orangePublicTimeStart;
    @SerializedName("orange_public_time_end")
    public String orangePublicTimeEnd;
    /**
     * Primitive, so false when the key is missing.
     */
    @SerializedName("is_users_welcome_credit_buyable")
    public boolean isCreditBuyable = false;


    public boolean hasSxcTicket() {
        // Example: 1 gives true, while 0, 2 or null give false.
        return hasSxcTicket != null && hasSxcTicket == 1;
    }

    // is_orange may arrive either as a boolean or as a 0/1 number
    public boolean isOrange() {
        // A Number counts only when its double value is exactly 1, so 1 and 1.0 give true while
        // 0.5 or 2 give false; a JSON string such as "1" arrives as a String and gives false.
        return (isOrange == null) ? false : ((isOrange instanceof Boolean) ? (Boolean) isOrange : ((isOrange instanceof Number) ? (((Number) isOrange).doubleValue() == 1 ? true : false) : false));
    }

}
