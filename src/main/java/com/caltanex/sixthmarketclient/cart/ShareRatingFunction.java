package com.caltanex.sixthmarketclient.cart;

import com.caltanex.common.models.promotion.VoucherInfo;

import h.e0.c.q;
import h.e0.d.j_2;
import h.x;

final class ShareRatingFunction extends j_2
        implements q {

    ShareRatingFunction(Object receiver) {
        super(3, receiver, RatingActivity.class, "shareRating",
                "shareRating(FLcom/caltanex/common/models/purchase/"
                + "CardRating;Ljava/lang/String;)V", 0);
    }

    @Override
    public Object c(Object rating, Object cardRating, Object review) {
        shareRating(((Number) rating).floatValue(), (VoucherInfo) cardRating,
                (String) review);
        return x.a;
    }

    public final void shareRating(float rating, VoucherInfo cardRating,
            String review) {
        RatingActivity.invokeShareRating((RatingActivity) this.receiver,
                rating, cardRating, review);
    }

}
