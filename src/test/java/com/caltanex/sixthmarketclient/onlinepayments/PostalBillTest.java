/*
 * Fills the postal bill form twice, with different bill types and provinces, and checks the
 * checkout view model after Proceed. A last form with only an amount must stay put and show an
 * empty-field error. pickProvince opens the province sheet from its field and scrolls the sheet's
 * list until the named row is on screen, then taps it.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.cardentry.ProvinceBottomSheetFragment;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P4 pay a postal bill, the province chosen in its picker; a missing field shows the code's message. */
@RunWith(RobolectricTestRunner.class)
public class PostalBillTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void aPostalBillWithItsProvinceGoesOnToThePremiumStep() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // type index, account, amount, bill code, reason, address, city, province shown, province sent, postcode
        String[][] bills = {
                {"1", "000012345678", "64.3", "", "Water bill", "Via Roma 1", "Cesena", "Forlì-Cesena", "FC", "47521"},
                {"3", "000087654321", "210", "896000111222", "Car tax", "Via Po 7", "Viterbo", "Viterbo", "VT", "01100"}};
        // The first bill has no bill code and the second one has one. Each bill selects its type
        // at index bill[0].
        for (String[] bill : bills) {
            NavigationActivity nav = BillForms.open(R.id.bulletinFragment, null);
            List<EditText> f = BillForms.fields(nav);
            assertEquals(List.of("Confirm email", "I have read the information notice", "I accept the privacy policy"),
                    ScreenTexts.of(nav.getWindow().getDecorView(), R.id.txtEmailConfirm, R.id.cbInfo, R.id.cbPrivacy));
            // The bill type spinner follows the amount field.
            ViewGroup form = (ViewGroup) f.get(2).getParent();
            ((Spinner) form.getChildAt(form.indexOfChild(f.get(2)) + 1)).setSelection(Integer.parseInt(bill[0]));
            // Lets the spinner's selection callbacks run before the fields are typed.
            shadowOf(Looper.getMainLooper()).idle();
            // Field indexes are 0 reason, 1 account, 2 amount, 3 bill code, 7 address, 8 city, 10
            // postcode and 12 email. Fields 4 to 6 and 11 stay empty.
            f.get(0).setText(bill[4]);
            f.get(1).setText(bill[1]);
            f.get(2).setText(bill[2]);
            f.get(3).setText(bill[3]);
            f.get(7).setText(bill[5]);
            f.get(8).setText(bill[6]);
            f.get(10).setText(bill[9]);
            f.get(12).setText("anna@example.com");
            // The province field is filled only through the picker. The shown name, such as
            // Forlì-Cesena, must come back as its code, FC.
            pickProvince(nav, f.get(9), bill[7]);
            assertEquals(bill[8], f.get(9).getText().toString());
            BillForms.proceed(nav);
            assertEquals(R.id.premiumBundleFragment, BillForms.destination(nav));
            CheckoutViewModel vm = BillForms.viewModel(nav);
            assertEquals(bill[8], vm.paymentRequest.province);
            // pstype is the ddBulletinTypeValue entry at the spinner index that was chosen.
            assertEquals(nav.getResources().getStringArray(R.array.ddBulletinTypeValue)[Integer.parseInt(bill[0])], vm.paymentRequest.pstype);
            assertEquals(bill[4], vm.paymentRequest.reason);
            assertEquals(bill[1], vm.getCcpInput().getValue());
            // 64.3 * 100 is not exact in binary, so the value is rounded to 6430 cents.
            assertEquals(Math.round(Double.parseDouble(bill[2]) * 100), (long) vm.paymentRequest.amount);
        }

        NavigationActivity nav = BillForms.open(R.id.bulletinFragment, null);
        List<EditText> f = BillForms.fields(nav);
        // Only the amount is given, so the error lands on the account in field 1 and the form
        // stays.
        f.get(2).setText("50");
        BillForms.proceed(nav);
        assertEquals(nav.getString(R.string.label_cannot_be_empty), f.get(1).getError().toString());
        assertEquals(R.id.bulletinFragment, BillForms.destination(nav));
    }

    /** Taps the province field and the province's row in the sheet that opens. */
    private static void pickProvince(NavigationActivity nav, EditText field, String name) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a child of the form fragment currently shown in the nav host, not of the
        // activity.
        Fragment form = ((androidx.navigation.fragment.NavHostFragment) nav.getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment)).getChildFragmentManager().getPrimaryNavigationFragment();
        ProvinceBottomSheetFragment sheet = null;
        // If several sheets exist, the last one in the list is kept.
        for (Fragment f : form.getChildFragmentManager().getFragments()) {
            if (f instanceof ProvinceBottomSheetFragment) sheet = (ProvinceBottomSheetFragment) f;
        }
        RecyclerView rows = sheet.requireView().findViewById(R.id.recyclerView);
        BackendRule.waitFor("the provinces", () -> rows.getChildCount() > 0);
        // Every Italian province, scrolled through.
        assertEquals(107, rows.getAdapter().getItemCount());
        // Searches the rows on screen, then scrolls by one list height. Reaching the bottom
        // without finding the name fails the test.
        while (true) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Each row is a plain TextView holding the shown name.
                if (((TextView) rows.getChildAt(i)).getText().toString().equals(name)) {
                    rows.getChildAt(i).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            if (!rows.canScrollVertically(1)) throw new AssertionError("no province " + name);
            rows.scrollBy(0, rows.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
