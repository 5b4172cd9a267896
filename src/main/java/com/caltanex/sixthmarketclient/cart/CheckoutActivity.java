/*
 * Runs the checkout screen for a cart that arrives as the EXTRA_CART intent extra and is stored in
 * CartViewModel. LiveData observers registered in onCreate render the summary and react to payment
 * state. A pay click goes through user authentication, then onPaymentAllowed, then
 * startPaymentFlow. That flow routes to the shipping address screen, a payment chooser dialog, or
 * the ezpay call in startCheckout. Each gateway (ezpay, Monei, PayHub, Stripe, card entry) opens
 * another activity. Its result comes back through onActivityResult by request code, or through
 * handleResult for the launcher, and success ends in RatingActivity or PaymentActivity. The
 * PaymentDetails in checkout is shared state, filled across the shipping result and startCheckout.
 */
package com.caltanex.sixthmarketclient.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.cart.CartItem;
import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.cart.Offer;
import com.caltanex.common.models.payloads.PaymentDetails;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.CartBinding;
import com.caltanex.sixthmarketclient.cardentry.CardEntryDialogFragment;
import com.caltanex.sixthmarketclient.cart.ui.AddressSelectDialog;
import com.caltanex.sixthmarketclient.cart.ui.CartViewModel;
import com.caltanex.sixthmarketclient.cart.ui.CheckoutDialogFragment;
import com.caltanex.sixthmarketclient.cart.ui.ChoosePaymentFragment;
import com.caltanex.sixthmarketclient.invoices.InvoicesActivity;
import com.caltanex.sixthmarketclient.util.Dialogs;
import com.caltanex.sixthmarketclient.util.PromotionUtils;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.PreferencesStore;
import app.dialog.ProductType;
import app.dialog.callbacks.ApiCallback;
import app.payment.monei.CardData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends MediaPickerActivity implements CartCallback, AddressSelectDialog.AddressSelectListener {
    CartViewModel viewModel;
    private SxcProgressFullScreenView progressView;
    private CheckoutDialogFragment checkoutDialog;
    private CartBinding binding;
    Button paymentButton;
    LinearLayout paymentLayout;
    private LinearLayout summaryLayout;

    /**
     * Created empty in onCreate and sent to ShippingAddressActivity. It is replaced by the copy
     * returned under request 9011, then stamped with device and gateway fields in startCheckout
     * before it is posted.
     */
    PaymentDetails checkout;
    private UserProfile profile;
    private ChoosePaymentFragment paymentFragment;
    private CheckBox balanceCheckBox;
    private CheckBox ticketCheckBox;
    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * AndroidX requires. Only openPayHub launches through it, so those results reach handleResult
     * and never onActivityResult.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , result -> {
                handleResult(result);
            });

    /**
     * Request code 8011 reloads the address list in onActivityResult whether the invoices screen
     * returns OK or not.
     */
    private void openInvoices() {
        Intent i = new Intent(this, InvoicesActivity.class);
        i.putExtra("TAB", "SECTION_ADDRESS");
        startActivityForResult(i, 8011);
    }

    /**
     * Collects the descriptions of cart items that cannot be bought with SXC cards and joins them
     * with commas into one alert. For example, items A (buyable), B and C give "B,C". If every
     * item qualifies, nothing is shown. This assumes the cart LiveData already holds a value.
     */
    private void showBalanceWarning() {
        ArrayList<String> items = new ArrayList<>();
        for (CartItem c : viewModel.getCart().getValue().cart) {
            if (!c.isSxcCardsBuyable()) {
                items.add(c.getDescription());
            }
        }

        if (items.size() > 0) {
            DialogHelper.showOneButtonDialog(this,
                    String.format(getString(R.string.alert_cart_can_not_use_balance), TextUtils.join(",", items)), getString(R.string.label_ok),
                    R.drawable.ic_alert, Dialog::dismiss);
        }
    }

    /**
     * Same check and alert as showBalanceWarning. This one is reached from the btnBalanceInfo
     * listener that renderCart installs.
     */
    private void onBalanceInfoClick(View v) {
        ArrayList<String> items = new ArrayList<>();
        for (CartItem c : viewModel.getCart().getValue().cart) {
            if (!c.isSxcCardsBuyable()) {
                items.add(c.getDescription());
            }
        }

        if (items.size() > 0) {
            DialogHelper.showOneButtonDialog(this,
                    String.format(getString(R.string.alert_cart_can_not_use_balance), TextUtils.join(",", items)), getString(R.string.label_ok),
                    R.drawable.ic_alert, Dialog::dismiss);
        }
    }

    /**
     * A null value, as when the LiveData has not been set, is skipped. Any non-null value, true or
     * false, submits the cart and shows the returned message. isBalance decides which checkbox
     * that dialog's close button clears.
     */
    private void showCartAlert(Boolean value, Boolean isBalance) {
        if (value != null) {
            viewModel.submitCart(s ->
                    showAttentionDialog(isBalance, s));
        }
    }

    private void onPayClick(View view) {
        // Payment only continues inside onPaymentAllowed, once authentication reports back.
        AppUtils.authenticateUser(this, this::onPaymentAllowed);
    }

    /**
     * Observed from getTotalAmount. The chooser is hidden first, then the code picks the gateway:
     * 0 Monei, 1 ezpay via startCheckout, 2 PayHub. Any other value only restores the summary.
     */
    private void handlePaymentStatus(Integer integer) {
        setLoading(false);
        switch (integer) {
            case 0:
                viewModel.startMoneiPayment(new WeakReference<>(this));
                break;
            case 1:
                startCheckout();
                break;
            case 2:
                viewModel.startPayHubPayment(new WeakReference<>(this));
                break;
        }
    }

    /**
     * Goes through resultLauncher, so the outcome is parsed by handleResult from the returned URI.
     */
    private void openPayHub(String js) {
        Intent intent = new Intent(this, PayHubActivity.class);
        intent.putExtra("PayHubActivity.INPUT_DATA", js);
        resultLauncher.launch(intent);
    }

    /**
     * The result arrives under 9002, where a non-empty txn_id extra is required before the rating
     * screen opens.
     */
    private void openMoneiWebview(String url) {
        timber.log.Timber.d("MONEY CHECKOUT: open web page %s", url);
        Intent intent = new Intent(this, MoneiWebviewActivity.class);
        intent.putExtra("web_page_url", url);
        startActivityForResult(intent, 9002);
    }

    /**
     * Only a payload beginning with "<script>" is handed to PayHubActivity, under request 9003.
     * Anything else shows the general error. The extra key matches openPayHub, but the result path
     * here is onActivityResult.
     */
    private void handlePayHubHtml(String html) {
        timber.log.Timber.d("PAYHUB CHECKOUT: %s", html);

        if (html.startsWith("<script>")) {
            Intent intent = new Intent(this, PayHubActivity.class);
            intent.putExtra("PayHubActivity.INPUT_DATA", html);
            startActivityForResult(intent, 9003);
        } else {
            showErrorDialog(true);
        }
    }

    /**
     * Builds two parallel columns line by line so each description lines up with its quantity.
     * Each premium offer adds its own line with quantity 1. For example, item "Card" x2 with offer
     * "Bonus" gives "Card\nBonus\n" beside "x 2\nx 1\n". An empty cart returns early, leaving
     * earlier text and listeners as they were.
     */
    private void renderCart(Checkout checkout1) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbQuantities = new StringBuilder();

        if (checkout1.cart.isEmpty()) {
            return;
        }

        for (CartItem c : checkout1.cart) {
            sb.append(String.format("%s\n", c.getDescription()));
            sbQuantities.append(String.format("x %s\n", c.getQuantity()));

            for (Offer o : c.getPremiumData()) {
                sb.append(String.format("%s\n", o.getDescription()));
                sbQuantities.append(String.format("x %s\n", 1));
            }
        }

        boolean hasAnyWelcomeCredit = PromotionUtils.hasAnyWelcomeCreditBuyable(checkout1.cart);
        boolean hasWelcomeCredit = PromotionUtils.hasWelcomeCreditBuyable(checkout1.cart);
        // The welcome-credit layout appears when any item carries welcome credit. The inner text
        // appears only when hasWelcomeCredit also holds.
        PromotionUtils.setViewVisible(binding.discountSection.welcomeCreditLayout, hasAnyWelcomeCredit);
        PromotionUtils.setViewVisible(binding.discountSection.welcomeCreditText, hasWelcomeCredit);

        // Formatted with the default locale to two decimals, so a discount of 3.5 shows as "- €
        // 3.50", or "- € 3,50" under an Italian locale.
        String buyableDiscount = String.format(Locale.getDefault(), "- %s %.2f", viewModel.getCurrency(), PromotionUtils.calculateBuyableDiscount(checkout1.cart));
        String nonBuyableDiscount = String.format(Locale.getDefault(), "- %s %.2f", viewModel.getCurrency(), PromotionUtils.calculateNonBuyableDiscount(checkout1.cart));

        binding.discountSection.buyableDiscountText.setText(buyableDiscount);
        binding.discountSection.nonBuyableDiscountText.setText(nonBuyableDiscount);

        TextView cardList = findViewById(R.id.txtCheckoutCardList);
        TextView quantityList = findViewById(R.id.txtCheckoutQuantity);

        // Replaces the listener set on the same button in onCreate, so after the first render this
        // button goes through onBalanceHelpClicked.
        findViewById(R.id.btnBalanceInfo).setOnClickListener(view -> onBalanceHelpClicked(CheckoutActivity.this, view));

        findViewById(R.id.txtCartProgressCheckout).setAlpha(1.0f);

        // The pay button's listener is attached here, after a non-empty cart has rendered, and
        // goes through the static wrapper to onPayClick.
        paymentButton.setOnClickListener(view -> onPaymentClicked(CheckoutActivity.this, view));
        cardList.setText(sb);
        quantityList.setText(sbQuantities);
    }

    /**
     * Shows progress and disables the payment layout before routing. The cart LiveData must hold a
     * value here.
     */
    private void startPaymentFlow() {
        progressView.show();
        paymentLayout.setEnabled(false);
        findViewById(R.id.txtCartProgressPayment).setAlpha(1.0f);
        boolean hasPhysical = false;

        // One physical item is enough to require a shipping address, so the loop stops at the
        // first match.
        for (CartItem c : viewModel.getCart().getValue().cart) {
            if (ProductType.PHYSICAL.equals(c.getDeliveryType())) {
                hasPhysical = true;
                break;
            }
        }

        // The shipping screen returns under 9011. An OK result replaces checkout and calls
        // startCheckout; a cancel makes the payment layout visible again.
        if (hasPhysical) {
            openShippingAddress();
        } else {
            Checkout checkoutCart = viewModel.getCart().getValue();
            boolean hasAlternatePayments = checkoutCart.getAllowedPayments() != null && !checkoutCart.getAllowedPayments().isEmpty();

            // A zero total goes straight to ezpay even when alternate payments exist. A non-zero
            // total with allowed payments opens the chooser, whose pick returns through
            // onPaymentSelected.
            if (checkoutCart.totalToPay != 0 && hasAlternatePayments) {
                AddressSelectDialog dialog = AddressSelectDialog.newInstanceWithPayments(false, checkoutCart.getAllowedPayments(), this);
                dialog.show(getSupportFragmentManager(), dialog.getTag());
            } else {
                startCheckout();
            }
        }
    }

    private void showCheckoutDialog() {
        // A new dialog is created only when none exists or the last one is not visible, so
        // repeated taps do not stack dialogs.
        if (checkoutDialog == null || !checkoutDialog.isVisible()) {
            checkoutDialog = CheckoutDialogFragment.newInstance();
            checkoutDialog.show(getSupportFragmentManager(), "CheckoutDialog");
        }
    }

    private void openShippingAddress() {
        Intent i = new Intent(this, ShippingAddressActivity.class);
        i.putExtra("checkout", checkout);
        startActivityForResult(i, 9011);
    }

    private void showErrorDialog(Boolean modalError) {
        // Observed from getHasError, where false shows nothing.
        if (modalError) {
            Dialogs.showGeneralError(this, AppCompatDialog::dismiss);
        }
    }

    /**
     * Observed from getCardPaymentUrl. For example,
     * {"code":101,"data":{"url":"...?code=101&status=OK&txn_id=77"}} opens the rating screen with
     * txn_id "77". A JSON code other than 101 shows the update-payment alert. A 101 whose URL
     * fails the query checks shows nothing. Malformed JSON is only printed.
     */
    private void handlePaymentJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);

            // The has checks run first, so getInt and getJSONObject are never reached for missing
            // keys.
            if (jsonObj.has("code") && jsonObj.has("data") && jsonObj.getInt("code") == 101) {
                JSONObject jData = jsonObj.getJSONObject("data");
                if (jData.has("url")) {
                    String uItem = jData.getString("url");
                    Uri uri = Uri.parse(uItem);
                    String uCode = uri.getQueryParameter("code");
                    String uStatus = uri.getQueryParameter("status");
                    String txnId = uri.getQueryParameter("txn_id");

                    // Objects.equals tolerates a missing query parameter, which comes back as null
                    // and simply fails the match.
                    if (Objects.equals(uCode, "101") && Objects.equals(uStatus, "OK")) {
                        Intent intent = new Intent(this, RatingActivity.class);
                        intent.putExtra("txn_id", txnId);
                        startActivity(intent);
                    }
                }
            } else {
                Dialogs.showAlert(this, R.string.error_update_payment, AppCompatDialog::dismiss);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // When true, the payment gateway chooser replaces the checkout summary.
    private void setLoading(boolean loading) {
        if (loading) {
            // Clears the submitting flag so the dim and spinner from updateSummaryState are lifted
            // while the chooser is shown.
            viewModel.setSubmitting(false);
            binding.scrollView.setVisibility(View.INVISIBLE);
            binding.fragmentContainer.setVisibility(View.VISIBLE);
        } else {
            binding.fragmentContainer.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Static so the lambda passes the activity explicitly. The finally makes the closing call run
     * even when the handler throws. The four wrappers below follow the same shape.
     */
    private static void onBalanceInfoClicked(CheckoutActivity checkoutActivity, View view) {
        d.d.a.c.a.g(view);

        try {
            checkoutActivity.refreshBalanceWarning(view);
        }

        finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * Installed on btnBalanceInfo by renderCart, in place of onBalanceInfoClicked.
     */
    private static void onBalanceHelpClicked(CheckoutActivity checkoutActivity, View view) {
        d.d.a.c.a.g(view);

        try {
            checkoutActivity.onBalanceInfoClick(view);
        }

        finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * Routes the ticket info button to the same showBalanceWarning used by the balance buttons.
     */
    private static void onTicketInfoClicked(CheckoutActivity checkoutActivity, View view) {
        d.d.a.c.a.g(view);

        try {
            checkoutActivity.onTicketWarningClicked(view);
        }

        finally {
            d.d.a.c.a.h();
        }
    }

    private static void onPaymentClicked(CheckoutActivity checkoutActivity, View view) {
        d.d.a.c.a.g(view);

        try {
            checkoutActivity.onPayClick(view);
        }

        finally {
            d.d.a.c.a.h();
        }
    }

    private static void onAddBillingClicked(CheckoutActivity checkoutActivity, View view) {
        d.d.a.c.a.g(view);

        try {
            checkoutActivity.openAddBilling(view);
        }

        finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * Handles only launcher results, which come from openPayHub. An OK result needs status "OK",
     * code "101" and a txn_id in the data URI before RatingActivity opens; otherwise the
     * update-payment alert shows. OK with no Intent does nothing. Any other result code marks this
     * activity RESULT_OK and finishes it.
     */
    private void handleResult(ActivityResult result) {
        if(result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();

            if (data != null) {
                Uri url = data.getData();
                String status = url.getQueryParameter("code");
                String statusMessage = url.getQueryParameter("status");
                String txnId = url.getQueryParameter("txn_id");

                if (!Objects.equals(statusMessage, "OK") || !Objects.equals(status, "101") || txnId == null) {
                    Dialogs.showAlert(this, R.string.error_update_payment, AppCompatDialog::dismiss);
                } else {
                    Intent intent = new Intent(this, RatingActivity.class);
                    intent.putExtra("txn_id", txnId);
                    startActivity(intent);
                }
            }
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The dialog and button index are unused; only the flag matters, true clearing the balance box
     * and false the ticket box.
     */
    private void resetCheckBox(Boolean isBalance, DialogInterface dialogInterface, int which) {
        if (isBalance) {
            balanceCheckBox.setChecked(false);
        } else {
            ticketCheckBox.setChecked(false);
        }
    }

    private void showAttentionDialog(Boolean isBalance, String message) {
        // Close is the only button, and pressing it always unchecks the box that triggered the
        // alert.
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(R.string.attention)
                .setMessage(message)
                .setPositiveButton(R.string.label_close, (dialogInterface, i) -> resetCheckBox(isBalance, dialogInterface, i))
                .show();
    }

    /**
     * A refusal does nothing. A profile country of "it", in any case, goes straight to
     * startPaymentFlow. Other countries get the checkout dialog first, and startPaymentFlow is
     * then reached through onResult.
     */
    private void onPaymentAllowed(boolean isAllowed) {
        if (isAllowed) {
            if (!profile.country.equalsIgnoreCase("it")) {
                showCheckoutDialog();
            } else {
                startPaymentFlow();
            }
        }
    }


    private void refreshBalanceWarning(View view) {
        showBalanceWarning();
    }

    private void onTicketWarningClicked(View view) {
        showBalanceWarning();
    }

    private void openAddBilling(View view) {
        openInvoices();
    }

    private void updateSummaryState(Boolean aBoolean) {
        // True dims the summary to half opacity and turns on the progress spinner; false restores
        // full opacity and stops it.
        float alpha = aBoolean ? 0.5f : 1.0f;
        summaryLayout.setAlpha(alpha);
        progressView.setLoading(aBoolean);
    }

    /**
     * Fed by the getLoading observer, which onClickBalance drives from the balance checkbox.
     */
    private void onBalanceChanged(Boolean aBoolean) {
        showCartAlert(aBoolean, true);
    }

    /**
     * Fed by getAmazonPayHidden, which onClickTicket drives from the ticket checkbox.
     */
    private void onTicketChanged(Boolean aBoolean) {
        showCartAlert(aBoolean, false);
    }

    /**
     * Observed from getPaymentStatus. It hides the chooser before the PayHub screen opens through
     * resultLauncher.
     */
    private void onPayHubUrl(String url) {
        setLoading(false);
        openPayHub(url);
    }

    private void onCardDataEntered(CardData cardData) {
        // The weak reference keeps the view model from holding a strong reference to this activity
        // while the payment runs.
        viewModel.startConnexPayment(cardData, new WeakReference<>(this));
    }

    @Override
    public void onSheetDismissed() {
        viewModel.setSubmitting(false);
    }

    /**
     * Submitting is cleared first in every case. Step 3 opens card entry, whose data returns to
     * onCardDataEntered. Step 7 starts Stripe with openPayHub as the callback. Step 6 shows the
     * gateway chooser. Other steps stop after clearing the flag.
     */
    @Override
    public void onPaymentSelected(int step) {
        viewModel.setSubmitting(false);

        if (step == 3) {
            CardEntryDialogFragment cardEntryDialogFragment = CardEntryDialogFragment.newInstance();
            cardEntryDialogFragment.setSubmitListener(this::onCardDataEntered);
            cardEntryDialogFragment.show(getSupportFragmentManager(), cardEntryDialogFragment.getTag());
        } else if(step == 7) {
            viewModel.startStripePayment(new WeakReference<>(this), this::openPayHub);
        }

        else if(step == 6) {
            setLoading(true);
        }
    }

    public void startCheckout() {
        checkout.deviceType = "android";
        checkout.gateway = "ezpay";
        checkout.hash = AppUtils.getDeviceId(this);

        // The invoice id is set only when terms are accepted and the spinner has stored a pending
        // address code. Otherwise checkout keeps whatever invoiceId it already holds.
        if (Objects.equals(viewModel.getTermsAccepted().getValue(), true)) {
            if (viewModel.getPendingCode() != null) {
                checkout.invoiceId = viewModel.getPendingCode();
            }
        }

        progressView.show();

        // The current user's userId must be a numeric string, because parseInt throws on anything
        // else.
        CaltaNexApi.getInstance().checkout(getApplication(), Integer.parseInt(viewModel.getCurrentUser().userId), checkout, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                progressView.hide();

                JSONObject data = result.getJSONObject("data");
                String url = data.getString("url");
                timber.log.Timber.d("Checkout: ezPay received url:%s", url);

                // A JSON null comes back from org.json's getString as the text "null", so both
                // that and an empty string count as no URL.
                if (TextUtils.isEmpty(url) || url.equals("null")) {
                    DialogHelper.showOneButtonDialog(CheckoutActivity.this, getString(R.string.error_general),
                            getString(R.string.label_ok), R.drawable.ic_alert, Dialog::dismiss);
                } else {
                    Intent intent = new Intent(CheckoutActivity.this, EzPayActivity.class);
                    intent.putExtra("URL", url);
                    // EzPayActivity's outcome returns under 9001. An OK result forwards all its
                    // extras to the rating screen.
                    startActivityForResult(intent, 9001);
                }
            }

            @Override
            public void onError(String err) {
                progressView.hide();
                switch (err) {
                    // The server error strings map to dialogs. Any string not listed falls to the
                    // general error.
                    case "DIANA_DENY":
                        DialogHelper.showOneButtonDialog(CheckoutActivity.this, String.format("%s\n\n%s", getString(R.string.error_txn_denied), getString(R.string.alert_contact_support)),
                                getString(R.string.label_ok), R.drawable.ic_diana_logo, Dialog::dismiss);
                        break;
                    case "USER_CAN_SHOP_KO":
                        DialogHelper.showOneButtonDialog(CheckoutActivity.this, String.format("%s\n\n%s", getString(R.string.label_registration_email_sent),
                                        getString(R.string.label_registration_must_validate)),
                                getString(R.string.label_resend), R.drawable.ic_alert, apiDialog -> {
                                    // Asks for a new verification token for the current user. The
                                    // response is ignored and the dialog closes right away.
                                    CaltaNexApi.getInstance().getAgainVerificationToken(CheckoutActivity.this, viewModel.getCurrentUser().userId, response -> { });
                                    apiDialog.dismiss();
                                });
                        break;
                    default:
                        DialogHelper.showOneButtonDialog(CheckoutActivity.this, getString(R.string.error_general),
                                getString(R.string.label_ok), R.drawable.ic_alert, Dialog::dismiss);
                        break;
                }
            }
        });
    }

    @Override
    public void onResult(boolean isOK) {
        // Raises the payment progress label, then re-enters the same flow a pay click reaches.
        // false does nothing.
        if (isOK) {
            findViewById(R.id.txtCartProgressPayment).setAlpha(1.0f);
            startPaymentFlow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String codePayment;

        // Request codes: 8011 invoices, 9011 shipping address, 9001 ezpay, 9002 Monei, 9003 PayHub
        // script. On OK, 9001, 9002 with a txn_id, and 9003 with code 103 and status PROCESSING
        // all finish this screen. An empty txn_id on 9002 shows an error and leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 8011) {
                viewModel.loadAddresses();
            }

            else if (requestCode == 9011) {
                // The shipping screen hands back an updated PaymentDetails that replaces the one
                // sent. This branch assumes data is present.
                checkout = (PaymentDetails) data.getSerializableExtra("checkout");
                startCheckout();
            }

            else if (requestCode == 9001) {
                Bundle bundle = data.getExtras();
                Intent intent = new Intent(this, RatingActivity.class);

                if (bundle != null) {
                    intent.putExtras(bundle);
                }

                startActivity(intent);
                finish();
            } else if (requestCode == 9002) {
                codePayment = data.getStringExtra("txn_id");

                if (TextUtils.isEmpty(codePayment)) {
                    Dialogs.showGeneralError(this, AppCompatDialog::dismiss);
                    return;
                }

                Intent intent = new Intent(this, RatingActivity.class);
                intent.putExtra("txn_id", codePayment);
                startActivity(intent);
                finish();
            }

            else if (requestCode == 9003) {
                if (data != null) {
                    Uri url = data.getData();
                    String status = url.getQueryParameter("code");
                    String statusMessage = url.getQueryParameter("status");

                    // Both values must match exactly. Any other pair, including a missing
                    // parameter, shows the general error.
                    if (!Objects.equals(status, "103") || !Objects.equals(statusMessage, "PROCESSING")) {
                        showErrorDialog(true);
                    } else {
                        Intent i = new Intent(this, PaymentActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        } else if (requestCode == 8011) {
            viewModel.loadAddresses();
        }

        else if (requestCode == 9011) {
            paymentLayout.setVisibility(View.VISIBLE);
        }

        else if (requestCode == 9001 || requestCode == 9002) {
            Dialogs.showGeneralError(this, AppCompatDialog::dismiss);
            paymentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the chooser is hidden. Otherwise an expanded sheet is
        // collapsed first, and the next back press hides the chooser.
        if (binding.fragmentContainer.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            if(paymentFragment != null && paymentFragment.isExpanded()) {
                paymentFragment.updateSheetState(false);
            } else {
                setLoading(false);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like back, including the chooser steps.
        onBackPressed();
        return true;
    }

    public void onClickBalance(View view) {
        // Pushes the checkbox state into the view model, whose observer onBalanceChanged then
        // submits the cart and shows the resulting message.
        viewModel.setLoading(balanceCheckBox.isChecked());
    }

    public void onClickBilling(View view) {
        // Flips the terms flag, which startCheckout reads to decide whether to attach the pending
        // invoice id. It assumes the flag already holds a value.
        viewModel.setTermsAccepted(!viewModel.getTermsAccepted().getValue());
    }

    public void onClickTicket(View view) {
        // Drives onTicketChanged through the view model, as the balance box does.
        viewModel.setAmazonPayHidden(ticketCheckBox.isChecked());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        // The content view is set before any findViewById call, because those lookups need the
        // inflated layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_checkout);
        profile = PreferencesStore.getProfile(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        progressView = findViewById(R.id.sxcProgressView);
        balanceCheckBox = findViewById(R.id.cbBalance);
        ticketCheckBox = findViewById(R.id.cbTicket);
        paymentFragment = ChoosePaymentFragment.newInstance();
        // commit is asynchronous, so the fragment attaches later. onBackPressed reads it through
        // the reference kept here.
        getSupportFragmentManager().beginTransaction().add(R.id.gatewayChoose, paymentFragment).commit();
        checkout = new PaymentDetails();

        // The view model must exist before the cart is set and before binding.setViewModel below.
        viewModel = new ViewModelProvider(this).get(CartViewModel.class);

        if (intent.hasExtra("EXTRA_CART")) {
            Checkout cart = (Checkout) intent.getSerializableExtra("EXTRA_CART");

            // Only "EUR" maps to "€"; every other currency shows "$". Without the extra, the cart
            // stays as the view model holds it, and the handlers that read getCart().getValue()
            // need a value there.
            viewModel.setCurrency(cart.currency.equals("EUR") ? "€" : "$");
            viewModel.setCart(cart);
        }

        binding.setClickHandler(this);
        binding.setViewModel(viewModel);
        // The summary follows the cart's LiveData only with a lifecycle owner.
        binding.setLifecycleOwner(this);

        paymentButton = findViewById(R.id.btnPayment);
        summaryLayout = findViewById(R.id.layoutSummary);
        paymentLayout = findViewById(R.id.btnPaymentLayout);

        progressView.hide();

        Spinner spinner = findViewById(R.id.spinnerBillingAddress);
        spinner.setAdapter(viewModel.getAddressAdapter());

        // These three listeners go through the static wrappers. btnBalanceInfo's is replaced on
        // the first non-empty renderCart.
        findViewById(R.id.btnBalanceInfo).setOnClickListener(view -> onBalanceInfoClicked(CheckoutActivity.this, view));
        findViewById(R.id.btnTicketInfo).setOnClickListener(view -> onTicketInfoClicked(CheckoutActivity.this, view));
        findViewById(R.id.btnAddNewBilling).setOnClickListener(view -> onAddBillingClicked(CheckoutActivity.this, view));

        viewModel.isSubmitting.observe(this, this::updateSummaryState);

        viewModel.getCart().observe(this, this::renderCart);

        viewModel.getLoading().observe(this, this::onBalanceChanged);

        viewModel.getAmazonPayHidden().observe(this, this::onTicketChanged);

        viewModel.getCardPaymentUrl().observe(this, this::handlePaymentJson);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                d.d.a.c.a.n(view, position);

                try {
                    // The empty check avoids an index error before addresses load. The position is
                    // taken to match addressList order.
                    if (!viewModel.addressList.isEmpty()) {
                        viewModel.setPendingCode(viewModel.addressList.get(position).id);
                    }
                }

                finally {
                    d.d.a.c.a.o();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Observers are registered after the views above exist, since observe on an owner at least
        // STARTED delivers a held value straight away.
        viewModel.getTotalAmount().observe(this, this::handlePaymentStatus);

        viewModel.getPaymentRedirectUrl().observe(this, this::openMoneiWebview);

        viewModel.getPayHubUrl().observe(this, this::handlePayHubHtml);

        viewModel.getHasError().observe(this, this::showErrorDialog);

        // Both checks use the same locale test, so US locales hide both ticket views and others
        // show both.
        findViewById(R.id.ticketView).setVisibility(AppUtils.isUsLocale(this) ? View.GONE : View.VISIBLE);
        findViewById(R.id.layoutTicket).setVisibility(!AppUtils.isUsLocale(this) ? View.VISIBLE : View.GONE);

        viewModel.getPaymentStatus().observe(this, this::onPayHubUrl);
    }

    /**
     * Each lifecycle override below makes its d.d.a.c.a call before delegating to the superclass,
     * matching the call at the top of onCreate.
     */
    @Override
    protected void onDestroy() {
        d.d.a.c.a.k(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        d.d.a.c.a.v(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        d.d.a.c.a.w(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        d.d.a.c.a.x(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        d.d.a.c.a.A(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        d.d.a.c.a.B(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        d.d.a.c.a.C(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        d.d.a.c.a.D(this);
        super.onStop();
    }
}
