/*
 * Lists the offers for the chosen plan type and runs checkout for the selected one. Offers from
 * the shared OrangeCartViewModel fill BuyOrangeAdapter; picking one marks it checked and stores
 * it, and the totals are recomputed whenever the selection or either balance flag changes. The pay
 * button turns the offer into an SXCOrangeModel, asks for a promo code when required, then opens
 * AddressSelectDialog to choose how to pay. The checkout response leads to RatingActivity, to
 * PayHubActivity through a result launcher whose result is checked the same way, or to an error
 * alert.
 */
package com.caltanex.sixthmarketclient.orange;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.SXCOrangeModel;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.ViewBindingBase;
import com.caltanex.sixthmarketclient.cardentry.CardEntryDialogFragment;
import com.caltanex.sixthmarketclient.cardentry.PromoCodeDialogFragment;
import com.caltanex.sixthmarketclient.cart.PayHubActivity;
import com.caltanex.sixthmarketclient.cart.PaymentActivity;
import com.caltanex.sixthmarketclient.cart.RatingActivity;
import com.caltanex.sixthmarketclient.cart.ui.AddressSelectDialog;
import com.caltanex.sixthmarketclient.cart.ui.CartViewModel;
import com.caltanex.sixthmarketclient.orange.viewmodel.OrangeCartViewModel;
import com.caltanex.sixthmarketclient.util.Dialogs;
import com.caltanex.sixthmarketclient.util.PromotionUtils;

