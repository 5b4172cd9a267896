/*
 * Gson fills three offer lists from the premium, standard and upgrade keys, and getOffers picks
 * one of them by plan type.
 */
package com.caltanex.common.models.offers;

import app.dialog.PlanType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferList {
    @SerializedName("premium")
    private List<CardOffer> premium;
    @SerializedName("standard")
    private List<CardOffer> standard;
    @SerializedName("upgrade")
    private List<CardOffer> upgrade;

    public List<CardOffer> getOffers(PlanType planType) {
        switch (planType) {
            case upgrade:
                return upgrade;
            case standard:
                return standard;
            case premium:
                return premium;
        }
        // Reached for a plan type outside the three cases; a list missing from the JSON also comes
        // back null.
        return null;
    }
}
