/*
 * Maps a selected index to a PaymentType: select stores the index, and getPaymentType emits
 * pagameno for 1 and ricaricacell for any other index. The mapping runs only while getPaymentType
 * has an active observer, and nothing is emitted before the first select.
 */
package com.caltanex.sixthmarketclient.onlinepayments.checkout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.dialog.PaymentType;

public class PaymentTypeViewModel extends ViewModel {
    private MutableLiveData<Integer> selection;
    private LiveData<PaymentType> paymentType;

    {
        selection = new MutableLiveData<>();
        paymentType = Transformations.map(selection, input -> {
            if (input.equals(1)) {
                return PaymentType.pagameno;
            } else {
                return PaymentType.ricaricacell;
            }
        });
    }

    public LiveData<PaymentType> getPaymentType() {
        return paymentType;
    }

    public void select(int index) {
        selection.setValue(index);
    }
}
