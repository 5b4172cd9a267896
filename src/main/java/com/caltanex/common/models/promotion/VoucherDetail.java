/*
 * Describes one voucher inside a bundle section as Gson maps it from JSON: identity, name, image,
 * price and old price, quantity, discount, charges, credit values, categories and localized texts.
 * Keys mix camelCase and snake_case, so each field must keep its exact SerializedName.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoucherDetail {

    @SerializedName("voucherName")
    public String voucherName;
    /**
     * Charge rates come as doubles while the charges_* values are ints. Absent primitives read as
     * 0.
     */
    @SerializedName("citizenAffCharge")
    public double citizenAffCharge;
    @SerializedName("credits_usable")
    public Object creditsUsable;
    @SerializedName("voucherIdType")
    public String voucherIdType;
    @SerializedName("merchant_url")
    public String merchantUrl;
    @SerializedName("charges_world_value")
    public int chargesWorldValue;
    @SerializedName("voucherId")
    public String voucherId;
    @SerializedName("voucherActivation")
    public String voucherActivation;
    @SerializedName("shopAffCharge")
    public double shopAffCharge;
    @SerializedName("charges_citizen_aff_value")
    public int chargesCitizenAffValue;
    @SerializedName("allCountryCharge")
    public double allCountryCharge;
    @SerializedName("discount")
    public int discount;
    @SerializedName("charges_buyer_value")
    public int chargesBuyerValue;
    @SerializedName("charges_sxc_value")
    public int chargesSxcValue;
    @SerializedName("category_iab_1")
    public String categoryIab1;
    @SerializedName("currency")
    public String currency;
    @SerializedName("sixcCharge")
    public Float sixcCharge;
    @SerializedName("charges_seller_aff_value")
    public int chargesSellerAffValue;
    @SerializedName("ci_usable_value")
    public int ciUsableValue;
    @SerializedName("category_iab_2")
    public String categoryIab2;
    @SerializedName("buyerCharge")
    public double buyerCharge;
    @SerializedName("sxc_ticket_value")
    public int sxcTicketValue;
    /**
     * Mapped from the camelCase otherLanguage key, unlike the snake_case other_language key in
     * ExtraInformation.
     */
    @SerializedName("otherLanguage")
    public List<LocalizedDescription> otherLanguage;
    /**
     * The only boxed price here, so a missing voucherPrice stays null while a missing
     * voucherOldPrice reads 0.
     */
    @SerializedName("voucherPrice")
    public Integer voucherPrice;
    @SerializedName("voucherQuantity")
    public int voucherQuantity;
    @SerializedName("voucherOldPrice")
    public int voucherOldPrice;
    @SerializedName("voucherImage")
    public String voucherImage;
    @SerializedName("friendsFollowerCharge")
    public int friendsFollowerCharge;
    /**
     * A boolean here, whereas PromotionType keeps its orange premium flag as a nullable Integer.
     */
    @SerializedName("is_orange_premium")
    public boolean isOrangePremium;
    @SerializedName("voucherCardId")
    public String voucherCardId;
    @SerializedName("validity")
    public String validity;
    /**
     * Has no SerializedName; default Gson still maps it by field name, and it starts false.
     */
    public boolean checked;
}
