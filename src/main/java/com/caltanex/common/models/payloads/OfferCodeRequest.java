/*
 * Request body pairing an offer code with a user id and a hash, set through setters.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;

public class OfferCodeRequest implements RequestModel {
    @Expose
    private String hash;
    @Expose
    private String offer_code;
    /**
     * A primitive int, so it is always sent, as 0 if never set.
     */
    @Expose
    private int user_id;

    public OfferCodeRequest() {
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOfferCode(String code) {
        this.offer_code = code;
    }

    public void setUserId(int id) {
        this.user_id = id;
    }
}
