/*
 * Builds an offer submission body in three parts, each set by its own method: the offer details,
 * one amount entry per premium, and the user's points and credits choice.
 */
package com.caltanex.common.models.payloads;

import app.dialog.SavingGoal;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.promotion.VoucherDetail;

import java.util.ArrayList;
import java.util.List;

public class OfferSubmission {
    @SerializedName("offer")
    private OfferInfo offer;
    @SerializedName("premiums")
    private List<AmountDetails> premiums = new ArrayList<>();
    @SerializedName("user")
    private CreditsUpdate user;

    public OfferSubmission() {
    }

    /**
     * quantity is unboxed when passed to setQuantity(int), so a null quantity throws
     * NullPointerException.
     */
    public void setOffer(int amount, boolean isValueVariable, float ciUsable, int ciUsableValue, String ciUsableType, int chargesBuyerValue, Integer quantity) {
        offer = new OfferInfo();
        offer.setAmount(amount);
        offer.setValueVariable(isValueVariable);
        offer.setCiUsable(ciUsable);
        offer.setCiUsableValue(ciUsableValue);
        offer.setCiUsableType(ciUsableType);
        offer.setChargesBuyerValue(chargesBuyerValue);
        offer.setQuantity(quantity);
    }

    public void setPremiums(List<VoucherDetail> premiums) {
        // Replaces the list rather than appending to it, so a second call drops the first call's
        // entries; two VoucherDetails in give two AmountDetails out, in the same order.
        this.premiums = new ArrayList<>();
        AmountDetails amount;
        for (VoucherDetail premium : premiums) {
            amount = new AmountDetails();
            amount.setAmount(premium.voucherPrice);
            amount.setCiUsableValue(premium.ciUsableValue);
            amount.setChargesBuyerValue(premium.chargesBuyerValue);
            this.premiums.add(amount);
        }
    }

    public void setUser(SavingGoal goal, int normal, int premium) {
        user = new CreditsUpdate();
        // useCi is true only for MAXIMUM_SAVING; normal goes to points and premium to credits.
        user.setUseCi(goal.equals(SavingGoal.MAXIMUM_SAVING));
        user.setPoints(normal);
        user.setCredits(premium);
    }
}
