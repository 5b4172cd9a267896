/*
 * Collects static helpers for the shop client. They filter notifications, reviews and cart items,
 * and sum per-item discounts for cart items split by whether they can be bought with welcome
 * credit. They also map an offer to an SXCOrangeModel, expand offers into one copy per card, load
 * Italian provinces from a bundled JSON asset, read premium flags from a JSON response and toggle
 * view visibility. No method keeps mutable state; getProvinces and isOrangePremium are reached
 * through the shared instance. Each copy made by splitPromotionsByCard carries exactly one card,
 * which is the card toOrangeModel reads as the first one.
 */
package com.caltanex.sixthmarketclient.util;

import android.content.Context;
import android.view.View;

import com.caltanex.common.models.SXCOrangeModel;
import com.caltanex.common.models.cart.CartItem;
import com.caltanex.common.models.c0.NotificationItem;
import com.caltanex.common.models.promotion.ExtraInformation;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.ProductOffer;
import com.caltanex.common.models.promotion.PromotionType;
import com.caltanex.common.models.promotion.StorePostSummary;
import com.caltanex.sixthmarketclient.SxcApplication;
import com.caltanex.sixthmarketclient.models.Province;

import app.dialog.LocaleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Funzioni di utilità per promozioni, notifiche, carrello e province.
 */
public final class PromotionUtils  {
    /**
     * Only instance of the class; the static getProvinces goes through it to call the private
     * readPlacesJson, and callers need it for the instance method isOrangePremium.
     */
    public static final PromotionUtils instance = new PromotionUtils();

    /**
     * Private so that instance stays the only object of this class.
     */
    private PromotionUtils() {
    }

    /**
     * Restituisce solo le notifiche di cashback.
     */
    public static final List<NotificationItem> filterCashBackNotifications(List<? extends NotificationItem> notifications) {
        // Keeps notifications whose message exactly equals one of the three cash-back codes, in
        // input order; matching is case-sensitive and a null message never matches.
        Intrinsics.checkNotNullParameter(notifications, "notifications");
        Collection destination = new ArrayList();
        for (Object element : notifications) {
            if (Intrinsics.areEqual(((NotificationItem) element).message, "CASH_BACK_CITIZEN_AFFILIATED") ||
                    Intrinsics.areEqual(((NotificationItem) element).message, "CASH_BACK_SHOP_AFFILIATED") ||
                    Intrinsics.areEqual(((NotificationItem) element).message, "CASH_BACK")) {
                destination.add(element);
            }
        }
        return (List) destination;
    }

    /**
     * Somma, per i prodotti non acquistabili con il welcome credit, la differenza tra il totale e il totale con CP, divisa per 100.
     */
    public static final double calculateNonBuyableDiscount(List<? extends CartItem> cartItems) {
        // Works in three passes: keep items whose isUsersWelcomeCreditBuyable is false, map each
        // to getTotal() minus getTotalWithCp(), then sum and divide by 100. Example: totals 500
        // and 300 with CP totals 400 and 300 give differences 100 and 0, so the result is 1.0.
        Intrinsics.checkNotNullParameter(cartItems, "<this>");

        Collection destination = new ArrayList();
        for (Object element : cartItems) {
            if (!((CartItem) element).isUsersWelcomeCreditBuyable) {
                destination.add(element);
            }
        }
        Iterable<CartItem> iterable = (List<CartItem>) destination;
        Collection differences = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (CartItem item : iterable) {
            Object totalWithCp;
            double total = item.getTotal();
            totalWithCp = item.getTotalWithCp();
            // A null totalWithCp on any kept item fails at this check instead of being treated as
            // zero.
            Intrinsics.checkNotNullExpressionValue(totalWithCp, "it.totalWithCp");
            differences.add(total - ((Number) totalWithCp).doubleValue());
        }

        Double discount;
        List list = (List) differences;
        // A cart with no eligible items returns 0.0 here, so the reduce below always starts from a
        // real first difference.
        if (list.isEmpty()) {
            discount = 0.0;
        } else {
            Iterator iterator = list.iterator();
            if (!iterator.hasNext()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            } else {
                // The first difference seeds the accumulator and the rest are added to it; the
                // division by 100 happens once on the total, not per item.
                Double acc = (Double) iterator.next();
                while (iterator.hasNext()) {
                    acc = ((Number) iterator.next()).doubleValue() + acc;
                }
                discount = (acc / 100.0);
            }
        }
        return discount;
    }

