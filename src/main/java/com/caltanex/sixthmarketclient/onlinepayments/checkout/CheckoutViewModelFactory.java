/*
 * Creates CheckoutViewModel with the Application and PaymentType given to this factory, because
 * the view model needs both in its constructor; create ignores the requested class and always
 * returns a CheckoutViewModel.
 */
package com.caltanex.sixthmarketclient.onlinepayments.checkout;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.PaymentType;

public class CheckoutViewModelFactory implements ViewModelProvider.Factory {

    private Application application;
    private PaymentType paymentType;

    public CheckoutViewModelFactory(Application application, PaymentType paymentType) {
        this.application = application;
        this.paymentType = paymentType;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new CheckoutViewModel(application, paymentType);
    }
}
