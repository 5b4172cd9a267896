/*
 * Handles the checkCountry result for the forgot-password flow, as a Kotlin one-argument function.
 * A null or empty country shows the AvailabilityDialogFragment. Otherwise a new profile holding
 * only the country is stored through SessionManager, and ChangePasswordActivity is started from
 * the captured LoginActivity, which is left running.
 */
package com.caltanex.sixthmarketclient.login;

import android.content.Intent;
import android.view.View;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.cardentry.AvailabilityDialogFragment;

import app.dialog.SessionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ForgotPasswordCountryHandler extends Lambda implements Function1 {

    final LoginActivity activity;
    final View view;

    ForgotPasswordCountryHandler(LoginActivity activity, View view) {
        super(1);
        this.activity = activity;
        this.view = view;
    }

    public final void onCountryChecked(String country) {
        // Empty and null are treated alike: the dialog shows and neither the profile nor the new
        // screen is touched.
        if (country == null || country.length() == 0) {

            AvailabilityDialogFragment dialog = AvailabilityDialogFragment.Companion.newInstance(0);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
            return;
        }

        UserProfile profile = new UserProfile();
        profile.country = country;
        SessionManager.setProfile(activity, profile);

        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivity(intent);
        view.isAttachedToWindow();
    }

    @Override
    public Object invoke(Object country) {
        // Kotlin's entry point casts the argument to String, so any other type throws
        // ClassCastException, and returns Unit.INSTANCE as Function1 requires.
        onCountryChecked((String) country);
        return Unit.INSTANCE;
    }
}