import app.payment.monei.CardData;
import app.dialog.LocaleUtils;
import app.core.util.listener.OrangeSelectListener;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPlanFragment extends Fragment implements OrangeSelectListener {

    /**
     * Initialised as a field, so registration happens while the fragment is constructed, before it
     * is created, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> paymentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onPaymentResult);
    private ViewBindingBase binding;
    private OrangeCartViewModel viewModel;
    private CartViewModel cartViewModel;
    private TextView balanceText;
    private TextView ticketText;

    private void showPaymentOptions(SXCOrangeModel sxcOrangeModel) {
        // The listener closes over this model, so whatever payment the dialog reports is applied
        // to the same offer, promo code included.
        AddressSelectDialog dialog = AddressSelectDialog.newInstance(true, createPaymentListener(sxcOrangeModel));
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    private void onPaymentResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                Uri uri = data.getData();
                // Success needs status OK, code 101 and a txn_id: for example
                // code=101&status=OK&txn_id=X opens RatingActivity with X, while code=102 shows
                // the error alert. A cancelled result does nothing.
                String code = uri.getQueryParameter("code");
                String status = uri.getQueryParameter("status");
                String txnId = uri.getQueryParameter("txn_id");
                if (Objects.equals(status, "OK") && Objects.equals(code, "101") && txnId != null) {
                    Intent intent = new Intent(requireContext(), RatingActivity.class);
                    intent.putExtra("txn_id", txnId);
                    startActivity(intent);
                } else {
                    Dialogs.showAlert(requireContext(), R.string.error_update_payment, androidx.appcompat.app.AppCompatDialog::dismiss);
                }
            }
        }
    }

    private void updateList(BuyOrangeAdapter adapter, List offers) {
        adapter.submitList(offers);
        // The progress view is hidden as soon as any list value arrives, empty or not.
        binding.progressView.setVisibility(View.GONE);
    }

    /**
     * The flag itself is ignored; totals are recomputed from the current selection.
     */
    private void onCardUseChanged(Boolean ignored) {
        updateTotals((Offer) viewModel.getSelectedOrange().getValue());
    }

    private void onTicketUseChanged(Boolean ignored) {
        updateTotals((Offer) viewModel.getSelectedOrange().getValue());
    }

    private void applyPromoCode(SXCOrangeModel sxcOrangeModel, String code) {
        sxcOrangeModel.setPromoCode(code);
        showPaymentOptions(sxcOrangeModel);
    }

    private void startPayment(View button) {
        // Nothing happens until an offer has been selected.
        if (viewModel.getSelectedOrange() != null) {
            Offer offer = viewModel.getSelectedOrange().getValue();
            if (offer != null) {
                SXCOrangeModel sxcOrange = PromotionUtils.toOrangeModel(offer);
                // The acceptTermsBox state fills use_card and the privacyBox state fills
                // use_ticket.
                sxcOrange.setUse_card(binding.acceptTermsBox.isChecked());
                sxcOrange.setUse_ticket(binding.privacyBox.isChecked());
                // With a required promo code, the code entered in the dialog is stored on the
                // model before the payment options open; otherwise they open at once.
                if (sxcOrange.isPromoCodeRequired()) {
                    PromoCodeDialogFragment dialog = PromoCodeDialogFragment.newInstance();
                    dialog.setListener(promoCode -> applyPromoCode(sxcOrange, promoCode));
                    dialog.show(getChildFragmentManager(), dialog.getTag());
                } else {
                    showPaymentOptions(sxcOrange);
                }
            }
        }
    }

    private void handleCheckoutResponse(String response) {
        binding.progressView.setVisibility(View.GONE);
        try {
            // A null response only hides the progress view.
            if (response != null) {
                JSONObject root = new JSONObject(response);
                // A success envelope has code 101 and a data object; inside it url is checked
                // before paymentUrl, and data with neither, or a url whose code and status are not
                // 101 and OK, does nothing.
                if (root.has("code") && root.getInt("code") == 101 && root.has("data")) {
                    JSONObject data = root.getJSONObject("data");
                    if (data.has("url")) {
                        String url = data.getString("url");
                        Uri uri = Uri.parse(url);
                        String code = uri.getQueryParameter("code");
                        String status = uri.getQueryParameter("status");
                        String txnId = uri.getQueryParameter("txn_id");
                        if (Objects.equals(code, "101") && Objects.equals(status, "OK")) {
                            Intent intent = new Intent(requireContext(), RatingActivity.class);
                            intent.putExtra("txn_id", txnId);
                            startActivity(intent);
                        }
                    } else if (data.has("paymentUrl")) {
                        String paymentUrl = data.getString("paymentUrl");
                        openPayHub(paymentUrl);
                    }
                } else {
                    Dialogs.showAlert(requireContext(), R.string.error_update_payment, androidx.appcompat.app.AppCompatDialog::dismiss);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; no alert is shown.
            e.printStackTrace();
        }
    }

    private AddressSelectDialog.AddressSelectListener createPaymentListener(final SXCOrangeModel sxcOrangeModel) {
        return new AddressSelectDialog.AddressSelectListener() {
            @Override
            public void onSheetDismissed() {

            }

            @Override
            public void onPaymentSelected(int payment) {
                // Payment codes: 3 asks for card details and pays with them, 7 pays without card
                // data, 6 passes the model under the key orange to the payment-choice destination;
                // any other value is ignored.
                if (payment == 3) {
                    CardEntryDialogFragment dialog = CardEntryDialogFragment.newInstance();
                    dialog.setSubmitListener(
                            cardData -> proceedWithCard(sxcOrangeModel, cardData));
                    dialog.show(getChildFragmentManager(), dialog.getTag());
                } else if (payment == 7) {
                    proceedPayment(sxcOrangeModel, null);
                } else if (payment == 6) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orange", sxcOrangeModel);
                    androidx.navigation.Navigation.findNavController(requireView())
                            .navigate(R.id.action_subscriptionPlanFragment_to_choosePaymentFragment,
                                    bundle);
                }
            }

            private void proceedWithCard(SXCOrangeModel sxcOrangeModel, CardData cardData) {
                proceedPayment(sxcOrangeModel, cardData);
            }
        };
    }

    private void proceedPayment(SXCOrangeModel sxcOrangeModel, CardData cardData) {
        // The progress view stays up until handleCheckoutResponse hides it.
        binding.progressView.setVisibility(View.VISIBLE);
        viewModel.requestOrangeCart(requireContext(),
                sxcOrangeModel, cardData, response -> handleCheckoutResponse(response));
    }

    private void openPayHub(String payHubData) {
        Intent payHub = new Intent(requireContext(), PayHubActivity.class);
        payHub.putExtra("PayHubActivity.INPUT_DATA", payHubData);
        // The payment URL travels as an extra; the outcome comes back to onPaymentResult.
        paymentLauncher.launch(payHub);
    }

    private void updateTotals(Offer offer) {
        if (offer != null) {
            // getIsLoading decides whether the wallet balance applies and getIsProcessing whether
            // the card balance applies; the price comes from the offer's first single card.
            double balanceToUse = viewModel.getIsLoading().getValue() ? viewModel.getWalletBalance().getValue() : 0;
            double ticketToUse = viewModel.getIsProcessing().getValue() ? viewModel.getCardBalance().getValue() : 0;
            double total = offer.extraInformation.singleCards.get(0).getPrice();
            // The card balance is taken first, then the wallet, each clamped at zero. Example:
            // price 10, card 4, wallet 3 gives amountPaid 6 and totalLeft 3, so the rows show 4
            // and 3; with card 12, amountPaid is 0, the card row shows the full 10 and the wallet
            // row 0.
            double amountPaid = total - ticketToUse;
            if (amountPaid < 0)
                amountPaid = 0;
            double totalLeft = amountPaid - balanceToUse;
            if (totalLeft < 0)
                totalLeft = 0;
            ticketText.setText(LocaleUtils.formatPrice("- €", amountPaid != 0 ? total - amountPaid : total));
            balanceText.setText(LocaleUtils.formatPrice("- €", amountPaid - totalLeft));
        }
    }

    @Override
    public void onOrangeSelected(Offer offer) {
        viewModel.setSelectedOrange(offer);
        List<Offer> items = viewModel.getCards().getValue();
        // Every item's isChecked is reset, and only items whose first single card id equals the
        // selected one end up checked.
        for (Offer full : items) {
            full.isChecked =
                    Objects.equals(offer.extraInformation.singleCards.get(0).getCardId(),
                            full.extraInformation.singleCards.get(0).getCardId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 105, an OK result and non-null data pass; then code 103 with status
        // PROCESSING opens PaymentActivity and anything else is ignored.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            String code = uri.getQueryParameter("code");
            String status = uri.getQueryParameter("status");
            if (Objects.equals(code, "103") && Objects.equals(status, "PROCESSING")) {
                startActivity(new Intent(requireContext(), PaymentActivity.class));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        viewModel = new ViewModelProvider(requireActivity()).get(OrangeCartViewModel.class);
        cartViewModel = new ViewModelProvider(requireActivity()).get(CartViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_subscription_plan, parent, false);
        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        View view = binding.getRoot();
        balanceText = view.findViewById(R.id.txtBalance);
        ticketText = view.findViewById(R.id.txtTicket);
        // The content layout is hidden when LocaleUtils reports a US locale.
        binding.contentLayout.setVisibility(LocaleUtils.isUsLocale(requireContext()) ? View.GONE : View.VISIBLE);
        // The adapter takes the subscription type value at creation, so it does not follow later
        // changes, and gets this fragment as its OrangeSelectListener.
        BuyOrangeAdapter adapter = new BuyOrangeAdapter(viewModel.getSubscriptionType().getValue(), this);
        RecyclerView choicesList = view.findViewById(R.id.rvBuyOrange);
        choicesList.setAdapter(adapter);
        viewModel.getCards().observe(getViewLifecycleOwner(), offers -> updateList(adapter, offers));
        // Both balance flags and the selection all route to updateTotals, so the two amount rows
        // follow any of them.
        viewModel.getIsLoading().observe(getViewLifecycleOwner(), this::onCardUseChanged);
        viewModel.getIsProcessing().observe(getViewLifecycleOwner(), this::onTicketUseChanged);
        viewModel.getSelectedOrange().observe(getViewLifecycleOwner(), this::updateTotals);
        // click handler wrapped by the instrumentation enter/exit hooks
        binding.payButton.setOnClickListener(button -> {
            d.d.a.c.a.g(button);
            try {
                startPayment(button);
            } finally {
                d.d.a.c.a.h();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here, after onCreateView has set cartViewModel; each payment status value is
        // launched as PayHub input.
        cartViewModel.getPaymentStatus().observe(getViewLifecycleOwner(), this::openPayHub);
    }
}