    /**
     * Trasforma l'oggetto Promotion in un SXCOrangeModel.
     */
    public static final SXCOrangeModel toOrangeModel(Offer promotion) {
        // Builds the model from the offer id, the seller id, the validity month, the promotion
        // type's two buyable flags and the first entry of singleCards. That first card supplies
        // the card id, the amount and the promo-code flag.
        Intrinsics.checkNotNullParameter(promotion, "promotion");

        Integer id;
        Integer id2;
        id = promotion.id;
        id2 = promotion.sellerInformation.id;
        List<ProductOffer> singleCards = promotion.extraInformation.singleCards;
        Intrinsics.checkNotNullExpressionValue(singleCards, "promotion.extraInformation.singleCards");
        // CollectionsKt.first throws on an empty list, so an offer with no cards cannot be
        // converted.
        String cardId = CollectionsKt.first(singleCards).getCardId();
        List<ProductOffer> singleCards2 = promotion.extraInformation.singleCards;
        Intrinsics.checkNotNullExpressionValue(singleCards2, "promotion.extraInformation.singleCards");
        // The first card's amount is divided by 100 before being passed as the model's amount.
        double cardAmountVal = CollectionsKt.first(singleCards2).getAmount() / 100;
        ExtraInformation extraInformation = promotion.extraInformation;
        Integer validity = extraInformation.validityMonth;
        PromotionType promotionType = promotion.promotionType;
        Boolean sxcCardsBuyable = promotionType.isSxcCardsBuyable;
        Boolean sxcTicketsBuyable = promotionType.isSxcTicketsBuyable;
        List<ProductOffer> singleCards3 = extraInformation.singleCards;
        Intrinsics.checkNotNullExpressionValue(singleCards3, "promotion.extraInformation.singleCards");
        Boolean promoCodeAccepted = CollectionsKt.first(singleCards3).getPromoCodeAccepted();
        // These checks run only after all values are read. A null seller id, offer id, card id or
        // any of the three flags fails here, while a null validity month is passed through
        // unchecked.
        Intrinsics.checkNotNullExpressionValue(id2, "id");
        int sellerId = id2;
        Intrinsics.checkNotNullExpressionValue(id, "id");
        int promotionId = id;
        Intrinsics.checkNotNullExpressionValue(cardId, "cardId");
        Intrinsics.checkNotNullExpressionValue(sxcCardsBuyable, "isSxcCardsBuyable");
        boolean cardsBuyable = sxcCardsBuyable;
        Intrinsics.checkNotNullExpressionValue(sxcTicketsBuyable, "isSxcTicketsBuyable");
        boolean ticketsBuyable = sxcTicketsBuyable;
        Intrinsics.checkNotNullExpressionValue(promoCodeAccepted, "promoCodeAccepted");
        boolean codeAccepted = promoCodeAccepted;

        // The literal false and null arguments are fixed values that do not depend on the offer.
        return new SXCOrangeModel(
                sellerId,
                promotionId,
                cardId,
                (Double) cardAmountVal,
                validity,
                false,
                null,
                null,
                null,
                null, false,
                false,
                cardsBuyable,
                ticketsBuyable,
                codeAccepted);
    }

