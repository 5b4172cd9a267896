/*
 * Holds the extra_information object that Gson maps from an offer's JSON: charges, currency,
 * merchant texts, web and retailer details, single cards and bundle sections. Offer reads
 * singleCards and bundle from it to tell whether single cards or a premium bundle exist. The two
 * merchant descriptions are private and are handed out only as Spanned text parsed from HTML, with
 * null read as an empty string.
 */
package com.caltanex.common.models.promotion;

import android.text.Html;
import android.text.Spanned;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.dialog.PeriodUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtraInformation implements Serializable {

    private static final long serialVersionUID = 5298972975940038434L;

    /**
     * Gson turns the JSON string into a PeriodUnit constant by name; a value that matches no
     * constant leaves this field null.
     */
    @SerializedName("activation_type")
    @Expose
    public PeriodUnit activationType;
    @SerializedName("activation_time")
    @Expose
    public String activationTime;
    /**
     * Charges arrive in mixed types per key (Float, Double, Integer), so each field must keep the
     * type the JSON holds. For example, a fractional value sent for an Integer field makes Gson
     * fail to parse.
     */
    @SerializedName("sixc_charge")
    @Expose
    public Float sixcCharge;
    @SerializedName("all_country_charge")
    @Expose
    public Double allCountryCharge;
    @SerializedName("citizen_aff_charge")
    @Expose
    public Double citizenAffCharge;
    @SerializedName("friends_follower_charge")
    @Expose
    public Integer friendsFollowerCharge;
    @SerializedName("landscape_image")
    @Expose
    public String landscapeImage;
    @SerializedName("short_description")
    @Expose
    public String shortDescription;
    @SerializedName("buyer_charge")
    @Expose
    public Double buyerCharge;
    @SerializedName("base_country")
    @Expose
    public String baseCountry;
    @SerializedName("base_currency")
    @Expose
    public String baseCurrency;
    @SerializedName("combinable_card")
    @Expose
    public Integer combinableCard;
    @SerializedName("base_currency_symbol")
    @Expose
    public String baseCurrencySymbol;
    @SerializedName("contact_card")
    @Expose
    public String contactCard;
    @SerializedName("instant_selling")
    @Expose
    public Integer instantSelling;
    /**
     * The amount bounds and the variable flag are held as strings, so any numeric use needs
     * parsing first.
     */
    @SerializedName("amount_min_value")
    @Expose
    public String amountMinValue;
    @SerializedName("amount_max_value")
    @Expose
    public String amountMaxValue;
    @SerializedName("amount_is_variable")
    @Expose
    public String amountIsVariable;
    /**
     * Private, so it is reached only through getMerchantShortDescription below.
     */
    @SerializedName("merchant_short_description")
    @Expose
    private String merchantShortDescription;
    /**
     * Starts as an empty list. Gson builds this class through its no-argument constructor, so a
     * missing key keeps the empty list, while an explicit JSON null replaces it with null.
     */
    @SerializedName("other_language")
    @Expose
    public List<LocalizedDescription> otherLanguage = new ArrayList<>();
    @SerializedName("merchant_long_description")
    @Expose
    private String merchantLongDescription;
    @SerializedName("point_of_sale")
    @Expose
    public Integer pointOfSale;
    @SerializedName("website_preview")
    @Expose
    public String websitePreview;
    @SerializedName("web_site")
    @Expose
    public String webSite;
    @SerializedName("bestshopping_average_payment")
    @Expose
    public Integer bestshoppingAveragePayment;
    @SerializedName("bestshopping_description")
    @Expose
    public String bestshoppingDescription;
    /**
     * Primitive double, so an absent key reads as 0.0 rather than null.
     */
    @SerializedName("bestshopping_refund")
    @Expose
    public double bestshoppingRefund;
    @SerializedName("bestshopping_terms")
    @Expose
    public String bestshoppingTerms;
    @SerializedName("multi_currency")
    @Expose
    public String multiCurrency;
    @SerializedName("retailer_name")
    @Expose
    public String retailerName;
    @SerializedName("retailer_code")
    @Expose
    public String retailerCode;
    @SerializedName("showmap")
    @Expose
    public Integer showmap;
    @SerializedName("shop_aff_charge")
    @Expose
    public Double shopAffCharge;
    /**
     * Offer.hasNoSingleCards treats null and empty the same here.
     */
    @SerializedName("single_cards")
    @Expose
    public List<ProductOffer> singleCards = new ArrayList<>();
    @SerializedName("cashbacks")
    @Expose
    public List<Object> cashbacks = new ArrayList<>();
    @SerializedName("validity_label")
    @Expose
    public Object validityLabel;
    @SerializedName("validity_month")
    @Expose
    public Integer validityMonth;
    /**
     * Offer.getPremiumData returns the data of the first section here whose type is "premium".
     */
    @SerializedName("bundle")
    @Expose
    public List<BundleSection> bundle = new ArrayList<>();

    /**
     * Parses the stored HTML into styled text; a null description becomes an empty Spanned instead
     * of passing null to Html.fromHtml.
     */
    public Spanned getMerchantLongDescription() {
        return Html.fromHtml(merchantLongDescription == null ? "" : merchantLongDescription);
    }

    public Spanned getMerchantShortDescription() {
        return Html.fromHtml(merchantShortDescription == null ? "" : merchantShortDescription);
    }
}
