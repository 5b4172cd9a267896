/*
 * Receives the result of RemoteConfigRepository.checkCountry during sign-in, as a Kotlin
 * one-argument function. A null or empty country shows the AvailabilityDialogFragment and stops
 * there. Otherwise a new profile holding only that country goes to SessionManager, and the
 * captured email and encoded password are passed to LoginActivity.authenticate.
 */
package com.caltanex.sixthmarketclient.login;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.cardentry.AvailabilityDialogFragment;

import app.dialog.SessionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CountryLoginHandler extends Lambda implements Function1 {

    final LoginActivity activity;
    final String email;
    final String base64Password;

    CountryLoginHandler(LoginActivity activity, String email, String base64Password) {
        super(1);
        this.activity = activity;
        this.email = email;
        this.base64Password = base64Password;
    }

    public final void onCountryChecked(String country) {
        // A null or empty country opens dialog instance 0 and returns before any login request, so
        // authenticate is never reached.
        if (country == null || country.length() == 0) {

            AvailabilityDialogFragment dialog = AvailabilityDialogFragment.Companion.newInstance(0);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
            return;
        }

        UserProfile profile = new UserProfile();
        profile.country = country;
        SessionManager.setProfile(activity, profile);
        activity.authenticate(email, base64Password);
    }

    @Override
    public Object invoke(Object country) {
        // Kotlin calls invoke with an untyped argument; the String cast throws ClassCastException
        // for any other type, and Unit.INSTANCE is the value Function1 must return.
        onCountryChecked((String) country);
        return Unit.INSTANCE;
    }
}
