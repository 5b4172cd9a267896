package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.common.models.profile.UserProfile;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** What a new process sees: the profile held in memory is gone, only the preferences remain. */
    static void forgetCachedProfile() throws Exception {
        Field cache = SessionManager.class.getDeclaredField("cachedProfile");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void sessionSurvivesANewReadAndIsClearedOnLogout() throws Exception {
        UserProfile profile = new UserProfile();
        profile.userId = "42";
        profile.email = "ann@example.com";
        profile.country = "IT";
        CreditSummary extra = new CreditSummary();
        extra.points = 12;
        PreferencesStore.setProfile(context, profile);
        PreferencesStore.setExtraProfile(context, extra);
        PreferencesStore.setAccessToken(context, "token-1");
        PreferencesStore.setFacebookId(context, 7);
        PreferencesStore.setFiscalCode(context, 1);
        forgetCachedProfile();

        UserProfile read = SessionManager.getProfile(context);
        assertNotSame(profile, read);
        assertEquals("42", read.userId);
        assertEquals("ann@example.com", read.email);
        assertEquals("IT", read.country);
        assertEquals(Integer.valueOf(12), SessionManager.getExtraProfile(context).points);
        // One token, whatever name the caller reads it by.
        assertEquals("token-1", SessionManager.getAuthToken(context));
        assertEquals("token-1", SessionManager.getToken(context));
        assertEquals("token-1", SessionManager.getSessionToken(context));
        assertEquals("token-1", SessionManager.getStringC(context));
        assertEquals(Integer.valueOf(7), SessionManager.getFacebookId(context));
        assertEquals(1, SessionManager.getFiscalCodeStatus(context));

        // Logout as MainActivity.onLogoutComplete does it.
        PreferencesStore.setProfile(context, null);
        PreferencesStore.setExtraProfile(context, null);
        PreferencesStore.clearPreferences(context);
        assertNull(SessionManager.getUser(context));
        forgetCachedProfile();
        assertNull(SessionManager.getProfile(context));
        assertNull(SessionManager.getExtraProfile(context));
        assertEquals("", SessionManager.getAccessToken(context));
        assertNull(SessionManager.getFacebookId(context));
        assertEquals(0, SessionManager.getFiscalCodeStatus(context));
    }

    @Test
    public void settingsSwitchesAreTheBiometricFlagsAndAFacebookIdCanBeUnset() {
        PreferencesStore.setFingerprintOpenEnabled(context, true);
        assertTrue(SessionManager.isBiometricLoginEnabled(context));
        assertFalse(SessionManager.isBiometricPaymentEnabled(context));
        assertFalse(SessionManager.isBiometricEnabled(context));
        PreferencesStore.setFingerprintShopEnabled(context, true);
        assertTrue(SessionManager.isBiometricPaymentEnabled(context));
        PreferencesStore.setFingerprintDownloadEnabled(context, true);
        assertTrue(SessionManager.isBiometricEnabled(context));
        PreferencesStore.setFingerprintOpenEnabled(context, false);
        assertFalse(PreferencesStore.isFingerprintOpenEnabled(context));

        // No id is null, not 0: a stored 0 stays 0 and removing it gives null again.
        assertNull(SessionManager.getFacebookId(context));
        PreferencesStore.setFacebookId(context, 0);
        assertEquals(Integer.valueOf(0), SessionManager.getFacebookId(context));
        PreferencesStore.setFacebookId(context, null);
        assertNull(SessionManager.getFacebookId(context));
    }
}
