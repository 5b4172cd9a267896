/*
 * Builds OrangeCartViewModel instances for ViewModelProvider. It stores the application, API
 * objects, profile and cart id it is given, and passes them to the ViewModel's constructor, which
 * takes arguments a default factory could not supply.
 */
package com.caltanex.sixthmarketclient.orange.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.caltanex.apilibrary.OrangeApi;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.profile.UserProfile;

public class OrangeViewModelFactory implements ViewModelProvider.Factory {

    private Application application;
    private CaltaNexApi apiService;
    private OrangeApi repository;
    private UserProfile profile;
    private String cartId;

    public OrangeViewModelFactory(Application application, CaltaNexApi apiService, OrangeApi repository, UserProfile profile, String cartId) {
        this.application = application;
        this.apiService = apiService;
        this.repository = repository;
        this.profile = profile;
        this.cartId = cartId;
    }

    /**
     * Ignores modelClass and always builds an OrangeCartViewModel, so asking this factory for any
     * other class fails at the cast. Each call makes a new instance, and its constructor starts
     * the network fetches straight away.
     */
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new OrangeCartViewModel(application, apiService, repository, profile, cartId);
    }
}
