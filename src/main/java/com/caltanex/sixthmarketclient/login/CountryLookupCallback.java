/*
 * Receives the country code from getCountryCodeOrDefault during sign-in. A non-null code is passed
 * to RemoteConfigRepository.checkCountry together with a CountryLoginHandler built from the same
 * activity, email and encoded password. A null code ends the attempt with no message.
 */
package com.caltanex.sixthmarketclient.login;

import com.caltanex.sixthmarketclient.RemoteConfigRepository;

import app.core.listener.ResultCallback;

public final class CountryLookupCallback implements ResultCallback<String> {

    final RemoteConfigRepository repository;
    final LoginActivity activity;
    final String email;
    final String base64Password;

    CountryLookupCallback(RemoteConfigRepository repository, LoginActivity activity, String email, String base64Password) {
        this.repository = repository;
        this.activity = activity;
        this.email = email;
        this.base64Password = base64Password;
    }

    @Override
    public void onResult(String country) {
        if (country != null) {
            repository.checkCountry(country, new CountryLoginHandler(activity, email, base64Password));
        }
    }
}
