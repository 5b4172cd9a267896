// Stand-in backend: the calls of invoices, receipts, purchased top-ups, paid bills and billing addresses.
// State (each entry with user_id; a test stores them, none is built in), oldest first:
// - "invoices" {user_id, id, invoice_number, price, transaction_time "yyyy-MM-dd HH:mm:ss", name}
// - "receipts" {user_id, id, price, transaction_time, name}: both download as api/download/invoice/<id>
// - "topups" {user_id, id, amount (hundredths, text), date "yyyy-MM-dd HH:mm:ss", phoneNumber,
//   link (e.g. https://prod.marketplace.example/api/download/topup/<id>)}
// - "paid_bills" {user_id, id, transaction_id (the same id: the app caches bills by it), pstype ("bulletin", "mav" or "rav"), name, coupon_value, currency_symbol,
//   purchase_date {date "yyyy-MM-dd HH:mm:ss.SSSSSS"}, ccp, reason, idmavrav,
//   coupon_link (e.g. https://prod.marketplace.example/api/download/bill/<id>)}: answered by
//   api/purchaseofferwallet when the call names a bill; other calls go on to the purchased cards.
// - "invoice_addresses" {user_id, id, is_company (0/1), first_name, last_name, company_name,
//   vat_number, fiscal_code, pec, sdi_code, address, zipcode, city, state, country, shipping_nickname}:
//   the billing addresses, listed by getallinvoiceaddress as {private_data: [...], company_address: [...]}
//   (the cart's address spinner reads the same call). add/update check the fiscal code (16-character
//   Italian code or 11 digits), the PEC (an e-mail address) and the SDI code (7 letters or digits)
//   and answer data.status INVALID_CF / PEC_NOT_VALID / SDI_CODE_NOT_VALID.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class InvoiceRoutes {
    private static final String PROD = "prod.marketplace.example";
    private static final String PAY = "paycentral.marketplace.example";
    private static final String[] ADDRESS_FIELDS = {"first_name", "last_name", "company_name", "vat_number",
            "fiscal_code", "pec", "sdi_code", "address", "zipcode", "city", "state", "country", "shipping_nickname"};

    private InvoiceRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // I1 invoices and receipts, a page at a time: {"message":"SUCCESS","data":{"trans":[...]}}.
        b.on("POST", PAY, "api/invoicelist", r -> page(s, r, "invoices", "trans", false));
        b.on("POST", PAY, "api/receiptlist", r -> page(s, r, "receipts", "trans", false));
        // I1 the PDF of an invoice or a receipt (both by id, from the same call).
        b.on("GET", PROD, "api/download/invoice/*", r -> pdf(s, r, "invoices", "receipts"));

        // I2 the purchased mobile top-ups, a page at a time: {"message":"SUCCESS","data":[...]}.
        b.on("POST", PROD, "api/directrechargepurchasedlist", r -> page(s, r, "topups", null, true));
        b.on("GET", PROD, "api/download/topup/*", r -> pdf(s, r, "topups"));

        // I3 the paid bills (bollettini, MAV, RAV): the offer wallet's list for the bill named.
        Backend.Route cards = b.route("POST", PROD, "api/purchaseofferwallet");
        b.on("POST", PROD, "api/purchaseofferwallet", r -> {
            String bill = r.field("bill");
            if (bill == null || bill.isEmpty()) return cards.handle(r);
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            if (!AuthRoutes.deviceActive(s, HomeRoutes.id(user), r.field("hash"))) {
                return Reply.envelope(1090, "DEVICE_NOT_REGISTERED", null);
            }
            java.util.List<JsonObject> bills = new java.util.ArrayList<>();
            for (JsonObject o : HomeRoutes.entries(s, "paid_bills", HomeRoutes.id(user))) {
                String type = o.get("pstype").getAsString();
                boolean mavOrRav = type.equals("mav") || type.equals("rav");
                if (bill.equals(type) || (bill.equals("bulletin") && !mavOrRav)) bills.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("records", HomeRoutes.array(HomeRoutes.slice(r, bills, bills.size())));
            data.addProperty("total", bills.size());
            return Reply.success(data);
        });
        b.on("GET", PROD, "api/download/bill/*", r -> pdf(s, r, "paid_bills"));

        // I4 the billing addresses: list, add, update (the fields under to_update), delete.
        b.on("GET", PAY, "api/getallinvoiceaddress", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonArray personal = new JsonArray();
            JsonArray company = new JsonArray();
            for (JsonObject a : HomeRoutes.entries(s, "invoice_addresses", HomeRoutes.id(user))) {
                (a.get("is_company").getAsInt() == 1 ? company : personal).add(a);
            }
            JsonObject data = new JsonObject();
            data.add("private_data", personal);
            data.add("company_address", company);
            return Reply.success(data);
        });
        b.on("POST", PAY, "api/addinvoiceaddress", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject fields = r.reqObj().getAsJsonObject("invoiceAddress");
            String invalid = invalid(fields);
            if (invalid != null) return refused(invalid);
            JsonObject address = new JsonObject();
            address.addProperty("user_id", HomeRoutes.id(user));
            int next = 1;
            for (JsonElement e : s.list("invoice_addresses")) next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
            address.addProperty("id", String.valueOf(next));
            copy(fields, address);
            s.list("invoice_addresses").add(address);
            return Reply.success(address);
        });
        b.on("POST", PAY, "api/updateinvoiceaddress", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject wrapper = r.reqObj().getAsJsonObject("invoiceAddress");
            JsonObject address = address(s, user, wrapper.has("invoice_id") ? wrapper.get("invoice_id").getAsString() : null);
            if (address == null) return refused("ADDRESS_NOT_FOUND");
            JsonObject fields = wrapper.getAsJsonObject("to_update");
            String invalid = invalid(fields);
            if (invalid != null) return refused(invalid);
            copy(fields, address);
            return Reply.success(address);
        });
        b.on("DELETE", PAY, "api/deleteinvoiceaddress/*", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject address = address(s, user, r.path.substring(r.path.lastIndexOf('/') + 1));
            if (address == null) return Reply.status(404, "{\"message\":\"ADDRESS_NOT_FOUND\"}");
            s.list("invoice_addresses").remove(address);
            return Reply.success(null);
        });
    }

    /** The caller's entries of a list from limit_start, limit_size long, as data (or data.key); a call with a device hash needs an active device. */
    private static Reply page(Store s, Request r, String list, String key, boolean needsDevice) {
        JsonObject user = HomeRoutes.caller(s, r);
        if (user == null) return AuthRoutes.invalidGrant();
        if (needsDevice && !AuthRoutes.deviceActive(s, HomeRoutes.id(user), r.field("hash"))) {
            return Reply.envelope(1090, "DEVICE_NOT_REGISTERED", null);
        }
        java.util.List<JsonObject> all = HomeRoutes.entries(s, list, HomeRoutes.id(user));
        JsonArray page = HomeRoutes.array(HomeRoutes.slice(r, all, all.size()));
        if (key == null) return Reply.success(page);
        JsonObject data = new JsonObject();
        data.add(key, page);
        return Reply.success(data);
    }

    /** The PDF of the caller's entry whose id ends the path, from the first list holding it. */
    private static Reply pdf(Store s, Request r, String... lists) {
        JsonObject user = HomeRoutes.caller(s, r);
        if (user == null) return AuthRoutes.invalidGrant();
        String id = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (String list : lists) {
            for (JsonObject o : HomeRoutes.entries(s, list, HomeRoutes.id(user))) {
                if (o.get("id").getAsString().equals(id)) {
                    String title = o.has("name") ? o.get("name").getAsString() : list + " " + id;
                    return Reply.bytes(WalletRoutes.pdf(title), "application/pdf");
                }
            }
        }
        return Reply.status(404, "{\"message\":\"NOT_FOUND\"}");
    }

    private static JsonObject address(Store s, JsonObject user, String id) {
        for (JsonObject a : HomeRoutes.entries(s, "invoice_addresses", HomeRoutes.id(user))) {
            if (a.get("id").getAsString().equals(id)) return a;
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (String field : ADDRESS_FIELDS) {
            JsonElement v = from.get(field);
            to.addProperty(field, v == null || v.isJsonNull() ? "" : v.getAsString());
        }
        to.addProperty("is_company", from.has("is_company") ? from.get("is_company").getAsInt() : 0);
    }

    /** The status of the first field the address fails on, or null. */
    private static String invalid(JsonObject a) {
        String cf = text(a, "fiscal_code");
        if (!cf.matches("[A-Z]{6}[0-9]{2}[A-Z][0-9]{2}[A-Z][0-9]{3}[A-Z]|[0-9]{11}")) return "INVALID_CF";
        String pec = text(a, "pec");
        if (!pec.isEmpty() && !pec.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "PEC_NOT_VALID";
        String sdi = text(a, "sdi_code");
        if (!sdi.isEmpty() && !sdi.matches("[A-Za-z0-9]{7}")) return "SDI_CODE_NOT_VALID";
        return null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString().trim();
    }

    /** A refused address: {"message":"ERROR","data":{"status":...}}, as add/update read it. */
    private static Reply refused(String status) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return Reply.envelope("100", "ERROR", data);
    }
}
