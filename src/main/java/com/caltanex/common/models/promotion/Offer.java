/*
 * Models one offer as Gson maps it from JSON, joining its PromotionType flags with its
 * ExtraInformation details. The boolean helpers read integer flags from promotionType and treat 1
 * as set, so promotionType must be present before any of them runs; the bundle helpers likewise
 * need extraInformation. Identity rests on id alone, which equals and the RecyclerView diff
 * callback share. Content equality and copy both go through a full Gson JSON round trip.
 */
package com.caltanex.common.models.promotion;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import app.dialog.ProductType;

import java.io.Serializable;
import java.util.List;

public class Offer implements Serializable, Comparable<Offer> {

    private static final long serialVersionUID = -3290696681081997574L;

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("availableQuantity")
    @Expose
    public Integer availableQuantity;
    @SerializedName("discountAmount")
    @Expose
    public double discountAmount;
    @SerializedName("sellerId")
    @Expose
    public Integer sellerId;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("initQuantity")
    @Expose
    public Integer initQuantity;
    @SerializedName("price")
    @Expose
    public Integer price;
    @SerializedName("promotion_type")
    @Expose
    public PromotionType promotionType;
    @SerializedName("extra_information")
    @Expose
    public ExtraInformation extraInformation;
    @SerializedName("avg_rating")
    @Expose
    public Double avgRating;

    public Integer originalPrice;

    @SerializedName("timeEndH")
    @Expose
    public DateTimeValue timeEndH;

    @SerializedName("seller_information")
    public StoreProfile sellerInformation;

    /**
     * Default Gson still writes this field, so toggling it makes areContentsTheSame report a
     * change.
     */
    public boolean isChecked = false;

    /**
     * Static, so Gson ignores it when serializing an Offer.
     */
    public static DiffUtil.ItemCallback<Offer> DIFF_CALLBACK = new DiffUtil.ItemCallback<Offer>() {
        @Override
        public boolean areItemsTheSame(@NonNull Offer oldPromotion, @NonNull Offer newPromotion) {
            // equals compares only id, so two offers with the same id count as one item even when
            // other fields differ.
            return oldPromotion.equals(newPromotion);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Offer oldPromotion, @NonNull Offer newPromotion) {
            // Default Gson writes every non-static, non-transient field that is not null. The
            // contents therefore match only when all such fields, nested ones included, serialize
            // to the same JSON text.
            Gson gson = new Gson();
            return gson.toJson(oldPromotion).equals(gson.toJson(newPromotion));
        }
    };

    public boolean bypassesPremiumInstantActivation() {
        // && binds tighter than ||. This is true when bypassPremiumBehaviour is 1, or else when
        // the orange instant-activation flag is present and equals 1. For example, 0 with the flag
        // at 1 gives true, and 0 with the flag null gives false.
        return promotionType.bypassPremiumBehaviour == 1 || promotionType.bypassOrangePremiumInstantActivation != null && promotionType.bypassOrangePremiumInstantActivation == 1;
    }

    public boolean bypassesPremiumBehaviour() {
        return promotionType.bypassPremiumBehaviour == 1;
    }

    public boolean bypassesPremiumFreeShipping() {
        // Same shape as bypassesPremiumInstantActivation, with the orange free-shipping flag as
        // the second test.
        return promotionType.bypassPremiumBehaviour == 1 || promotionType.bypassOrangePremiumFreeShipping != null && promotionType.bypassOrangePremiumFreeShipping == 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        return ((Offer) obj).id.equals(id);
    }

    @Override
    public int compareTo(Offer o) {
        // Sorts by validityMonth, longest first. With this at 3 and o at 12 the result is 9, so
        // this offer goes after o.
        return o.extraInformation.validityMonth - extraInformation.validityMonth;
    }

    public Offer copy () {
        // A plain GsonBuilder also includes fields without @Expose, so the round trip carries
        // originalPrice, sellerInformation and isChecked too. The result is a new Offer with
        // freshly built nested objects.
        Gson gson = new GsonBuilder().create();

        String serialized = gson.toJson(this);

        return gson.fromJson(serialized, Offer.class);
    }

    public List<VoucherDetail> getPremiumData() {
        // Returns the first "premium" section's data, or null when bundle is null or holds no
        // premium section.
        if (extraInformation.bundle != null) {
            for (BundleSection bundleSection : extraInformation.bundle) {
                if (bundleSection.type.equals("premium")) {
                    return bundleSection.data;
                }
            }
        }

        return null;
    }

    public boolean hasPremiumBundle() {
        // Runs the same scan as getPremiumData but reports only whether a premium section was
        // found.
        for (BundleSection bundleSection : extraInformation.bundle) {
            if (bundleSection.type.equals("premium")) {
                return true;
            }
        }

        return false;
    }

    public boolean hasNoSingleCards() {
        // True when isMobileView is 0 or when single cards are null or empty. For example,
        // isMobileView 1 with two cards gives false.
        return this.promotionType.isMobileView == 0 || this.extraInformation.singleCards == null || this.extraInformation.singleCards.size() == 0;
    }

    /**
     * The checkout's names for the orange checks: a member offer is an orange offer, a premium
     * member offer an orange premium one.
     */
    public boolean isMemberOffer() {
        return isOrangeOffer();
    }

    public boolean isOrangeOffer() {
        return this.promotionType.isOrange == 1;
    }

    public boolean isPhysicalDelivery() {
        // deliveryType defaults to DIGITAL in PromotionType, so an absent key counts as not
        // physical.
        return this.promotionType.deliveryType == ProductType.PHYSICAL;
    }

    public boolean isPremiumMemberOffer() {
        return isOrangePremiumOffer();
    }

    public boolean isOrangePremiumOffer() {
        // isOrangePremium is a nullable Integer; null counts as not premium.
        return this.promotionType.isOrangePremium != null && this.promotionType.isOrangePremium == 1;
    }
}
