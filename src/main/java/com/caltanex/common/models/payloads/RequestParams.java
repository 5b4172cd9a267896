/*
 * Collects the parameters of many different API requests in one object, handed on as a Payload
 * with only the values a given request needs filled in. No @SerializedName is used, so with Gson's
 * default naming each JSON key is the field name itself, which is why fields keep snake_case names
 * while setters use camelCase. Values arrive only through setters, which store them without checks
 * or copies, and no getter exists.
 */
package com.caltanex.common.models.payloads;

import app.dialog.ShareType;
import app.dialog.api.Payload;
import com.google.gson.annotations.Expose;
import com.caltanex.common.models.cart.CartItem;

import java.util.ArrayList;

public class RequestParams implements Payload {

    @Expose
    private String type;
    @Expose
    private String user_id;
    /**
     * password, pin, pan_pin, client_secret and access_token are held as plain strings and
     * serialized with everything else once set, so an instance carries them in every payload it is
     * used for.
     */
    @Expose
    private String password;
    @Expose
    private String name;
    @Expose
    private String access_token;
    @Expose
    private String grant_type;
    @Expose
    private String date_of_birth;
    @Expose
    private String citizen_id;
    @Expose
    private String username;
    @Expose
    private String lastname;
    @Expose
    private String firstname;
    @Expose
    private String gender;
    @Expose
    private String hobbies;
    @Expose
    private String facebook_id;
    @Expose
    private String email;
    @Expose
    private Integer is_view;
    /**
     * limit_size and limit_start are the fields setLimitSize and setLimitStart write; limitSize
     * and limitStart just below are separate keys that those setters leave untouched.
     */
    @Expose
    private Integer limit_size;
    @Expose
    private Integer limit_start;
    @Expose
    private Integer limitSize;
    @Expose
    private Integer limitStart;
    @Expose
    private String city_born;
    @Expose
    private String pin;
    @Expose
    private String userssn;
    @Expose
    private Integer request_type;
    @Expose
    private String currently_working;
    @Expose
    private String relationship;
    @Expose
    private String device_id;
    @Expose
    private String device_lang;
    /**
     * A String, so the login flag is sent as text rather than a JSON boolean.
     */
    @Expose
    private String fb_login;
    @Expose
    private Integer page;
    @Expose
    private Integer per_page;
    @Expose
    private String country;
    @Expose
    private String body;
    @Expose
    private String post_id;
    @Expose
    private String deviceType;
    @Expose
    private String session_id;
    @Expose
    private String voucher_id;
    @Expose
    private String hash;
    @Expose
    private String card_id;
    @Expose
    private String friend_name;
    @Expose
    private String friend_id;
    @Expose
    private String last_post_id;
    @Expose
    private Integer numberofdays;
    @Expose
    private Integer startday;
    @Expose
    private String transaction_id;
    /**
     * Serialized as a JSON array of CartItem objects once set.
     */
    @Expose
    private ArrayList<CartItem> cart;
    @Expose
    private Integer recipient[];
    @Expose
    private Integer offer_id;
    @Expose
    private String gateway;
    @Expose
    private String payment_system;
    @Expose
    private String action;
    @Expose
    private String invoice_id;
    /**
     * invoice (Integer) and invoice_id (String) are two distinct keys; setInvoice and setInvoiceId
     * fill them separately.
     */
    @Expose
    private Integer invoice;
    @Expose
    private String bill;
    @Expose
    private String message_type;
    @Expose
    private String thread_id;
    /**
     * The only public field and the only primitive boolean: it cannot be null, so with Gson's
     * defaults it is sent as false even when never set, and code may write it directly as well as
     * through setIsMobile.
     */
    @Expose
    public boolean isMobile;
    @Expose
    private Object user_media;
    @Expose
    private String type_id;
    /**
     * Holds a ShareType value rather than a string; its JSON form follows however ShareType is
     * serialized.
     */
    @Expose
    private ShareType object_type;
    @Expose
    private String object_id;
    @Expose
    private Boolean use_card;
    @Expose
    private Boolean use_ticket;
    @Expose
    private String msg;
    @Expose
    private String notification_id;
    @Expose
    private String promotional_code;
    @Expose
    private String pan_pin;
    @Expose
    private String pod;
    @Expose
    private Integer profile_type;
    @Expose
    private String app_type;
    @Expose
    private String store_id;
    @Expose
    private Boolean virtual_store;
    @Expose
    private Integer seller_id;
    @Expose
    private String shop_id;
    @Expose
    private String buyer_id;
    @Expose
    private String record_id;
    @Expose
    private Integer record_type_id;
    @Expose
    private Integer rate;
    @Expose
    private String card_number;
    @Expose
    private Integer card_preference;
    @Expose
    private String comment;
    /**
     * An Integer here, not the Address type of this package.
     */
    @Expose
    private Integer address;
    @Expose
    private String badge_id;
    @Expose
    private String comment_id;
    @Expose
    private String comment_text;
    @Expose
    private Integer rating;
    @Expose
    private String group_id;
    @Expose
    private String client_id;
    @Expose
    private String client_secret;
    @Expose
    private String token;
    @Expose
    private String token_type;
    /**
     * One of the few camelCase keys, with deviceType, isMobile, limitSize and limitStart; renaming
     * any field changes the JSON key it is sent under.
     */
    @Expose
    private String purchaseType;
    /**
     * Keys of the rating, friend-search, feed-paging, badge and promo-code requests. Like the
     * other fields they stay null, and are left out, until set.
     */
    @Expose
    private String item_type;
    @Expose
    private String item_id;
    @Expose
    private String requester_id;
    @Expose
    private String keyword;
    /**
     * start and limit are separate from limit_start/limit_size and from page/per_page; setting one
     * group leaves the others as they are, so a request carries whichever group was filled.
     */
    @Expose
    private Integer start;
    @Expose
    private Integer limit;
    @Expose
    private String last_id;
    @Expose
    private String to_user_id;
    @Expose
    private String promo_code;

