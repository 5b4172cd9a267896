/*
 * Adapts RatingActivity.shareRating to a Kotlin three-argument function for the rating adapter.
 * invoke unboxes and casts its arguments and forwards them through the activity's static bridge,
 * returning Unit.
 */
package com.caltanex.sixthmarketclient.cart;

import com.caltanex.common.models.promotion.VoucherInfo;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

final class ShareRatingFunction extends FunctionReferenceImpl
        implements Function3 {

    ShareRatingFunction(Object receiver) {
        super(3, receiver, RatingActivity.class, "shareRating",
                "shareRating(FLcom/caltanex/common/models/purchase/"
                + "CardRating;Ljava/lang/String;)V", 0);
    }

    @Override
    public Object invoke(Object rating, Object cardRating, Object review) {
        // The rating may arrive as any boxed Number, such as Integer or Float, because floatValue
        // converts either.
        shareRating(((Number) rating).floatValue(), (VoucherInfo) cardRating,
                (String) review);
        return Unit.INSTANCE;
    }

    public final void shareRating(float rating, VoucherInfo cardRating,
            String review) {
        RatingActivity.invokeShareRating((RatingActivity) this.receiver,
                rating, cardRating, review);
    }

}
