/*
 * Builds a SmartVoucherViewModel from the application, the ticket days and the amount given at
 * construction, whichever model class is requested.
 */
package com.caltanex.sixthmarketclient.smartvoucher.adapters;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final int amount;
    private final int ticketDays;

    public ViewModelFactory(Application application, int amount, int ticketDays) {
        this.application = application;
        this.amount = amount;
        this.ticketDays = ticketDays;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The arguments are passed as ticketDays then amount, the reverse of this factory's
        // constructor.
        return (T) new SmartVoucherViewModel(application, ticketDays, amount);
    }
}
