/*
 * Holds one postal and contact record whose fields map to snake_case JSON keys through
 * @SerializedName. All fields are public and mutable; the only constructor fills just the street
 * text, so the rest stay null until set directly or filled by deserialization.
 */
package com.caltanex.common.models.payloads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    private final static long serialVersionUID = 4684628821069455911L;

    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("phone1")
    @Expose
    public String phone1;
    @SerializedName("zipcode")
    @Expose
    public String zipcode;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("email")
    @Expose
    public String email;

    public Address(String address) {
        this.address = address;
    }

    /**
     * Returns only the street text, so an address shown in a list or log appears as that one line;
     * when address is null the result is null.
     */
    @Override
    public String toString() {
        return address;
    }
}
