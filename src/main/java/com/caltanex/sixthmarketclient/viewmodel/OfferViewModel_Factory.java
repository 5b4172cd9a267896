/*
 * Dagger factory for OfferViewModel: get() pulls an ApiService from the provider on each call and
 * passes it to newInstance, so every call yields a new view model.
 */
package com.caltanex.sixthmarketclient.viewmodel;

import com.caltanex.sixthmarketclient.network.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OfferViewModel_Factory implements Factory<OfferViewModel> {
    private final Provider<ApiService> apiServiceProvider;

    public OfferViewModel_Factory(Provider<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public OfferViewModel get() {
        // The provider is asked on every call, so how ApiService instances are scoped is decided
        // by the provider, not here.
        return newInstance(apiServiceProvider.get());
    }

    public static OfferViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
        return new OfferViewModel_Factory(apiServiceProvider);
    }

    public static OfferViewModel newInstance(ApiService apiService) {
        return new OfferViewModel(apiService);
    }
}
