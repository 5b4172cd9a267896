/*
 * Checks that ApiUrls picks its base, OTP and payment hosts from the saved profile's country: US
 * selects the US hosts and any other country the default ones. getPaymentUrl is an instance
 * method, so an empty anonymous subclass supplies an instance, while the other two are called
 * statically. The @After hook clears the profile for the next test.
 */
package com.caltanex.apilibrary;

import static org.junit.Assert.*;
import android.content.Context;
import app.dialog.PreferencesStore;
import com.caltanex.common.models.profile.UserProfile;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void noProfile() {
        PreferencesStore.setProfile(context, null);
    }

    private void country(String country) {
        UserProfile profile = new UserProfile();
        profile.country = country;
        PreferencesStore.setProfile(context, profile);
    }

    @Test
    public void usProfilePicksTheUsHosts() {
        ApiUrls urls = new ApiUrls() { };
        country("US");
        assertEquals("https://produs.marketplace.example/", ApiUrls.getBaseUrl(context));
        assertEquals("https://otpus.marketplace.example/api/1.0/", ApiUrls.getOtpUrl(context));
        assertEquals("https://payus.marketplace.example/webapi/", urls.getPaymentUrl(context, false));

        // Lower-case it exercises the non-US branch, and both calls pass false as getPaymentUrl's
        // flag.
        country("it");
        assertEquals("https://prod.marketplace.example/", ApiUrls.getBaseUrl(context));
        assertEquals("https://otp.marketplace.example/api/1.0/", ApiUrls.getOtpUrl(context));
        assertEquals("https://paycentral.marketplace.example/api/", urls.getPaymentUrl(context, false));
    }
}
