/*
 * Receives the country code for the forgot-password flow. When the code is non-null it goes to
 * RemoteConfigRepository.checkCountry with a ForgotPasswordCountryHandler; a null code ends the
 * flow silently. The view is only handed on to that handler.
 */
package com.caltanex.sixthmarketclient.login;

import android.view.View;

import com.caltanex.sixthmarketclient.RemoteConfigRepository;

import app.core.listener.ResultCallback;

public final class ForgotPasswordCallback implements ResultCallback<String> {

    final RemoteConfigRepository repository;
    final LoginActivity activity;
    final View view;

    ForgotPasswordCallback(RemoteConfigRepository repository, LoginActivity activity, View view) {
        this.repository = repository;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResult(String country) {
        if (country != null) {
            repository.checkCountry(country, new ForgotPasswordCountryHandler(activity, view));
        }
    }
}
