/*
 * Describes a user account with public fields whose names are the JSON keys, and treats two
 * profiles as the same user by their id alone.
 */
package com.caltanex.common.models.payloads;

import app.dialog.api.Payload;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserProfile implements Serializable, Payload {

    @Expose
    public Integer id;
    @Expose
    public String username;
    @Expose
    public String password;
    @Expose
    public String gender;
    @Expose
    public Integer is_fiscalcode;
    @Expose
    public String firstname;
    @Expose
    public String lastname;
    @Expose
    public String email;
    @Expose
    public String country;
    @Expose
    public String birthday = "0000";
    @Expose
    public String promotional_code;
    @Expose
    public String facebook_id;
    @Expose
    public String facebook_accesstoken;
    @Expose
    public String profile_image;
    @Expose
    public String walletCurrency;
    @Expose
    public String profile_image_thumb;
    @Expose
    public int type = 1;

    // Profiles are equal when their ids match
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || UserProfile.class != obj.getClass()) {
            return false;
        } else {
            UserProfile other = (UserProfile) obj;
            // Two profiles whose ids are both null count as equal, and because the class check
            // above is exact, a subclass instance never equals a UserProfile.
            return id != null ? id.equals(other.id) : other.id == null;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the id only, matching equals; every profile without an id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
