/*
 * Test helpers that open NavigationActivity at a chosen payment form, wait until its checkout view
 * model has loaded, and then find, fill and submit the form. open, viewModel and credits all use
 * the activity-scoped CheckoutViewModel. fields, proceed and destination work on the fragment the
 * NavHostFragment currently shows.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.lifecycle.*;
import androidx.navigation.fragment.NavHostFragment;

import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

import java.util.*;

import org.robolectric.*;

/** The payment flows of NavigationActivity as the hub opens them (P2-P5). */
final class BillForms {
    private BillForms() {
    }

    /** The flow started at that form, once its offer and the user's credits have arrived. */
    static NavigationActivity open(int start, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class);
        // Extras are copied before EXTRA_START is set, so a start value inside extras is
        // overridden by start.
        if (extras != null) intent.putExtras(extras);
        intent.putExtra("EXTRA_START", start);
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // A ViewModelProvider on the activity returns the same instance the activity's screens
        // use.
        CheckoutViewModel vm = viewModel(nav);
        // Returns only once both the promotion and the private accountInfo hold values, so forms
        // that check amounts have what they need.
        BackendRule.waitFor("the offer and the credits", () -> vm.getPromotion().getValue() != null && credits(vm) != null);
        return nav;
    }

    static CheckoutViewModel viewModel(NavigationActivity nav) {
        return new ViewModelProvider(nav).get(CheckoutViewModel.class);
    }

    private static Object credits(CheckoutViewModel vm) {
        try { // the credits the form checks the amount against
            // Reads the private field by reflection; if the field is renamed or missing, the test
            // fails with an AssertionError.
            java.lang.reflect.Field f = CheckoutViewModel.class.getDeclaredField("accountInfo");
            f.setAccessible(true);
            return ((MutableLiveData<?>) f.get(vm)).getValue();
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    /** The text fields of the form shown, top to bottom. */
    static List<EditText> fields(NavigationActivity nav) {
        List<EditText> out = new ArrayList<>();
        // The primary navigation fragment is the destination on screen; requireView throws if its
        // view has not been created yet.
        collect(host(nav).getChildFragmentManager().getPrimaryNavigationFragment().requireView(), out);
        return out;
    }

    /**
     * Depth-first, parent before children, with children in index order, which gives the fields in
     * layout order.
     */
    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Ticks the information and privacy boxes and taps Proceed. */
    static void proceed(NavigationActivity nav) {
        ((CheckBox) nav.findViewById(R.id.cbInfo)).setChecked(true);
        ((CheckBox) nav.findViewById(R.id.cbPrivacy)).setChecked(true);
        nav.findViewById(R.id.btnProceed).performClick();
        // Runs the main-looper work the click posted, such as navigation, before the caller
        // inspects the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int destination(NavigationActivity nav) {
        // Compared by callers with destination ids such as R.id.mavFragment; this throws if the
        // controller has no current destination.
        return host(nav).getNavController().getCurrentDestination().getId();
    }

    private static NavHostFragment host(NavigationActivity nav) {
        return (NavHostFragment) nav.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
    }
}
