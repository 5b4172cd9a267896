/*
 * Carries the fields of a verification step, such as a phone number with its international code, a
 * pin code and a mail hash, under snake_case JSON keys. It is written only through setters, and
 * each field stays null until its setter runs, so with Gson's defaults a request sends just the
 * parts that were set.
 */
package com.caltanex.common.models.payloads;

import app.dialog.api.Payload;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationRequest implements Payload {

    @SerializedName("hash")
    @Expose
    private String hash;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("int_code")
    @Expose
    private String intCode;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("pin_code")
    @Expose
    private String pinCode;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("mail_hash")
    @Expose
    private String mailHash;

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIntCode(String intCode) {
        this.intCode = intCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    /**
     * An Integer here, unlike the String user_id kept by RequestParams.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setMailHash(String mailHash) {
        this.mailHash = mailHash;
    }
}
