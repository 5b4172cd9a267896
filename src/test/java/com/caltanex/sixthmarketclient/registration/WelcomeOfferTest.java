/*
 * Tests the welcome offer screen that closes registration, and where each of its buttons leads.
 * For two countries in turn, the first test seeds a backend user and saves a matching profile and
 * token. It then builds UseYourPointActivity once per button, waits for the card's three images
 * and checks that back is ignored. Next it follows the started intent into MainActivity. Proceed
 * must carry the cart tab and a welcome card whose offer MainActivity opens as a voucher. Skip
 * must carry neither and leave home selected. The second test taps skip before the card's callback
 * runs and checks that the screen still reaches destroyed.
 */
package com.caltanex.sixthmarketclient.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.promotion.OfferCardInfo;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.smartvoucher.SmartVoucherActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.dialog.SessionManager;

/** L6: the welcome offer at the end of the wizard; proceed opens its card from the cart, skip opens home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeOfferTest {
    /**
     * The rule's backend store is where each test seeds the accounts and tokens that the screens
     * fetch.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void welcomeOfferEndsInMain() {
        Context context = RuntimeEnvironment.getApplication();
        // Each country repeats the whole flow with a new account in the shared store; the expected
        // offer 3 and seller 52271 are the same for both countries.
        for (String country : new String[] {"it", "de"}) {
            // The session that the wizard leaves behind.
            JsonObject user = rule.backend.store.addUser(country + "@example.com", "U2VjcmV0IzIwMjQ=");
            user.addProperty("country", country);
            user.addProperty("firstname", "Sara");
            // The store assigns the id; the saved profile and the token are both tied to this
            // stored user through it.
            int id = user.get("id").getAsInt();
            UserProfile profile = new UserProfile();
            profile.userId = String.valueOf(id);
            profile.email = user.get("email").getAsString();
            profile.country = country;
            profile.firstname = "Sara";
            profile.isAllAccepted = 1;
            profile.profileImage = ""; // no photo: the profile call answers empty addresses
            profile.profileImageThumb = "";
            // The session is saved before the activity is built, so it already exists when the
            // screen is created.
            SessionManager.setProfile(context, profile);
            SessionManager.setAccessToken(context, rule.backend.store.newToken(id));

            // Each button gets a freshly built screen, because a click finishes the activity it
            // was made on.
            for (int button : new int[] {R.id.proceed, R.id.skip}) {
                UseYourPointActivity offer = Robolectric.buildActivity(UseYourPointActivity.class).setup().get();
                // Runs the main-thread work queued during setup before the image checks begin
                // polling.
                shadowOf(Looper.getMainLooper()).idle();
                // The card's two pictures and its badge show.
                for (int picture : new int[] {R.id.cardImgMax, R.id.cardImgMin, R.id.badgeImg}) {
                    // An image counts as loaded only once its drawable is a BitmapDrawable, so any
                    // other drawable type keeps the wait going until it times out.
                    BackendRule.waitFor("welcome picture", () -> ((ImageView) offer.findViewById(picture)).getDrawable() instanceof BitmapDrawable);
                }
                offer.onBackPressed(); // what the back key calls
                assertFalse("back is disabled", offer.isFinishing());

                offer.findViewById(button).performClick();
                assertTrue(offer.isFinishing());
                // getNextStartedActivity removes the intent it returns from the shadow's queue, so
                // each pass reads only the intent its own click started.
                Intent next = shadowOf(offer).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                // The cast gives null when the extra is absent, which is exactly what the skip
                // branch asserts.
                OfferCardInfo card = (OfferCardInfo) next.getSerializableExtra("WELCOME_CARD");
                if (button == R.id.proceed) {
                    assertEquals("TAB_CART", next.getStringExtra("TAB"));
                    assertEquals(Integer.valueOf(3), card.offerId);
                } else {
                    assertNull(next.getStringExtra("TAB"));
                    assertNull(card);
                }
                // The main screen opens the welcome card's voucher over the cart tab; after skip it stays on home.
                MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                Intent after = shadowOf(main).getNextStartedActivity();
                if (button == R.id.proceed) {
                    assertEquals(SmartVoucherActivity.class.getName(), after.getComponent().getClassName());
                    // With a default of 0, a missing offer or seller extra fails these checks
                    // instead of matching by accident.
                    assertEquals(3, after.getIntExtra("OFFER_ID", 0));
                    assertEquals(52271, after.getIntExtra("SELLER_ID", 0));
                    assertEquals(R.id.navigation_cart, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
                } else {
                    // After skip MainActivity starts nothing, so the queue is empty and the shadow
                    // returns null.
                    assertNull(after);
                    assertEquals(R.id.navigation_home, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
                }
            }
        }
    }

    @Test
    public void skipBeforeTheCardArrivesLeavesQuietly() {
        UserProfile profile = new UserProfile();
        profile.country = "it";
        // Only a country is set; no backend account or token is seeded for this test.
        SessionManager.setProfile(RuntimeEnvironment.getApplication(), profile);
        // Resumed without setup's visible step, which would idle the main looper: the card's
        // config callback is still queued when skip is tapped and the screen is destroyed.
        ActivityController<UseYourPointActivity> controller = Robolectric.buildActivity(UseYourPointActivity.class).create().start().resume();
        controller.get().findViewById(R.id.skip).performClick();
        assertTrue(controller.get().isFinishing());
        // The lifecycle is torn down before the looper is idled, so the queued config callback
        // runs against a destroyed activity; the test passes only if that callback does not throw.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isDestroyed());
    }
}
