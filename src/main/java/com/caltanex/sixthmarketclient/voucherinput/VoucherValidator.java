/*
 * Decides from a SmartVoucherViewModel whether a voucher amount counts as payable: true when the
 * selected card's ticket value is not exactly 0.0 and checkConnectivity returns false.
 */
package com.caltanex.sixthmarketclient.voucherinput;

import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class VoucherValidator {
    public static final VoucherValidator INSTANCE = new VoucherValidator();

    private VoucherValidator() {

    }

    public static boolean isAmountPayable(SmartVoucherViewModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        Double sxcPayable = null;
        // A null mediator, value or cardSelected leaves sxcPayable null, and null is not equal to
        // 0.0, so a missing card counts as payable.
        Double value = (model.getCheckoutMediator() == null ? null : model.getCheckoutMediator().getValue()) == null ? null : model.getCheckoutMediator().getValue().cardSelected == null ? null : (model.getCheckoutMediator().getValue().cardSelected.getSxcTicketValue());
        if (value != null) {
            sxcPayable = value;
        }

        // areEqual uses Double.equals, so -0.0 is not treated as 0.0.
        boolean hasNoCampaign = Intrinsics.areEqual(sxcPayable, 0.0);
        return !hasNoCampaign && !model.checkConnectivity();
    }
}
