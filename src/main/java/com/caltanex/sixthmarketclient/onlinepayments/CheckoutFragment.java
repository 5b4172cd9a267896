/*
 * Shows the summary of an online payment (a phone top-up or a bill) before it is confirmed,
 * reading all its data from the CheckoutViewModel shared with the activity. onCreateView fills the
 * cart and address lists through loadSummary and only then turns them into rows, and it wires
 * observers that copy the phone number and the income and ticket switches into paymentRequest.
 * onViewCreated asks the view model for the totals, loads both balances and hooks the checkboxes
 * and the submit button. The purchase answer, observed from getPaymentResult, either opens
 * PayHubActivity with the payment page or shows a general error dialog.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.caltanex.common.models.CreditSummary;
import com.caltanex.common.models.KeyValue;
import com.caltanex.common.models.promotion.VoucherDetail;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.BaseOnlinePaymentBinding;
import com.caltanex.sixthmarketclient.cart.PayHubActivity;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.BillType;
import app.dialog.DialogHelper;
import app.dialog.LocaleUtils;
import app.dialog.PaymentType;
import app.dialog.SavingGoal;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckoutFragment extends Fragment {

    private View root;

    /**
     * Created once in onCreate and cleared at each loadSummary, so building the view again does
     * not duplicate cart rows.
     */
    private ArrayList<KeyValue> cartItems; //dati dei biglietti

    /**
     * Replaced by a new list at each loadSummary; when it stays empty the whole address section is
     * hidden.
     */
    private ArrayList<KeyValue> addressItems; //dati di indirizzo se usati

    private BaseOnlinePaymentBinding binding;
    private CheckoutViewModel viewModel;

    /**
     * Inserisce una riga di dettaglio di un gruppo acquisti
     */
    private void addSummaryRow(LayoutInflater inflater, int viewId, final KeyValue card) {
        // Inflated without a parent, so the row gets its layout params only when it is added
        // below.
        View itemLayout = inflater.inflate(R.layout.cart_layout_item, null);
        TextView descr = itemLayout.findViewById(R.id.labelCartItem);
        TextView value = itemLayout.findViewById(R.id.txtCartItem);
        //trova il testo da label_ sulle voci di testo
        descr.setText(UiHelper.resolveString(getContext(), card.getKey()));
        value.setText(card.getValue());
        ViewGroup layout = root.findViewById(viewId);
        // Each row goes in at index 0, so rows show in reverse of list order: cart items [voucher,
        // value, commission, amount] display as amount, commission, value, voucher.
        layout.addView(itemLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Keeps the request's phoneNumber in step with the description field, which the observer in
     * onCreateView passes here on every change.
     */
    private void setPhoneNumber(String number){
        viewModel.paymentRequest.phoneNumber = number;
    }

    private void onUseCardChanged(Boolean value) {
        // The flag must be stored before recalculateTotals, which reads the request to work out
        // the new totals.
        viewModel.paymentRequest.useCard = value;
        viewModel.recalculateTotals();
    }

    private void onUseTicketChanged(Boolean value) {
        viewModel.paymentRequest.useTicket = value;
        viewModel.recalculateTotals();
    }

    /**
     * Called by submitPayment's callback as showTotals(txtTicket, txtCredit, txtEarn, txtTotal,
     * ...), so credits used go into txtCredits and credits gained into txtEarn; the progress view
     * is hidden only once totals arrive.
     */
    private void showTotals(TextView cash, TextView ci_used, TextView ci, TextView total, CreditSummary creditSummary) {
        cash.setText(LocaleUtils.formatPrice("€", viewModel.getTotalTicketValue()));
        ci_used.setText(LocaleUtils.formatPrice("€", creditSummary.getCiUsedInUnits()));
        ci.setText(LocaleUtils.formatPrice("€", creditSummary.getCreditsGainedInUnits()));
        total.setText(viewModel.formatEuro(viewModel.getTotal().getValue()));
        binding.progressView.setVisibility(View.GONE);
    }

    private void loadSummary() {
        //genera la lista dei biglietti presi nel cart
        cartItems.clear();
        for (VoucherDetail voucher : viewModel.getSelectedVouchers().getValue()) {
            // The voucher price is divided by 100 before formatting, so a voucherPrice of 1500 is
            // shown as 15.00.
            cartItems.add(new KeyValue(voucher.voucherName, LocaleUtils.formatPrice("€", voucher.voucherPrice.intValue() / 100.0)));
        }
        //aggiunge dati di importo e tipo addebito (rav, mav, bollettino)
        if (viewModel.paymentType.equals(PaymentType.ricaricacell)) {
            cartItems.add(new KeyValue("label_amount", LocaleUtils.formatPrice("€", Double.parseDouble(viewModel.getAmountInput().getValue()))));
            cartItems.add(new KeyValue("label_tel", viewModel.getDescription().getValue()));
            cartItems.add(new KeyValue("topup_operator", viewModel.getSelectedOperator().getValue().source.shopname));
        } else {
            // The shown value adds the fee to the typed amount: amount 50 and feeRate 1.5 give
            // value 51.50, commission 1.50 and amount 50.00.
            cartItems.add(new KeyValue("label_value", LocaleUtils.formatPrice("€", Double.parseDouble(viewModel.getAmountInput().getValue()) + viewModel.feeRate)));
            cartItems.add(new KeyValue("label_commission", LocaleUtils.formatPrice("€", viewModel.feeRate)));
            cartItems.add(new KeyValue("label_amount", LocaleUtils.formatPrice("€",  Double.parseDouble(viewModel.getAmountInput().getValue()))));
        }
        addressItems = new ArrayList<>();
        // dettagli su pagamento e bollettino se usati
        if (viewModel.paymentType.equals(PaymentType.pagameno)) {
            if (viewModel.paymentRequest.operationType.equals(BillType.mav.getValue())) {
                cartItems.add(new KeyValue("label_mav_code", viewModel.paymentRequest.idmavrav));
                cartItems.add(new KeyValue("label_type", getString(R.string.label_mav)));
                addressItems.add(new KeyValue("label_tel", viewModel.paymentRequest.phone));

            } else if (viewModel.paymentRequest.operationType.equals(BillType.rav.getValue())) {

                cartItems.add(new KeyValue("label_rav_code", viewModel.paymentRequest.idmavrav));
                cartItems.add(new KeyValue("label_type", getString(R.string.label_rav)));
                addressItems.add(new KeyValue("label_tel", viewModel.paymentRequest.phone));

            } else if (viewModel.paymentRequest.operationType.equals(BillType.bollettino.getValue())) {

                cartItems.add(new KeyValue("label_type", getString(R.string.label_bulletin)));
                cartItems.add(new KeyValue("label_causal", viewModel.getLabelInput().getValue()));
                cartItems.add(new KeyValue("label_postal_account", viewModel.getCcpInput().getValue()));

                addressItems.add(new KeyValue("label_zip", viewModel.paymentRequest.cap));
                addressItems.add(new KeyValue("label_province", viewModel.paymentRequest.province));
                addressItems.add(new KeyValue("label_firstname", viewModel.paymentRequest.firstname));
                addressItems.add(new KeyValue("label_surname_or_social", viewModel.paymentRequest.lastname));
            }
            return;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cartItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this is the same instance the form fragments filled in, and
        // paymentRequest already holds their data.
        viewModel = new ViewModelProvider(requireActivity()).get(CheckoutViewModel.class);
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_checkout_online_payments, container, false);
        //abilita observable binding
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        root = binding.getRoot();
        // The overlay is hidden for a US locale and shown for every other locale.
        binding.layoutOverlay.setVisibility(LocaleUtils.isUsLocale(requireContext())?View.GONE:View.VISIBLE);
        viewModel.getDescription().observe(getViewLifecycleOwner(), this::setPhoneNumber);
        viewModel.getUseIncome().observe(getViewLifecycleOwner(),this::onUseCardChanged);
        viewModel.getUseTickets().observe(getViewLifecycleOwner(), this::onUseTicketChanged);

        // Must run before the two loops below, which only read the lists it fills.
        loadSummary();

        //Righe del carrello
        for (KeyValue cartItem : cartItems) {
            addSummaryRow(inflater, R.id.cartLayout, cartItem);
        }

        //Righe per dati di indirizzo se usati
        for (KeyValue item : addressItems) {
            addSummaryRow(inflater, R.id.addressLayout, item);
        }

        //rimuova addressview e divisore se non ci sono dettagli address
        root.findViewById(R.id.addressLine).setVisibility(addressItems.isEmpty()?View.GONE:View.VISIBLE);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtTicket = view.findViewById(R.id.txtEarnTicket);
        TextView txtEarn = view.findViewById(R.id.txtEarn);
        TextView txtCredit = view.findViewById(R.id.txtCredits);
        TextView txtTotal = view.findViewById(R.id.txtCheckoutTotalBottom);
        // Without arguments the saving mode keeps whatever value the view model already had.
        if(getArguments() != null) {
            final boolean isUserCredit = getArguments().getBoolean("userCredit", false);
            // userCredit true selects MAXIMUM_SAVING; false or missing selects MAXIMUM_EARNING.
            final SavingGoal goal = isUserCredit? SavingGoal.MAXIMUM_SAVING: SavingGoal.MAXIMUM_EARNING;
            viewModel.setSavingMode(goal);
        }
        // The callback receives the CreditSummary and writes all four totals.
        viewModel.submitPayment(getContext(), creditSummary -> showTotals(txtTicket, txtCredit, txtEarn,txtTotal, creditSummary));
        // The income and ticket switches spend the balances loaded here; the button confirms the
        // order and its payment, whose answer opens the payment page (as the cart's checkout does).
        viewModel.loadCardBalance();
        viewModel.loadTicketBalance();
        // The save-card box drives the income flag, which reaches onUseCardChanged through the
        // getUseIncome observer and triggers a recalculation.
        binding.checkBoxSaveCard.setOnCheckedChangeListener((box, checked) -> viewModel.setUseIncome(checked));
        // The agree box drives the ticket flag in the same way, through the getUseTickets observer
        // and onUseTicketChanged.
        binding.checkBoxAgree.setOnCheckedChangeListener((box, checked) -> viewModel.setUseTickets(checked));
        binding.buttonSubmit.setOnClickListener(button -> viewModel.submitPurchase());
        // Observed with the view's lifecycle, so a result posted after the view is destroyed opens
        // nothing.
        viewModel.getPaymentResult().observe(getViewLifecycleOwner(), this::openPayment);
    }

    /**
     * The payment page the order's answer holds, or the general error when the order was refused.
     */
    private void openPayment(JSONObject result) {
        if (result == null) {
            DialogHelper.showOneButtonDialog(requireActivity(), getString(R.string.error_general),
                    getString(R.string.label_close), R.drawable.ic_alert, dialog -> dialog.dismiss());
            return;
        }
        Intent intent = new Intent(requireActivity(), PayHubActivity.class);
        // Only the "result" field of the answer is passed; optString yields an empty string when
        // that field is absent.
        intent.putExtra("PayHubActivity.INPUT_DATA", result.optString("result"));
        startActivity(intent);
    }
}