    public void setFriendName(String friendnam) {
        this.friend_name = friendnam;
    }

    public void setGateway(String g) {
        this.gateway = g;
    }

    public void setGender(String g) {
        this.gender = g;
    }

    public void setGrantType(String g) {
        this.grant_type = g;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHobbies(String h) {
        this.hobbies = h;
    }

    public void setInvoice(Integer invoice) {
        this.invoice = invoice;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoice_id = invoiceId;
    }

    public void setIsView(Integer is_view) {
        this.is_view = is_view;
    }

    public void setLastPostId(String l) {
        this.last_post_id = l;
    }

    public void setLastname(String l) {
        this.lastname = l;
    }

    public void setLimitSize(Integer l) {
        this.limit_size = l;
    }

    public void setLimitStart(Integer l) {
        this.limit_start = l;
    }

    public void setMessageType(String m) {
        this.message_type = m;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public void setMsg(String m) {
        this.msg = m;
    }

    public void setName(String n) {
        this.name = n;
    }

    public void setNotificationId(String n) {
        this.notification_id = n;
    }

    /**
     * Takes an int and boxes it into the Integer field, so after this call numberofdays is never
     * null; setStartday, setStart and setLimit work the same way.
     */
    public void setNumberofdays(int numberofdays) {
        this.numberofdays = numberofdays;
    }

    public void setOfferId(Integer o) {
        this.offer_id = o;
    }

    /**
     * setPage and setPerPage take int, so a field filled through them cannot be cleared back to
     * null by these setters; even 0 is then sent.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setPanPin(String p) {
        this.pan_pin = p;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPerPage(int perPage) {
        this.per_page = perPage;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPod(String pod) {
        this.pod = pod;
    }

    public void setAccessToken(String a) {
        this.access_token = a;
    }

    public void setPostId(String postId) {
        this.post_id = postId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Writes profile_type; despite the parameter name it does not touch the type field.
     */
    public void setProfileType(Integer type) {
        this.profile_type = type;
    }

    public void setAddress(Integer address) {
        this.address = address;
    }

    public void setPromotionalCode(String promotionCode) {
        this.promotional_code = promotionCode;
    }

    public void setBadgeId(String b) {
        this.badge_id = b;
    }

    public void setPurchaseType(String p) {
        this.purchaseType = p;
    }

    public void setBill(String b) {
        this.bill = b;
    }

    public void setRate(Integer r) {
        this.rate = r;
    }

    public void setBuyerId(String buyerId) {
        this.buyer_id = buyerId;
    }

    public void setRating(Integer r) {
        this.rating = r;
    }

    public void setCardId(String cardId) {
        this.card_id = cardId;
    }

    public void setRecordId(String r) {
        this.record_id = r;
    }

    public void setCardNumber(String cardNumber) {
        this.card_number = cardNumber;
    }

    public void setRecordTypeId(Integer r) {
        this.record_type_id = r;
    }

    public void setCardPreference(Integer c) {
        this.card_preference = c;
    }

    public void setRelationship(String r) {
        this.relationship = r;
    }

    /**
     * Keeps the list passed in, not a copy, so edits made to that list after this call change what
     * is sent.
     */
    public void setCart(ArrayList<CartItem> cart) {
        this.cart = cart;
    }

    public void setRequestType(Integer r) {
        this.request_type = r;
    }

    public void setCitizenId(String citizenId) {
        this.citizen_id = citizenId;
    }

    public void setSellerId(Integer s) {
        this.seller_id = s;
    }

    public void setCityBorn(String c) {
        this.city_born = c;
    }

    public void setSessionId(String s) {
        this.session_id = s;
    }

    /**
     * client_id, client_secret and grant_type are separate keys set one by one; nothing here
     * checks that they are filled together.
     */
    public void setClientId(String c) {
        this.client_id = c;
    }

    public void setShopId(String s) {
        this.shop_id = s;
    }

    public void setClientSecret(String c) {
        this.client_secret = c;
    }

    public void setStartday(int startday) {
        this.startday = startday;
    }

    public void setComment(String c) {
        this.comment = c;
    }

    public void setTokenType(String t) {
        this.token_type = t;
    }

    public void setCommentId(String c) {
        this.comment_id = c;
    }

    public void setTransactionId(String t) {
        this.transaction_id = t;
    }

    public void setCommentText(String c) {
        this.comment_text = c;
    }

    /**
     * Sets the top-level type key, which is separate from type_id and profile_type.
     */
    public void setType(String t) {
        this.type = t;
    }

    public void setCountry(String c) {
        this.country = c;
    }

    public void setTypeId(String t) {
        this.type_id = t;
    }

    public void setCurrentlyWorking(String c) {
        this.currently_working = c;
    }

    public void setUseCard(Boolean u) {
        this.use_card = u;
    }

    public void setDateOfBirth(String d) {
        this.date_of_birth = d;
    }

    public void setUseTicket(Boolean useTicket) {
        this.use_ticket = useTicket;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * user_id is a String here, while some other payloads in this package hold their user id as an
     * Integer.
     */
    public void setUserId(String u) {
        this.user_id = u;
    }

    public void setEmail(String e) {
        this.email = e;
    }

    public void setUserssn(String u) {
        this.userssn = u;
    }

    public void setFacebookId(String facebookId) {
        this.facebook_id = facebookId;
    }

    public void setUsername(String u) {
        this.username = u;
    }

    public void setFbLogin(String fb) {
        this.fb_login = fb;
    }

    /**
     * Boxes the primitive, so once called virtual_store is true or false and never null again.
     */
    public void setVirtualStore(boolean virtualStore) {
        this.virtual_store = virtualStore;
    }

    public void setFirstname(String fName) {
        this.firstname = fName;
    }

    public void setVoucherId(String v) {
        this.voucher_id = v;
    }

    public void setFriendId(String f) {
        this.friend_id = f;
    }

    public void setItemType(String i) {
        this.item_type = i;
    }

    public void setItemId(String i) {
        this.item_id = i;
    }

    public void setRequesterId(String r) {
        this.requester_id = r;
    }

    public void setKeyword(String k) {
        this.keyword = k;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLastId(String l) {
        this.last_id = l;
    }

    public void setToUserId(String t) {
        this.to_user_id = t;
    }

    /**
     * promo_code and promotional_code are distinct keys; setPromoCode fills only promo_code and
     * setPromotionalCode only promotional_code.
     */
    public void setPromoCode(String p) {
        this.promo_code = p;
    }
}
