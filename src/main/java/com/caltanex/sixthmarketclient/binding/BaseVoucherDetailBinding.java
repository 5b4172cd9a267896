/*
 * Declares the views and the view model slot for a voucher detail screen, while
 * VoucherDetailBinding supplies the looked-up views and the binding logic. The cardDetail field is
 * itself a binding for an included layout, so the subclass registers it as a contained binding and
 * forwards lifecycle, invalidation and execution to it. VoucherDetailBinding reads the
 * SmartVoucherViewModel in mViewModel on each binding pass to fill textConditions and
 * textInformation from the selected offer.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;

public abstract class BaseVoucherDetailBinding extends ViewDataBinding {
    public final com.google.android.gms.ads.AdView adView;

    public final Button btnContinue;

    public final TextView labelReviews;

    public final SmartVoucherBinding cardDetail;

    public final CardView merchantShortDescriptionCard;

    public final RecyclerView recyclerViewReviews;

    public final NestedScrollView scrollViewDetail;

    public final TextView textConditions;

    public final TextView textInformation;

    public final TextView txtWarning;

    /**
     * VoucherDetailBinding.setViewModel writes this field and its executeBindings reads it; when
     * it is null, both offer texts are bound to null.
     */
    protected SmartVoucherViewModel mViewModel;

    /**
     * VoucherDetailBinding passes slot 3 as textConditions and slot 2 as textInformation, so the
     * order of these TextView parameters decides which text lands where.
     */
    protected BaseVoucherDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       com.google.android.gms.ads.AdView adView, Button btnContinue, TextView labelReviews,
                                       SmartVoucherBinding cardDetail, CardView merchantShortDescriptionCard,
                                       RecyclerView recyclerViewReviews, NestedScrollView scrollViewDetail,
                                       TextView textConditions, TextView textInformation, TextView txtWarning) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.btnContinue = btnContinue;
        this.labelReviews = labelReviews;
        this.cardDetail = cardDetail;
        this.merchantShortDescriptionCard = merchantShortDescriptionCard;
        this.recyclerViewReviews = recyclerViewReviews;
        this.scrollViewDetail = scrollViewDetail;
        this.textConditions = textConditions;
        this.textInformation = textInformation;
        this.txtWarning = txtWarning;
    }

    public abstract void setViewModel(SmartVoucherViewModel viewModel);
}
