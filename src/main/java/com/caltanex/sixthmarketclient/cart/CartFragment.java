/*
 * Shows the user's cart in a list, keeps it in step with an activity-scoped CartViewModel and
 * guards the checkout button. The view model's cart LiveData drives onCartLoaded. That method
 * fills the adapter, hands the Checkout to the host activity and switches between the button and
 * the empty label. Its flag LiveData shows the progress overlay. Quantity changes come back from
 * the adapter through onQuantityUpdated and go out through the view model, and a failure dialog
 * puts the row back. A checkout tap disables the button and runs a tax-code check and a
 * shopping-permission check before the host opens address selection.
 */
package com.caltanex.sixthmarketclient.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;
import app.core.util.callback.CartListener;
import sxc.core.utils.listeners.ShopActions;
import com.caltanex.sixthmarketclient.cart.ui.CartViewModel;

import org.json.JSONObject;

/**
 * Implements CartListener so the CartAdapter built in onViewCreated can report quantity changes
 * back through onQuantityUpdated.
 */
public class CartFragment extends Fragment implements CartListener {

    private CartAdapter cartAdapter;
    /**
     * The host activity, cast in onCreateView. It receives each loaded Checkout and opens address
     * selection once every checkout check passes.
     */
    private ShopActions addressInterface;
    /**
     * Read from PreferencesStore in onViewCreated and null before then. checkout, submitTaxCode
     * and onQuantityUpdated all dereference it.
     */
    private UserProfile user;
    private RecyclerView recyclerView;
    private Button checkoutButton;
    private CartViewModel cartViewModel;
    private TextView emptyCartLabel;
    private SxcProgressFullScreenView progressView;

    /**
     * Disables the button before checkout starts so extra taps do nothing until a path turns it
     * back on: dialog cancel, tax-code success, resend, or onResume.
     */
    private void disableAndCheckout(View view) {
        view.setEnabled(false);
        checkout();
    }




    /**
     * The checks run in a fixed order: the tax-code prompt first, then the shopping-permission
     * notice, and only when both pass does the host open address selection. In that last branch
     * the button stays disabled until onResume.
     */
    private void checkout() {
        int ssn = PreferencesStore.getFiscalCodeStatus(getContext());
        // With a US locale checkSsn is false, so the tax-code prompt is skipped whatever status is
        // stored. Elsewhere a stored status of 0 brings it up.
        boolean checkSsn = !AppUtils.isUsLocale(getContext());
        if (checkSsn && ssn == 0) {
            // The positive action submits the typed code and the negative one closes the dialog
            // and turns the button back on.
            DialogHelper.showEditDialog(getActivity(), getString(R.string.popup_fiscal_code),
                    "", getString(R.string.alert_fisical_code), R.drawable.ic_alert, (dialogInterface, ssnField) -> {
                submitTaxCode(dialogInterface, ssnField);
            }, (dialogInterface, ssnField) -> {
                dialogInterface.dismiss();
                checkoutButton.setEnabled(true);
            });
        } else if (user.canShop.equals("0")) {
            // The two messages are joined by a blank line, and the single button resends the
            // validation email.
            DialogHelper.showOneButtonDialog(requireContext(),
                    String.format("%s\n\n%s", getString(R.string.label_registration_email_sent),
                                  getString(R.string.label_registration_must_validate)),
                            getString(R.string.label_resend), R.drawable.ic_alert,
                            (dialogInterface) -> {
                                resendValidationEmail(dialogInterface);
                            });
        } else {
            addressInterface.openAddressSelection();
        }
    }

