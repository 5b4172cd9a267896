package com.caltanex.sixthmarketclient.onlinepayments;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.*;
import androidx.recyclerview.widget.RecyclerView;
import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;
import java.util.function.Consumer;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

/** The payment flow (NavigationActivity) started at a destination, as PaymentsFragment starts it. */
final class Bills {
    private Bills() {
    }

    /** before (or null) runs on the flow's view model before the screen is made. */
    static NavigationActivity open(int start, Consumer<CheckoutViewModel> before) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("EXTRA_START", start);
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class, intent);
        if (before != null) before.accept(model(controller.get()));
        return controller.setup().get();
    }

    static CheckoutViewModel model(NavigationActivity activity) {
        return new ViewModelProvider(activity).get(CheckoutViewModel.class);
    }

    /** Waits for the view model's own loads: the user's credits and the offer paid for. */
    static void loaded(CheckoutViewModel model) {
        BackendRule.waitFor("credits and offer", () -> model.getPromotion().getValue() != null
                && ((LiveData<?>) org.robolectric.util.ReflectionHelpers.getField(model, "accountInfo")).getValue() != null);
    }

    static Fragment shown(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static RecyclerView rows(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        BackendRule.waitFor(count + " rows", () -> list.getChildCount() == count);
        return list;
    }
}
