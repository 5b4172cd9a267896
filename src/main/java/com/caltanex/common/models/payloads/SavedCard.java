/*
 * Describes a stored payment card, with public fields mapped to JSON keys by @SerializedName, and
 * renders it for display as the card name followed by a shortened number.
 */
package com.caltanex.common.models.payloads;

import app.dialog.api.Payload;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SavedCard implements Serializable, Payload {

    private final static long serialVersionUID = -6930930788300345949L;

    @SerializedName("cardNumber")
    @Expose
    public String cardNumber;
    @SerializedName("userId")
    @Expose
    public Integer userId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("card_preference")
    @Expose
    public Integer cardPreference;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("voucherId")
    @Expose
    public Integer voucherId;
    @SerializedName("isDeleted")
    @Expose
    public Boolean isDeleted;

    @Override
    public String toString() {
        // cardNumber must be non-null here, since its length is read.
        String n = cardNumber;

        // Only the last four digits of the card are shown
        if(n.length() > 4)
          n = cardNumber.substring(cardNumber.length() - 4);

        // Example: name Work with number 1234567812345678 gives Work - 5678; a number of four or
        // fewer characters, such as 123, is shown whole as Work - 123.
        return String.format("%s - %s", name, n);
    }
}