    /**
     * On success it stores tax-code status 1 so the next checkout skips the prompt, saves the
     * profile, closes the dialog and turns the button back on. The user must tap checkout again to
     * go on. On error the dialog stays open and the field shows the error.
     */
    private void submitTaxCode(androidx.appcompat.app.AlertDialog dialog, EditText ssnTxT) {
        CaltaNexApi.getInstance().updateSsnUserService(getContext(), user.userId,
                ssnTxT.getText().toString(), new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject responseJSON) {
                        PreferencesStore.setFiscalCodeStatus(getContext(), 1);
                        PreferencesStore.setProfile(getContext(), user);
                        dialog.dismiss();
                        checkoutButton.setEnabled(true);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        ssnTxT.setError(getString(R.string.label_tax_code_not_valid));
                    }
                });
    }


    /**
     * The resend response is ignored. The dialog closes and the button comes back on straight
     * away, without waiting for the call.
     */
    private void resendValidationEmail(androidx.appcompat.app.AlertDialog dialog) {
        CaltaNexApi.getInstance().getAgainVerificationToken(getContext(),
                user.userId, response -> {
                });
        dialog.dismiss();
        checkoutButton.setEnabled(true);
    }

    /**
     * Puts the adapter row back to quantityFrom, the quantity it had before the failed update.
     */
    private void onAlertConfirmed(int position, int quantityFrom, DialogInterface dialogInterface, int witch) {
        cartAdapter.updateItemQuantity(position, quantityFrom);
    }

    /**
     * Always hides the progress overlay. A null message means the update succeeded and no dialog
     * is shown. The dialog can't be cancelled, so only Close dismisses it, and Close reverts the
     * row. For example, if row 3 goes from 2 to 5 and fails, row 3 shows 2 again.
     */
    private void showErrorDialog(int position, int quantityFrom, String message) {
        progressView.hide();
        if (message == null) return;
        new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
            .setTitle(R.string.attention)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.label_close, (dialogInterface, i) -> onAlertConfirmed(position,
                    quantityFrom, dialogInterface, i)).show();
    }
    /**
     * Treats the flag as a one-shot trigger: true shows the overlay and resets the flag. The
     * posted false reaches this observer again and is ignored.
     */
    private void onFlagObserved(Boolean flag) {
        if (flag) {
            progressView.show();
            cartViewModel.flag.postValue(false);
        }
    }
    /**
     * An empty cart disables and hides the checkout button and shows the empty label. A non-empty
     * cart does the reverse.
     */
    private void onCartLoaded(Checkout checkout) {
        progressView.hide();
        addressInterface.setCheckoutData(checkout);
        cartAdapter.setItems(checkout.cart);
        checkoutButton.setEnabled(!checkout.cart.isEmpty());
        checkoutButton.setVisibility(checkout.cart.isEmpty() ? View.GONE : View.VISIBLE);
        emptyCartLabel.setVisibility(checkout.cart.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view_cart);
        checkoutButton = rootView.findViewById(R.id.btnCheckout);
        checkoutButton.setOnClickListener(view -> {
            d.d.a.c.a.g(view);
            try {
                disableAndCheckout(view);
            } finally {
                d.d.a.c.a.h();
            }
        });
        emptyCartLabel = rootView.findViewById(R.id.labelEmptyCart);
        progressView = rootView.findViewById(R.id.sxcProgress);
        View cartCheckoutLabel = rootView.findViewById(R.id.txtCartProgressCheckout);
        // Dims the checkout step label to half opacity.
        cartCheckoutLabel.setAlpha(0.5F);
        // The host must implement ShopActions, or view creation fails with a RuntimeException.
        if (rootView.getContext() instanceof ShopActions) {
            addressInterface = (ShopActions) rootView.getContext();
        } else {
            throw new RuntimeException(rootView.getContext().toString()
                    + " must implement AddressDataInterface");
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the button back on each time the fragment resumes, for example after returning
        // from address selection.
        checkoutButton.setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so recyclerView and the other views are already bound when the
        // adapter and observers are set up here.
        user = PreferencesStore.getProfile(getContext());
        cartAdapter = new CartAdapter(this, user);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(cartAdapter);
        // Scoped to the activity, so any other component of the same activity gets the same
        // CartViewModel instance.
        cartViewModel = new ViewModelProvider(requireActivity()).get(CartViewModel.class);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again with a new view.
        cartViewModel.getCart().observe(getViewLifecycleOwner(), checkout -> onCartLoaded(checkout));
        cartViewModel.flag.observe(getViewLifecycleOwner(), flag -> onFlagObserved(flag));

    }

    @Override
    public void onQuantityUpdated(int id, int quantity, int quantityFrom, int position) {
        progressView.show();
        cartViewModel.updateQuantity(user.userId, id, quantity, message -> {
            showErrorDialog(position, quantityFrom, message);
        });
    }
}
