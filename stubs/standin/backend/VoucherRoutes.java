// Stand-in backend: the calls of the smart vouchers: offer detail, amounts, activation, premium vouchers, add to cart.
// The offers are the Store's list "voucher_offers" (each an Offer as getcommercialpromotiondetail answers it,
// with its single_cards, its premium bundle and promotion_type.buyLimit); reviews are the list "voucher_reviews"
// (each with voucher_id); the cart is the list "cart" that the cart call of HomeRoutes reads (one entry per item,
// with user_id). Nothing is paid here: adding to the cart stores the item.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class VoucherRoutes {
    private static final String PROD = "prod.marketplace.example";
    /** The seller of the offers reached by a 4-segment offer link (SmartVoucherActivity's fixed seller). */
    static final int LINK_SELLER = 52271;

    private VoucherRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        if (s.list("voucher_offers").size() == 0) {
            JsonObject pizza = offer(21, "Pizzeria Roma", "0", 3, 0, new int[][] {{2500, 1, 5, 500, 150}, {5000, 1, 5, 1000, 300}});
            s.list("voucher_offers").add(pizza);
            JsonObject tech = offer(22, "Elettro Punto", "2", 0, 0, new int[][] {{10000, 1, 2, 2000, 600}});
            JsonArray premiums = new JsonArray();
            premiums.add(premium("P1", "Cinema Ticket", 800, 300));
            premiums.add(premium("P2", "Coffee Break", 300, 100));
            premiums.add(premium("P3", "Book Store", 1500, 200));
            JsonObject section = new JsonObject();
            section.addProperty("type", "premium");
            section.add("data", premiums);
            tech.getAsJsonObject("extra_information").getAsJsonArray("bundle").add(section);
            // Premium activation is a choice here: no premium voucher is required.
            tech.getAsJsonObject("promotion_type").addProperty("mandatoryPremiumNumber", 0);
            s.list("voucher_offers").add(tech);
        }

        // V1 the offer's detail: the stored offer of that seller and id.
        b.on("POST", PROD, "api/getcommercialpromotiondetail", r -> {
            if (HomeRoutes.caller(s, r) == null) return AuthRoutes.invalidGrant();
            JsonObject offer = find(s, r.field("offer_id"));
            if (offer == null || !offer.get("sellerId").getAsString().equals(r.field("seller_id"))) {
                return Reply.envelope("1001", "OFFER_NOT_FOUND", null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", "101");
            o.addProperty("message", "SUCCESS");
            o.add("result", offer.deepCopy());
            return Reply.json(o);
        });

        // The offer's reviews.
        b.on("POST", PROD, "api/listcustomersreviews", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("voucher_reviews")) {
                if (e.getAsJsonObject().get("voucher_id").getAsString().equals(r.field("voucher_id"))) found.add(e);
            }
            return Reply.success(found);
        });

        // How many more cards of the offer the caller may buy: its buyLimit less what the cart already holds.
        b.on("GET", PROD, "api/checkbuylimit", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject offer = find(s, r.query.get("offer_id"));
            int limit = offer == null ? 0 : offer.getAsJsonObject("promotion_type").get("buyLimit").getAsInt();
            if (limit == 0) return Reply.envelope("101", "NO_LIMIT_ON_THIS_CARD", null);
            JsonObject data = new JsonObject();
            data.addProperty("cards_buyable", Math.max(0, limit - inCart(s, HomeRoutes.id(user), offer.get("id").getAsInt())));
            return Reply.success(data);
        });

        // The amounts of a purchase (in hundredths): the cards and premiums, less the credits used when the
        // buyer saves (MAXIMUM_SAVING sends use_ci), or the buyer's charges earned back as credits otherwise.
        b.on("POST", "cdc.marketplace.example", "api/v1.0/offerAmount", r -> {
            JsonObject body = r.json();
            JsonObject offer = body.getAsJsonObject("offer");
            JsonObject buyer = body.has("user") ? body.getAsJsonObject("user") : new JsonObject();
            int quantity = offer.get("quantity").getAsInt();
            int total = offer.get("amount").getAsInt() * quantity;
            int usable = offer.get("ci_usable_value").getAsInt() * quantity;
            int charges = offer.get("charges_buyer_value").getAsInt() * quantity;
            for (JsonElement p : body.getAsJsonArray("premiums")) {
                total += p.getAsJsonObject().get("amount").getAsInt();
                usable += p.getAsJsonObject().get("ci_usable_value").getAsInt();
                charges += p.getAsJsonObject().get("charges_buyer_value").getAsInt();
            }
            boolean useCi = buyer.has("use_ci") && buyer.get("use_ci").getAsBoolean();
            int credits = buyer.has("credits") ? buyer.get("credits").getAsInt() : 0;
            int ciUsed = useCi ? Math.min(credits, usable) : 0;
            JsonObject data = new JsonObject();
            data.addProperty("total", total);
            data.addProperty("ci_used", ciUsed);
            data.addProperty("amount", total - ciUsed);
            data.addProperty("credits_gained", useCi ? 0 : charges);
            return Reply.success(data);
        });

        // V1 add to the cart: each item must name a card of a stored offer, within the offer's buy limit
        // (code 1155 otherwise); the item is stored in the caller's cart.
        b.on("PUT", "paycentral.marketplace.example", "api/cart", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            int userId = HomeRoutes.id(user);
            JsonArray items = r.reqObj().getAsJsonArray("cart");
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject offer = find(s, item.get("offer_id").getAsString());
                JsonObject card = offer == null ? null : card(offer, item.get("card_id").getAsString());
                if (card == null) return Reply.envelope("1001", "CARD_NOT_FOUND", null);
                int quantity = item.get("quantity").getAsInt();
                if (quantity < card.get("buy_quantity_minimum_limit").getAsInt()
                        || quantity > card.get("buy_quantity_maximum_limit").getAsInt()) {
                    return Reply.envelope("1002", "INVALID_QUANTITY", null);
                }
                int limit = offer.getAsJsonObject("promotion_type").get("buyLimit").getAsInt();
                if (limit > 0 && inCart(s, userId, offer.get("id").getAsInt()) + quantity > limit) {
                    return Reply.envelope("1155", "PURCHASE_LIMIT_REACHED", null);
                }
            }
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject offer = find(s, item.get("offer_id").getAsString());
                JsonObject card = card(offer, item.get("card_id").getAsString());
                JsonObject entry = new JsonObject();
                entry.addProperty("user_id", String.valueOf(userId));
                entry.addProperty("itemId", String.valueOf(s.list("cart").size() + 1));
                entry.addProperty("offer_id", offer.get("id").getAsInt());
                entry.addProperty("card_id", card.get("card_id").getAsString());
                entry.addProperty("itemName", offer.getAsJsonObject("extra_information").get("retailer_name").getAsString());
                entry.addProperty("img", offer.getAsJsonObject("extra_information").get("landscape_image").getAsString());
                entry.addProperty("quantity", item.get("quantity").getAsInt());
                entry.addProperty("minQty", card.get("buy_quantity_minimum_limit").getAsInt());
                entry.addProperty("maxQty", card.get("buy_quantity_maximum_limit").getAsInt());
                entry.addProperty("use_credit", item.has("use_credit") ? item.get("use_credit").getAsInt() : 0);
                entry.addProperty("total", card.get("card_amount").getAsInt() * item.get("quantity").getAsInt() / 100.0);
                JsonArray premium = new JsonArray();
                if (item.has("premiumData")) {
                    for (JsonElement p : item.getAsJsonArray("premiumData")) {
                        JsonElement name = p.getAsJsonObject().get("itemName");
                        if (name != null && !name.isJsonNull()) premium.add(name.getAsString());
                    }
                }
                entry.add("premium", premium);
                s.list("cart").add(entry);
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", userId);
            data.add("cart", HomeRoutes.array(HomeRoutes.entries(s, "cart", userId)));
            return Reply.success(data);
        });
    }

    /** The stored offer with this id, or null. */
    static JsonObject find(Store s, String offerId) {
        for (JsonElement e : s.list("voucher_offers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(offerId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject card(JsonObject offer, String cardId) {
        for (JsonElement c : offer.getAsJsonObject("extra_information").getAsJsonArray("single_cards")) {
            if (c.getAsJsonObject().get("card_id").getAsString().equals(cardId)) return c.getAsJsonObject();
        }
        return null;
    }

    /** How many cards of the offer the user's cart holds. */
    private static int inCart(Store s, int userId, int offerId) {
        int n = 0;
        for (JsonObject item : HomeRoutes.entries(s, "cart", userId)) {
            if (item.get("offer_id").getAsInt() == offerId) n += item.get("quantity").getAsInt();
        }
        return n;
    }

    /**
     * An offer of the link seller; cards are {card_amount, min, max, ci_usable_value, charges_buyer_value}
     * in hundredths.
     */
    static JsonObject offer(int id, String retailer, String activationTime, int buyLimit, int ciMandatory, int[][] cards) {
        JsonObject type = new JsonObject();
        type.addProperty("id", id);
        type.addProperty("isMobileView", 1);
        type.addProperty("bypassPremiumBehaviour", 0);
        type.addProperty("buyLimit", buyLimit);
        type.addProperty("ciMandatory", ciMandatory);
        type.addProperty("disableCredit", false);
        type.addProperty("isMandatoryPremium", false);
        type.addProperty("deliveryType", "DIGITAL");
        JsonArray singleCards = new JsonArray();
        for (int[] c : cards) {
            JsonObject card = new JsonObject();
            card.addProperty("card_id", id + "-" + c[0]);
            card.addProperty("card_amount", c[0]);
            card.addProperty("buy_quantity_minimum_limit", c[1]);
            card.addProperty("buy_quantity_maximum_limit", c[2]);
            card.addProperty("ci_usable", c[3] * 100f / c[0]);
            card.addProperty("ci_usable_value", c[3]);
            card.addProperty("ci_usable_type", "fixed");
            card.addProperty("charges_buyer_value", c[4]);
            card.addProperty("sxc_ticket_value", c[4]);
            card.addProperty("shipping_quantity", 1);
            card.addProperty("shipping_cost", 0);
            singleCards.add(card);
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("retailer_name", retailer);
        extra.addProperty("landscape_image", "https://prod.api.example/media/offers/" + id + ".png");
        extra.addProperty("activation_time", activationTime);
        extra.addProperty("activation_type", "workdays");
        extra.addProperty("base_currency", "EUR");
        extra.addProperty("base_currency_symbol", "€");
        extra.addProperty("short_description", retailer + " smart voucher");
        extra.addProperty("merchant_short_description", retailer);
        extra.addProperty("merchant_long_description", retailer + " card, usable in every shop of the chain.");
        extra.addProperty("validity_month", 12);
        extra.add("single_cards", singleCards);
        extra.add("bundle", new JsonArray());
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("sellerId", LINK_SELLER);
        o.addProperty("status", 1);
        o.add("promotion_type", type);
        o.add("extra_information", extra);
        return o;
    }

    static JsonObject premium(String cardId, String name, int price, int buyerCharges) {
        JsonObject v = new JsonObject();
        v.addProperty("voucherId", cardId);
        v.addProperty("voucherCardId", cardId);
        v.addProperty("voucherName", name);
        v.addProperty("voucherPrice", price);
        v.addProperty("ci_usable_value", 0);
        v.addProperty("charges_buyer_value", buyerCharges);
        v.addProperty("sxc_ticket_value", buyerCharges);
        v.addProperty("voucherQuantity", 10);
        v.addProperty("voucherActivation", "0");
        v.addProperty("currency", "EUR");
        v.addProperty("voucherImage", "https://prod.api.example/media/premiums/" + cardId + ".png");
        v.add("otherLanguage", new JsonArray());
        return v;
    }
}
