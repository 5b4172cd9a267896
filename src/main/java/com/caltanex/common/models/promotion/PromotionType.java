/*
 * Carries the promotion_type settings of an offer as Gson maps them from JSON: charges, payment
 * gateways, category and country, purchase rules and many flags. Most flags are integers where 1
 * means on; a few are booleans. Offer reads the package-private deliveryType, isOrangePremium and
 * bypass fields directly from the same package. The two methods turn stored values into usable
 * numbers: a bonus percentage into a ratio, and the mandatory premium count into an int that falls
 * back on the isMandatoryPremium flag.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import app.dialog.OfferType;
import app.dialog.ProductType;

import java.io.Serializable;
import java.util.List;

public class PromotionType implements Serializable {

    private static final long serialVersionUID = -5450287752318883636L;

    /**
     * Primitive int, so an absent key reads as 0.
     */
    @SerializedName("ciMandatory")
    @Expose
    public int ciMandatory;
    @SerializedName("ciUsablePercent")
    @Expose
    public Integer ciUsablePercent;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("vendor")
    @Expose
    public String vendor;
    @SerializedName("sixcCharge")
    @Expose
    public Float sixcCharge;
    /**
     * These charges arrive as strings here, unlike the Float and Double charge fields of
     * ExtraInformation.
     */
    @SerializedName("buyerCharge")
    @Expose
    public String buyerCharge;
    @SerializedName("citizenAffCharge")
    @Expose
    public String citizenAffCharge;
    @SerializedName("allCountryCharge")
    @Expose
    public String allCountryCharge;
    @SerializedName("shopAffCharge")
    @Expose
    public String shopAffCharge;
    /**
     * Holds the full gateway list, alongside the single paymentGateway string below.
     */
    @SerializedName("all_payment_gateway")
    @Expose
    public List<String> allPaymentGateway = null;
    @SerializedName("paymentGateway")
    @Expose
    public String paymentGateway;
    @SerializedName("category")
    @Expose
    public Integer category;
    @SerializedName("subCat")
    @Expose
    public Integer subCat;
    @SerializedName("continent")
    @Expose
    public Integer continent;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("promotionLabel")
    @Expose
    public String promotionLabel;
    @SerializedName("promotionType")
    @Expose
    public String promotionType;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("showVideo")
    @Expose
    public Boolean showVideo;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives, such as a string, number,
     * list or map.
     */
    @SerializedName("videoInput")
    @Expose
    public Object videoInput;
    @SerializedName("defaultImg")
    @Expose
    public String defaultImg;
    @SerializedName("toBuy")
    @Expose
    public Integer toBuy;
    @SerializedName("usage")
    @Expose
    public Integer usage;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("combinable")
    @Expose
    public String combinable;
    @SerializedName("friendsFollowerCharge")
    @Expose
    public String friendsFollowerCharge;
    @SerializedName("bypassStatus")
    @Expose
    public Integer bypassStatus;
    @SerializedName("cardRequired")
    @Expose
    public Integer cardRequired;
    @SerializedName("b2b")
    @Expose
    public Integer b2b;
    @SerializedName("isSingleOfferMandatory")
    @Expose
    public Boolean isSingleOfferMandatory;
    @SerializedName("validityLabel")
    @Expose
    public Object validityLabel;
    /**
     * Primitive; getMandatoryPremiumNumber uses it only when mandatoryPremiumNumber is null.
     */
    @SerializedName("isMandatoryPremium")
    @Expose
    public boolean isMandatoryPremium;
    @SerializedName("bypassKnt")
    @Expose
    public Boolean bypassKnt;
    @SerializedName("isSxcTicketsBuyable")
    @Expose
    public Boolean isSxcTicketsBuyable;
    @SerializedName("isSxcCardsBuyable")
    @Expose
    public Boolean isSxcCardsBuyable;
    @SerializedName("isAmazonPayBuyable")
    @Expose
    public Boolean isAmazonPayBuyable;
    @SerializedName("instantSelling")
    @Expose
    public Integer instantSelling;
    @SerializedName("prioritySupplier")
    @Expose
    public Object prioritySupplier;
    @SerializedName("userCurrencyPurchase")
    @Expose
    public Object userCurrencyPurchase;
    @SerializedName("specialPurchaseCondition")
    @Expose
    public Object specialPurchaseCondition;
    @SerializedName("orderPosition")
    @Expose
    public Integer orderPosition;
    @SerializedName("showMap")
    @Expose
    public Integer showMap;
    @SerializedName("buyLimit")
    @Expose
    public Integer buyLimit;
    @SerializedName("disableCredit")
    @Expose
    public boolean disableCredit;
    @SerializedName("isFirstMonthMinimumAmount")
    @Expose
    private Float isFirstMonthMinimumAmount;
    @SerializedName("deliveryTypeWallet")
    @Expose
    public OfferType deliveryTypeWallet;
    @SerializedName("deltaCi")
    @Expose
    public Integer deltaCi;
    @SerializedName("deltaPoints")
    @Expose
    public Integer deltaPoints;
    /**
     * Package-private so Offer.isPhysicalDelivery can read it. When the key is absent the DIGITAL
     * default stays, because Gson builds the object through the implicit no-argument constructor
     * and the initializers run.
     */
    @SerializedName("deliveryType")
    @Expose
    ProductType deliveryType = ProductType.DIGITAL;

    @SerializedName("bypassExtraprofitcps")
    @Expose
    public Integer bypassExtraprofitcps;

    @SerializedName("creditbackAsFixed")
    @Expose
    public Integer creditbackAsFixed;
    public boolean isUsersWelcomeCreditBuyable;

    @SerializedName("hidePremiumMessage")
    @Expose
    public Integer hidePremiumMessage;
    @SerializedName("hideRealtimeMessage")
    @Expose
    public Integer hideRealtimeMessage;

    /**
     * Nullable and package-private; Offer reads these two flags only after a null check.
     */
    @SerializedName("bypassOrangePremiumFreeShipping")
    @Expose
    Integer bypassOrangePremiumFreeShipping;
    @SerializedName("bypassOrangePremiumInstantActivation")
    @Expose
    Integer bypassOrangePremiumInstantActivation;

    /**
     * Starts at 0, which Offer.hasNoSingleCards reads as not mobile view.
     */
    @SerializedName("isMobileView")
    @Expose
    public Integer isMobileView = 0;
    @SerializedName("orangePublicTimeStart")
    @Expose
    public DateTimeValue orangePublicTimeStart;
    @SerializedName("orangePublicTimeEnd")
    @Expose
    public DateTimeValue orangePublicTimeEnd;

    @SerializedName("isOrangePremium")
    @Expose
    Integer isOrangePremium;
    /**
     * Starts at 1, so an absent key means one mandatory premium voucher. Only an explicit JSON
     * null brings in the isMandatoryPremium fallback.
     */
    @SerializedName("mandatoryPremiumNumber")
    @Expose
    private Integer mandatoryPremiumNumber = 1;
    /**
     * Held as a percentage; getCreditBonusRatio divides it by 100.
     */
    @SerializedName("creditBonusAmount")
    @Expose
    private Integer creditBonusAmount = 0;

    /**
     * Offer compares this with 1 through unboxing in every bypass helper, so those helpers need it
     * set.
     */
    @SerializedName("bypassPremiumBehaviour")
    @Expose
    Integer bypassPremiumBehaviour;

    @SerializedName("tcLabel")
    @Expose
    public String tcLabel;
    @SerializedName("isTc")
    @Expose
    public boolean isTc;
    @SerializedName("isCandies")
    @Expose
    public boolean isCandies;
    @SerializedName("isBundle")
    @Expose
    public boolean isBundle;
    @SerializedName("isPremiumOffer")
    @Expose
    public boolean isPremiumOffer;
    /**
     * Primitive int; Offer.isOrangeOffer checks it for 1, so an absent key means not orange.
     */
    @SerializedName("isOrange")
    @Expose
    public int isOrange;

    public double getCreditBonusRatio() {
        // Divides by 100D in floating point, so 15 gives 0.15 rather than the 0 that integer
        // division would give; null gives 0.0.
        return creditBonusAmount == null ? 0.0 : creditBonusAmount / 100D;
    }

    /**
     * The fewest premium vouchers a purchase of this promotion must include.
     */
    public int getMinimumVouchers() {
        return getMandatoryPremiumNumber();
    }

    public int getMandatoryPremiumNumber() {
        // A set value wins, so 3 gives 3. A null value gives 1 if isMandatoryPremium is true, else
        // 0.
        return this.mandatoryPremiumNumber == null ? isMandatoryPremium ? 1 : 0 : this.mandatoryPremiumNumber;
    }
}
