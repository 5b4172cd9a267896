/*
 * Checks that a session written through PreferencesStore is read back by SessionManager once its
 * in-memory profile is dropped, as a new process would see it, and that logout empties it.
 * forgetCachedProfile clears the static cachedProfile field by reflection, which forces getProfile
 * to read the preferences again. The second test checks which of the three fingerprint flags turns
 * on each biometric getter, and that the Facebook id tells unset apart from zero.
 */
package app.dialog;

import static org.junit.Assert.*;
import android.content.Context;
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
    private static void forgetCachedProfile() throws Exception {
        // The field is static, so set with a null target clears it for every caller.
        Field cache = SessionManager.class.getDeclaredField("cachedProfile");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void sessionSurvivesANewReadAndIsClearedOnLogout() throws Exception {
        UserProfile profile = new UserProfile();
        profile.userId = "42";
        profile.country = "IT";
        PreferencesStore.setProfile(context, profile);
        PreferencesStore.setAccessToken(context, "token-1");
        PreferencesStore.setFacebookId(context, 7);
        forgetCachedProfile();

        UserProfile read = SessionManager.getProfile(context);
        // A different instance shows the profile was read back from storage and not handed out
        // from the cache.
        assertNotSame(profile, read);
        assertEquals("42", read.userId);
        assertEquals("IT", read.country);
        // One token, whatever name the caller reads it by.
        assertEquals("token-1", SessionManager.getAuthToken(context));
        assertEquals("token-1", SessionManager.getAccessToken(context));
        // setFacebookId took the int 7, and the getter returns a boxed Integer so that null can
        // mean no id.
        assertEquals(Integer.valueOf(7), SessionManager.getFacebookId(context));

        // Logout as MainActivity.onLogoutComplete does it.
        PreferencesStore.setProfile(context, null);
        PreferencesStore.clearPreferences(context);
        // getUser is already null here, before the cached profile is dropped.
        assertNull(SessionManager.getUser(context));
        // Dropping the cache again shows nothing survived in the preferences. The token then reads
        // back as an empty string, not null, while the Facebook id reads back as null.
        forgetCachedProfile();
        assertNull(SessionManager.getProfile(context));
        assertEquals("", SessionManager.getAccessToken(context));
        assertNull(SessionManager.getFacebookId(context));
    }

    @Test
    public void settingsSwitchesAreTheBiometricFlagsAndAFacebookIdCanBeUnset() {
        PreferencesStore.setFingerprintOpenEnabled(context, true);
        // Only the open flag is set, so login turns on while payment and isBiometricEnabled stay
        // off until their own flags are set.
        assertTrue(SessionManager.isBiometricLoginEnabled(context));
        assertFalse(SessionManager.isBiometricPaymentEnabled(context));
        assertFalse(SessionManager.isBiometricEnabled(context));
        PreferencesStore.setFingerprintShopEnabled(context, true);
        assertTrue(SessionManager.isBiometricPaymentEnabled(context));
        PreferencesStore.setFingerprintDownloadEnabled(context, true);
        assertTrue(SessionManager.isBiometricEnabled(context));

        // No id is null, not 0: a stored 0 stays 0 and removing it gives null again.
        PreferencesStore.setFacebookId(context, 0);
        assertEquals(Integer.valueOf(0), SessionManager.getFacebookId(context));
        PreferencesStore.setFacebookId(context, null);
        assertNull(SessionManager.getFacebookId(context));
    }
}
