/*
 * Checks how the app chooses the user's country and language under Robolectric. A saved profile's
 * country, lower-cased, wins over the SIM country, and an empty profile country falls back to the
 * SIM as if no profile were saved. The stored language wins over the device language, which is
 * written back into SessionManager once it has been read.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.telephony.TelephonyManager;
import com.caltanex.common.models.profile.UserProfile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void noProfile() {
        // Every test starts with no saved profile, so getCountryIsoId has to fall back to the SIM
        // country.
        PreferencesStore.setProfile(context, null);
    }

    private void profileCountry(String country) {
        UserProfile profile = new UserProfile();
        profile.country = country;
        PreferencesStore.setProfile(context, profile);
    }

    @Test
    public void countryComesFromTheProfileThenTheSimAndPicksTheUsRegion() {
        // The shadow TelephonyManager reports a US SIM, which is the only country source until a
        // profile is saved.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        // No profile: the SIM's country.
        assertEquals("us", AppUtils.getCountryIsoId(context));
        assertTrue(AppUtils.isUsRegion(context));
        assertTrue(LocaleUtils.isUnitedStates(context));
        assertEquals("us", LocaleUtils.getUserLocale(context));

        // The profile's country wins, lower-cased.
        profileCountry("IT");
        // The upper-case IT comes back as it, and a non-US country turns isUsRegion false.
        assertEquals("it", AppUtils.getCountryIsoId(context));
        assertFalse(AppUtils.isUsRegion(context));
        assertEquals("it", LocaleUtils.getUserLocale(context));

        // An empty profile country counts as none.
        profileCountry("");
        // With the country "" the SIM's us counts again, so the region is US once more.
        assertTrue(AppUtils.isUsRegion(context));
    }

    @Test
    @Config(qualifiers = "de")
    public void languageIsoFallsBackToTheDeviceLanguageAndIsKept() {
        // Nothing stored: the device's language, kept for the next read (the app start does this).
        SessionManager.setLanguage(context, "");
        // The qualifier de sets the device language, and the empty stored value is read as nothing
        // stored.
        assertEquals("de", AppUtils.getLanguageIso(context));
        // The read above has written de back, so the next read no longer depends on the device.
        assertEquals("de", SessionManager.getLanguage(context));

        SessionManager.setLanguage(context, "it");
        assertEquals("it", AppUtils.getLanguageIso(context));
    }
}
