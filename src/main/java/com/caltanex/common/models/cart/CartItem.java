/*
 * Describes one cart line as Gson maps it from and to JSON: prices, quantity bounds, payment flags
 * and a list of premium Offer objects. Each field keeps its JSON key through @SerializedName.
 * Getters hand back stored values unchanged, with no scaling. Setters write choices such as card,
 * promo code, quantity and payment flags. The class is Serializable, so an item can travel whole
 * inside a Checkout.
 */
package com.caltanex.common.models.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.dialog.PeriodUnit;
import app.dialog.ProductType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartItem implements Serializable {

    private static final long serialVersionUID = 6272403538562231719L;
    @SerializedName("activation_time")
    @Expose
    private String activationTime;
    @SerializedName("activation_type")
    @Expose
    private PeriodUnit activationType;
    @SerializedName("card_id")
    @Expose
    public String cardId;
    @SerializedName("credits")
    @Expose
    private Double credits;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("deliveryType")
    @Expose
    private ProductType deliveryType = ProductType.DIGITAL;
    @SerializedName("earn")
    @Expose
    private Double earn;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("itemId")
    @Expose
    public String itemId;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("maxQty")
    @Expose
    private Integer maxQty;
    @SerializedName("minQty")
    @Expose
    private Integer minQty;
    @SerializedName("offer_id")
    @Expose
    private int offerId;
    @SerializedName("personal_card_id")
    @Expose
    private String personalCardId;
    @SerializedName("points")
    @Expose
    private Integer points;
    @SerializedName("productType")
    @Expose
    private String productType;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("total")
    @Expose
    private Double total;
    @SerializedName("totalWithCp")
    @Expose
    private Double totalWithCp;
    @SerializedName("ticketCharge")
    @Expose
    private Integer ticketCharge;
    @SerializedName("use_card")
    @Expose
    private Boolean useCard;
    @SerializedName("premiumData")
    @Expose
    private ArrayList<Offer> premiumData = new ArrayList<Offer>();
    @SerializedName("premium")
    @Expose
    private List<String> premium = new ArrayList<String>();
    @SerializedName("use_credit")
    @Expose
    private Integer useCredit;
    @SerializedName("use_ticket")
    @Expose
    private Boolean useTicket;
    @SerializedName("isSxcCardsBuyable")
    @Expose
    private Boolean isSxcCardsBuyable;
    @SerializedName("isMandatoryPremium")
    @Expose
    private Boolean isMandatoryPremium;
    @SerializedName("isFirstMonthMinimumAmount")
    @Expose
    private Float isFirstMonthMinimumAmount;
    /**
     * This field has no annotations, so Gson uses the field name as its key, and a Gson built with
     * excludeFieldsWithoutExposeAnnotation skips it entirely.
     */
    public boolean isUsersWelcomeCreditBuyable;
    public String getActivationTime() {
        return activationTime;
    }

    public ProductType getDeliveryType() {
        return deliveryType;
    }

    public String getDescription() {
        return description;
    }

    public Double getEarn() {
        return earn;
    }

    public String getImg() {
        return img;
    }

    public String getItemId() {
        return itemId;
    }

    public Integer getMaxQty() {
        return maxQty;
    }

    public Integer getMinQty() {
        return minQty;
    }

    public List<String> getPremium() {
        return premium;
    }


    /**
     * Returns the list held by this item, so changes made by the caller alter the item itself.
     */
    public ArrayList<Offer> getPremiumData() {
        return premiumData;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * May return null when the key was absent, and unboxing that into a boolean throws
     * NullPointerException.
     */
    public Boolean isSxcCardsBuyable() {
        return isSxcCardsBuyable;
    }

    public Integer getTicketCharge() {
        return ticketCharge;
    }


    /**
     * Returned as Gson decoded it, with no division by 100 of the kind the Checkout and Offer
     * getters apply.
     */
    public Double getTotal() {
        return total;
    }

    public Double getTotalWithCp() {
        return totalWithCp;
    }


    public void setCardId(String cardId) {
        this.cardId = cardId;
    }


    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }


    /**
     * No getter exists in this class for offerId; the value goes out under the offer_id key when
     * the item is serialized.
     */
    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }


    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }


    /**
     * Quantity is boxed, so passing null leaves it unset: getQuantity then returns null, and a
     * default Gson omits null fields from its output.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }


    public void setUseCard(Boolean useCard) {
        this.useCard = useCard;
    }


    public void setUseTicket(Boolean useTicket) {
        this.useTicket = useTicket;
    }


}