    /**
     * Legge il file places-it.json e restituisce la stringa in esso contenuta.
     */
    private final String readPlacesJson() {
        // Reads the whole asset into one buffer sized by available() and decodes it with the
        // platform default charset. An IOException is printed and turns into a null return, which
        // getProvinces handles by returning an empty list.
        String json;
        try {
            InputStream inputStream = SxcApplication.Companion.getAppContext().getAssets().open("places-it.json");
            Intrinsics.checkNotNullExpressionValue(inputStream, "SxcApplication.sxcContex…ts.open(\"places-it.json\")");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            Charset charset = Charset.defaultCharset();
            Intrinsics.checkNotNullExpressionValue(charset, "defaultCharset()");
            json = new String(buffer, charset);
        } catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * Crea, per ogni promozione, una copia per ciascuna delle sue card.
     */
    public static final List<Offer> splitPromotionsByCard(Context context, List<? extends Offer> list) {
        // Each offer becomes as many copies as it has cards, and each copy's singleCards is
        // replaced by a one-element list. The per-offer lists are then flattened in input order.
        // Example: offers with 2 and 3 cards yield 5 offers.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object item : list) {
            Offer promo = (Offer) item;
            // An offer whose singleCards is empty contributes no copies, so it drops out of the
            // result.
            Iterable<ProductOffer> singleCards = promo.extraInformation.singleCards;
            Intrinsics.checkNotNullExpressionValue(singleCards, "promotion.extraInformation.singleCards");
            Collection collection2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(singleCards, 10));
            for (ProductOffer singleCard : singleCards) {
                Offer it2 = promo.copy();
                it2.extraInformation.singleCards = CollectionsKt.listOf(singleCard);
                collection2.add(it2);
            }
            collection.add((List) collection2);
        }
        Iterable flat = CollectionsKt.flatten(collection);
        // Restano solo la promozione 1258 e la 1259 con card da 99
        if (LocaleUtils.isUsLocale(context)) {
            // The locale filter runs after the split, so the amount test sees the single card of
            // each copy. Every copy of offer 1258 survives, but offer 1259 keeps only its copies
            // whose card amount is 99. All other ids, and a null id, are dropped.
            Collection destination = new ArrayList();
            for (Object element : flat) {
                Offer it = (Offer) element;
                if (it.id != null && it.id.intValue() == 1258) {
                    destination.add(element);
                } else if (it.id != null && it.id.intValue() == 1259) {
                    List<ProductOffer> singleCards = it.extraInformation.singleCards;
                    Intrinsics.checkNotNullExpressionValue(singleCards, "it.extraInformation.singleCards");
                    if (CollectionsKt.first(singleCards).getAmount() == 99.0) {
                        destination.add(element);
                    }
                }
            }
            flat = (List) destination;
        }
        // Outside the US locale, the flattened list is returned unfiltered.
        return (List) flat;
    }


    /**
     * Ottieni la lista di tutte le province/sigle del territorio italiano.
     */
    public static final List<Province> getProvinces(String selectedSigla) {
        // Each entry of the asset's data array becomes a Province built from its sigla and
        // provincia.nome. It is flagged selected when its sigla equals selectedSigla, so a null
        // selectedSigla selects none.
        ArrayList list = new ArrayList();
        try {
            String json = instance.readPlacesJson();
            // A null json, caused by a failed read, leaves the list empty.
            if (json != null) {
                JSONObject root = new JSONObject(json);
                JSONArray provinceArr = root.getJSONArray("data");
                int i;
                int size = provinceArr.length();
                for (i = 0; i < size; i++) {
                    JSONObject provinceObj = provinceArr.getJSONObject(i);
                    String sigla = provinceObj.getString("sigla");
                    String nome = provinceObj.getJSONObject("provincia").getString("nome");
                    Intrinsics.checkNotNullExpressionValue(nome, "item.getJSONObject(\"provincia\").getString(\"nome\")");
                    Intrinsics.checkNotNullExpressionValue(sigla, "sigla");
                    list.add(new Province(nome, sigla, Intrinsics.areEqual(selectedSigla, sigla)));
                }
            }
        } catch (JSONException e) {
            // A JSON error stops parsing but keeps the provinces added before it, so a partly
            // malformed asset yields a partial list.
            e.printStackTrace();
        }
        Iterable provinces = (List) list;
        Collection distinctProvinces = new ArrayList();
        // Duplicates are removed by name, keeping the first occurrence. A later entry with the
        // same name but another sigla is discarded, along with its selected flag.
        HashSet seenNames = new HashSet();
        for (Object element : provinces) {
            Object key = ((Province) element).getNome();
            if (seenNames.add(key)) {
                distinctProvinces.add(element);
            }
        }
        // The surviving provinces are sorted by name with compareValues and returned as a new
        // mutable list.
        return CollectionsKt.toMutableList(CollectionsKt.sortedWith((List) distinctProvinces, new Comparator<Province>() {
            @Override
            public final int compare(Province first, Province second) {
                return ComparisonsKt.compareValues(first.getNome(), second.getNome());
            }
        }));
    }

    /**
     * Somma, per i prodotti acquistabili con il welcome credit, la differenza tra il totale e il totale con CP, divisa per 100.
     */
    public static final double calculateBuyableDiscount(List<? extends CartItem> cartItems) {
        // Mirror of calculateNonBuyableDiscount with the filter inverted, so only items whose
        // isUsersWelcomeCreditBuyable is true are summed. Example: one eligible item with total
        // 250 and CP total 200 gives 50 / 100 = 0.5.
        Intrinsics.checkNotNullParameter(cartItems, "<this>");

        Collection destination = new ArrayList();
        for (Object element : cartItems) {
            if (((CartItem) element).isUsersWelcomeCreditBuyable) {
                destination.add(element);
            }
        }
        Iterable<CartItem> iterable = (List<CartItem>) destination;
        Collection differences = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (CartItem item : iterable) {
            Object totalWithCp;
            double total = item.getTotal();
            totalWithCp = item.getTotalWithCp();
            Intrinsics.checkNotNullExpressionValue(totalWithCp, "it.totalWithCp");
            differences.add(total - ((Number) totalWithCp).doubleValue());
        }

        Double discount;
        List list = (List) differences;
        // An empty cart, or one with no eligible item, returns 0.0.
        if (list.isEmpty()) {
            discount = 0.0;
        } else {
            Iterator iterator = list.iterator();
            if (!iterator.hasNext()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            } else {
                Double acc = (Double) iterator.next();
                while (iterator.hasNext()) {
                    acc = ((Number) iterator.next()).doubleValue() + acc;
                }
                discount = (acc / 100.0);
            }
        }
        return discount;


    }

    /**
     * Verifica se nel carrello c'è almeno un prodotto non acquistabile con il welcome credit.
     */
    public static final boolean hasWelcomeCreditBuyable(List<? extends CartItem> cartItems) {
        // Returns true as soon as an item with isUsersWelcomeCreditBuyable false is found, because
        // the loop skips buyable items. Example: flags [true, false] return true, while [true,
        // true] and an empty list return false.
        Intrinsics.checkNotNullParameter(cartItems, "<this>");
        if (cartItems != null) {
            Collection items = cartItems;
            if (!items.isEmpty()) {
                Iterator iterator = cartItems.iterator();

                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }
                } while (((CartItem) iterator.next()).isUsersWelcomeCreditBuyable);

                return true;
            }
        }

        return false;
    }

    /**
     * Verifica se nel carrello c'è almeno un prodotto acquistabile con il welcome credit.
     */
    public static final boolean hasAnyWelcomeCreditBuyable(List<? extends CartItem> cartItems) {
        // Returns true at the first item whose isUsersWelcomeCreditBuyable is true. It returns
        // false for an empty list or when every flag is false; for example, [false, true] gives
        // true.
        Intrinsics.checkNotNullParameter(cartItems, "<this>");
        if (cartItems != null) {
            Collection items = cartItems;
            if (items.isEmpty()) {
                return false;
            }
        }

        Iterator iterator = cartItems.iterator();

        do {
            if (!iterator.hasNext()) {
                return false;
            }
        } while (!((CartItem) iterator.next()).isUsersWelcomeCreditBuyable);

        return true;
    }

    private final boolean hasCode(JSONObject json, int code) throws JSONException {
        // True only when the code key exists and its integer value equals code; a code value that
        // cannot be read as an int makes getInt throw.
        return json.has("code") && json.getInt("code") == code;
    }

    public final boolean isOrangePremium(JSONObject json) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "<this>");
        // Requires response code 101 and a data object in which is_orange_premium and is_orange
        // both read as the string "1"; a missing flag counts as false.
        if (hasCode(json, 101) && json.has("data")) {
            try {
                JSONObject data = json.getJSONObject("data");
                int isPremium = data.has("is_orange_premium") && Intrinsics.areEqual(data.getString("is_orange_premium"), "1") ? 1 : 0;

                int isOrange = data.has("is_orange") && Intrinsics.areEqual(data.getString("is_orange"), "1") ? 1 : 0;

                return isPremium != 0 && isOrange != 0;
            } catch (JSONException exception) {
                // A data value that is not an object, or a flag that cannot be read as a string,
                // is printed and answered with false. A JSONException from reading code is raised
                // outside this try and reaches the caller.
                exception.printStackTrace();
            }
        }

        return false;
    }

    public static final void setVisible(View view, boolean visible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // GONE rather than INVISIBLE for false, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // The name the checkout and premium-card callers use
    public static final void setViewVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    /**
     * Restituisce solo le recensioni che hanno un profilo utente.
     */
    public static final List<StorePostSummary> filterReviewsWithProfile(List<StorePostSummary> reviews) {
        Intrinsics.checkNotNullParameter(reviews, "reviews");

        // Keeps the reviews with a non-null userProfile in a new list, preserving order; the input
        // list is not modified.
        ArrayList<StorePostSummary> filtered = new ArrayList<>();
        for (StorePostSummary item : reviews) {
            if (item.userProfile != null) {
                filtered.add(item);
            }
        }
        return filtered;

    }

}
