/*
 * Tests the main screen's bottom navigation against a backend whose store is seeded directly
 * before the screen starts. Each test stores a session through ShellSession and opens
 * MainActivity. It then polls with BackendRule.waitFor until the current fragment or a badge text
 * reaches the expected value, because loads finish asynchronously. The badge test changes the
 * store afterwards and cycles pause and resume so the screen counts again. current() and badge()
 * are package-visible helpers that read the navigation host's shown destination and a navigation
 * item's badge text.
 */
package com.caltanex.sixthmarketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.caltanex.sixthmarketclient.cart.CartFragment;
import com.caltanex.sixthmarketclient.home.HomeFragment;
import com.caltanex.sixthmarketclient.notifications.NotificationsFragment;
import com.caltanex.sixthmarketclient.shop.ShopFragment;
import com.caltanex.sixthmarketclient.social.DashboardFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.caltanex.sixthmarketclient.cart.ui.CartViewModel;

import app.dialog.SessionManager;

/** S2: the main screen: its bottom navigation, its badges and the registration of the push token. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void eachTabOpensItsScreen() {
        // The session is saved before the activity is built, so the main screen starts already
        // logged in.
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        MainActivity main = ShellSession.openMain();
        assertEquals(HomeFragment.class, current(main).getClass());
        // tabs[i] pairs with screens[i]; the list ends on home, so the loop also checks returning
        // to the first screen after leaving it.
        int[] tabs = {R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_shop, R.id.navigation_cart, R.id.navigation_home};
        Class<?>[] screens = {DashboardFragment.class, NotificationsFragment.class, ShopFragment.class, CartFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Class<?> screen = screens[i];
            // Requiring isResumed as well as the class means the switch has finished, not merely
            // that the new fragment became the primary one.
            BackendRule.waitFor(screen.getSimpleName(), () -> current(main).getClass() == screen && current(main).isResumed());
        }
    }

    @Test
    public void theBadgesCountTheCartAndTheUnreadNotificationsAndThePushTokenIsRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Two cards in the cart, one of them twice and with one premium: 2 + 1 + 1 units.
        addCartItem(anna.id, 2, 1);
        addCartItem(anna.id, 1, 0);
        // A friend request and a club notification not read yet, and one already read.
        JsonObject request = new JsonObject();
        request.addProperty("user_id", anna.id);
        rule.backend.store.list("friend_requests").add(request);
        // The read flag 0 marks this notification as unread; together with the friend request that
        // makes the expected count of 2, while the read one is not counted.
        addGroupNotify(anna.id, 0);
        addGroupNotify(anna.id, 1);

        // The controller is kept so the lifecycle can be paused and resumed later to trigger
        // recounts.
        ActivityController<MainActivity> controller = ShellSession.startMain();
        MainActivity main = controller.get();
        BackendRule.waitFor("cart badge", () -> "4".equals(badge(main, R.id.navigation_cart)));
        BackendRule.waitFor("notification badge", () -> "2".equals(badge(main, R.id.navigation_notifications)));
        // This phone's push token was registered for Anna, and kept once the server accepted it.
        BackendRule.waitFor("push token", () -> !SessionManager.getFirebaseToken(context).isEmpty());
        JsonArray devices = rule.backend.store.list("push_devices");
        assertEquals(1, devices.size());
        JsonObject device = devices.get(0).getAsJsonObject();
        assertEquals(String.valueOf(anna.id), device.get("user_id").getAsString());
        assertEquals(SessionManager.getFirebaseToken(context), device.get("device_id").getAsString());
        assertEquals("A", device.get("device_type").getAsString());

        // The friend request answered and two more club notifications: back on the main screen
        // the badge is counted again.
        rule.backend.store.list("friend_requests").remove(0);
        addGroupNotify(anna.id, 0);
        addGroupNotify(anna.id, 0);
        // The counts are read again on resume, so cycling pause and resume is what makes the badge
        // change.
        controller.pause().resume();
        BackendRule.waitFor("badge recounted", () -> "3".equals(badge(main, R.id.navigation_notifications)));
        // Everything read: the notification badge goes.
        for (JsonElement n : rule.backend.store.list("group_notifies")) n.getAsJsonObject().addProperty("is_read", 1);
        controller.pause().resume();
        BackendRule.waitFor("no notification badge", () -> badge(main, R.id.navigation_notifications) == null);
        // The cart list was never touched, so its badge still shows 4.
        assertEquals("4", badge(main, R.id.navigation_cart));
    }

    @Test
    public void anEmptyCartShowsNoBadge() {
        ShellSession.of(rule, "bruno@example.com", "Bruno", "Bianchi");
        MainActivity main = ShellSession.openMain();
        // ViewModelProvider scoped to the activity returns the instance the screen already uses,
        // so this observes the cart the screen loaded.
        CartViewModel cart = new ViewModelProvider(main).get(CartViewModel.class);
        BackendRule.waitFor("cart", () -> cart.getCart().getValue() != null);
        // The empty cart is confirmed as loaded first, so the missing badge below cannot simply
        // mean the cart has not loaded yet.
        assertEquals(0, cart.getCart().getValue().cart.size());
        assertNull(badge(main, R.id.navigation_cart));
        assertNull(badge(main, R.id.navigation_notifications));
    }

    @Test
    public void theCartTabAskedForOnStartLeavesWithOneBack() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        Intent cartTab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("TAB", "TAB_CART");
        // This follows the same lifecycle steps as ShellSession.startMain, but with an intent
        // whose TAB extra asks for the cart tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, cartTab).create().visible().start().postCreate(null).resume().get();
        BackendRule.waitFor("cart", () -> current(main) instanceof CartFragment);
        // A single back press must lead to home rather than closing the activity.
        main.onBackPressed();
        BackendRule.waitFor("home", () -> current(main) instanceof HomeFragment);
    }

    private void addCartItem(int userId, int quantity, int premiums) {
        JsonObject item = new JsonObject();
        item.addProperty("user_id", userId);
        // The item id comes from the list size before adding, so successive items get "1" and then
        // "2".
        item.addProperty("itemId", String.valueOf(rule.backend.store.list("cart").size() + 1));
        item.addProperty("quantity", quantity);
        JsonArray premium = new JsonArray();
        for (int i = 0; i < premiums; i++) premium.add("premium-" + i);
        item.add("premium", premium);
        rule.backend.store.list("cart").add(item);
    }

    private void addGroupNotify(int userId, int read) {
        JsonObject n = new JsonObject();
        n.addProperty("user_id", userId);
        n.addProperty("is_read", read);
        rule.backend.store.list("group_notifies").add(n);
    }

    /** The badge's text on a bottom navigation item, or null when the item shows none. */
    static String badge(MainActivity main, int itemId) {
        // The item view is looked up by its menu id inside nav_view; when no badge text view
        // exists under it, the item shows no badge.
        ViewGroup item = main.findViewById(R.id.nav_view).findViewById(itemId);
        TextView text = item.findViewById(R.id.badge_text_view);
        return text == null ? null : text.getText().toString();
    }

    static Fragment current(MainActivity main) {
        // The primary navigation fragment of the host's child manager is the destination currently
        // on screen.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
