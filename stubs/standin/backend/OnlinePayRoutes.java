// Stand-in backend: the calls of the online payments hub: bill payments and mobile top-ups.
// The hub's Orange check (api/checkorangestatus) is OrangeRoutes'; membership is the profile's
// is_orange / is_orange_premium (the Store's user). A service is
// on unless the Store's list "payment_services_off" names it ("bulletin", "recharge"). The top-up
// operators are the list "recharge_operators" (the _source of each search hit; its id is the offer
// bought, at the payments seller); the offers themselves (the operators' and the bill payments
// offer) are in VoucherRoutes' list "voucher_offers", which answers getcommercialpromotiondetail.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OnlinePayRoutes {
    private static final String PAY = "paycentral.marketplace.example";
    /** The seller of the online payment offers (CheckoutViewModel.loadPromotion). */
    static final int PAYMENTS_SELLER = 50916;
    /** The bill payments offer (res/values/online_payments.xml bill_payments_offer_id). */
    static final int BILL_OFFER = 40;

    private OnlinePayRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        if (s.list("recharge_operators").size() == 0) {
            s.list("recharge_operators").add(operator(41, "Telefonia Blu", "Top-ups of the Blu network", 90));
            s.list("recharge_operators").add(operator(42, "Rete Verde", "Top-ups of the Verde network", 80));
            // Top-ups of 10, 20 and 50 (hundredths), each earning its buyer's charges back as credits;
            // Telefonia Blu's also come with premium vouchers.
            JsonObject blu = paymentsOffer(41, "Telefonia Blu", new int[][] {{1000, 1, 1, 0, 50}, {2000, 1, 1, 0, 100}, {5000, 1, 1, 0, 250}});
            JsonObject section = new JsonObject();
            section.addProperty("type", "premium");
            JsonArray premiums = new JsonArray();
            premiums.add(VoucherRoutes.premium("R1", "Music Month", 500, 100));
            section.add("data", premiums);
            blu.getAsJsonObject("extra_information").getAsJsonArray("bundle").add(section);
            s.list("voucher_offers").add(blu);
            s.list("voucher_offers").add(paymentsOffer(42, "Rete Verde", new int[][] {{1500, 1, 1, 0, 0}, {3000, 1, 1, 0, 0}}));
            // A bill's amount is the user's: one card of variable value.
            JsonObject bills = paymentsOffer(BILL_OFFER, "Bill payments", new int[][] {{100, 1, 1, 0, 0}});
            bills.getAsJsonObject("extra_information").getAsJsonArray("single_cards").get(0).getAsJsonObject().addProperty("is_value_variable", true);
            bills.getAsJsonObject("extra_information").getAsJsonArray("bundle").add(section.deepCopy());
            s.list("voucher_offers").add(bills);
        }

        // P1 whether bill payments / phone top-ups are on: code 200 when on.
        for (String prefix : new String[] {"api/", "webapi/"}) {
            b.on("GET", PAY, prefix + "bulletinstatus", r -> status(s, "bulletin"));
            b.on("GET", PAY, prefix + "rechargestatus", r -> status(s, "recharge"));
        }

        // P1 the top-up operators, searched like the shops.
        b.on("POST", "msearch.marketplace.example", "recharge/_search", r -> ShopRoutes.search(s.list("recharge_operators"), r, "recharge", false));
    }

    private static Reply status(Store s, String service) {
        for (JsonElement e : s.list("payment_services_off")) {
            if (e.getAsString().equals(service)) return Reply.envelope(503, "SERVICE_UNAVAILABLE", null);
        }
        return Reply.envelope(200, "SUCCESS", null);
    }

    /** A top-up operator as the recharge search answers it. */
    private static JsonObject operator(int offerId, String name, String description, int position) {
        JsonObject o = new JsonObject();
        o.addProperty("id", offerId);
        o.addProperty("seller_id", PAYMENTS_SELLER);
        o.addProperty("type", "recharge");
        o.addProperty("shopname", name);
        o.addProperty("name", name);
        o.addProperty("description", description);
        o.addProperty("country", "it");
        o.addProperty("position", position);
        o.addProperty("default_img", "https://prod.api.example/media/operators/" + offerId + ".png");
        return o;
    }

    /** An offer of the payments seller (cards as VoucherRoutes.offer takes them), no credits required. */
    private static JsonObject paymentsOffer(int id, String name, int[][] cards) {
        JsonObject offer = VoucherRoutes.offer(id, name, "0", 0, 0, cards);
        offer.addProperty("sellerId", PAYMENTS_SELLER);
        return offer;
    }
}
