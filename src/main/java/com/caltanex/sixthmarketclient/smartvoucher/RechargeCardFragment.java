/*
 * Collects the value that becomes the view model's coupon code before moving to the
 * points-and-credits screen. The selected promotion's id sets the mode. In one mode, saved
 * recharge cards are listed from CaltaNexApi and picked in a spinner, and new cards can be added.
 * In the other, a typed POD is checked by the API. Each mode ends in viewModel.setCouponCode. The
 * coupon-code observer enables the proceed button only for a non-empty value, and that button
 * navigates onward. navController is assigned in onViewCreated, so navigation works only after the
 * view exists.
 */
package com.caltanex.sixthmarketclient.smartvoucher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import androidx.navigation.Navigation;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.payloads.SavedCard;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCardFragment extends Fragment
{
    private androidx.navigation.NavController navController;
    private SmartVoucherViewModel viewModel;
    private TextInputEditText cardNameInput;
    private TextInputEditText cardNumberInput;
    private TextInputEditText podInput;
    private Button proceedButton;
    private Button addButton;
    private TextView successText;
    private TextView cardNumberLabel;
    private Spinner cardSpinner;
    /**
     * Replaced on every load; spinner positions index directly into this list because the adapter
     * is built from it.
     */
    private ArrayList<SavedCard> cards;

    public RechargeCardFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_recharge_card, container, false);

        viewModel = new ViewModelProvider(requireActivity()).get(SmartVoucherViewModel.class);
        TextInputLayout layoutPod = v.findViewById(R.id.layoutPod);
        TextInputLayout layoutCardNumber = v.findViewById(R.id.layoutRechargeCardNumber);
        TextInputLayout layoutCardName = v.findViewById(R.id.layoutRechargeCardName);
        cardNameInput = v.findViewById(R.id.txtRechargeCardName);
        cardNumberInput = v.findViewById(R.id.txtRechargeCardNumber);
        proceedButton = v.findViewById(R.id.btnProceedRecharge);
        cardSpinner = v.findViewById(R.id.spinnerRechargeCard);
        podInput = v.findViewById(R.id.txtPod);
        addButton = v.findViewById(R.id.btnAdd);
        cardNumberLabel = v.findViewById(R.id.labelCardNumberSpinner);
        successText = v.findViewById(R.id.txtTextSuccess);
        proceedButton.setOnClickListener(btn -> navigateToPointsAndCredits(btn));

        // Null or empty codes disable proceed, so the user cannot continue until a card is chosen
        // or a POD is verified.
        viewModel.getCouponCode().observe(getViewLifecycleOwner(), value -> onCardNumberChanged(value));
        viewModel.getSelectedPromotion().observe(getViewLifecycleOwner(), offer -> setupVoucherType( layoutPod, layoutCardNumber, layoutCardName, offer));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(requireView());
    }

    private void navigateToPointsAndCredits(View view)
    {
        navController.navigate(R.id.pointsAndCreditsFragment);
    }

    private void onCardNumberChanged(String cardNumber)
    {
        this.proceedButton.setEnabled(!TextUtils.isEmpty(cardNumber));
    }

    private void onSubmitClick(Offer offer, View view)
    {
        this.submitRecharge(offer);
    }

    private void onVerifyClick(View view)
    {
        this.verifyPod();
    }

    /**
     * Only the two listed ids configure anything; any other promotion leaves the inflated layout
     * unchanged and the add button without a listener.
     */
    private void setupVoucherType(TextInputLayout layoutPod, TextInputLayout layoutCardNumber, TextInputLayout layoutCardName, Offer selectedPromotion)
    {
        // 739: recharge with saved cards, 744: POD verification
        if (selectedPromotion.id == 739) {
            this.addButton.setOnClickListener(v -> this.onSubmitClick(selectedPromotion, v));
            layoutPod.setVisibility(View.GONE);
            this.cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i maps into cards because the adapter was built from the same list;
                    // picking a card makes its number the coupon code.
                    viewModel.setCouponCode(cards.get(i).cardNumber);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            this.loadCards(selectedPromotion);
        } else if (selectedPromotion.id == 744) {
            this.addButton.setOnClickListener(v -> this.onVerifyClick(v));
            layoutCardNumber.setVisibility(View.GONE);
            layoutCardName.setVisibility(View.GONE);
            this.cardSpinner.setVisibility(View.GONE);
            this.cardNumberLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Both fields are checked before returning so both errors appear together; when both are
     * empty, focus ends on the name field because it requests focus last.
     */
    private void submitRecharge(Offer offer) {
        cardNameInput.setError(null);
        this.cardNumberInput.setError(null);
        String cardNumber = ExtensionsKt.getTextString(this.cardNumberInput);

        String cardName = ExtensionsKt.getTextString(this.cardNameInput);
        boolean cancel = false;

        if (TextUtils.isEmpty(cardNumber))
        {
            this.cardNumberInput.setError(getString(R.string.label_pod_error));
            this.cardNumberInput.requestFocus();
            cancel = true;
        }

        if (TextUtils.isEmpty(cardName))
        {
            cardNameInput.setError(getString(R.string.label_pod_error));
            cardNameInput.requestFocus();
            cancel = true;
        }

        if (!cancel)
        {
            SavedCard savedCard = new SavedCard();
            // Integer.parseInt throws NumberFormatException if the session's userId is not
            // numeric.
            savedCard.userId = Integer.parseInt(viewModel.userSession.userId);
            savedCard.cardPreference = 1;
            savedCard.cardNumber = cardNumber;
            savedCard.name = cardName;
            savedCard.voucherId = offer.id;
            // The reply is routed with the same offer so a successful add can reload that offer's
            // card list.
            CaltaNexApi.getInstance().addRechargeCardDetails(this.getContext(), savedCard, response -> this.onRechargeResponse(offer, response));
        }
    }

    /**
     * No local emptiness check; whatever text is in the field is sent to the server for checking.
     */
    private void verifyPod() {
        this.podInput.setError(null);
        CaltaNexApi.getInstance().checkPod(this.getContext(), this.viewModel.userSession.userId, ExtensionsKt.getTextString(this.podInput), this::onPodVerified);
    }

    /**
     * Only the exact strings SUCCESS and FAILURE change the screen; any other reply leaves it as
     * it was.
     */
    private void onPodVerified(String value) {
        if (value.equals("SUCCESS")) {
            // The POD text is read again at reply time, so an edit made while the check was
            // pending is what becomes the coupon code.
            this.viewModel.setCouponCode(ExtensionsKt.getTextString(this.podInput));
            this.successText.setText(getString(R.string.label_pod_success));
        } else if (value.equals("FAILURE")) {
            this.podInput.setError(getString(R.string.label_pod_error));
            this.podInput.requestFocus();
            this.successText.setText("");
        }
    }

    private void onRechargeResponse(Offer offer, JSONObject response) {
        // Replies without a message key are ignored; RECORD_DOES_NOT_EXISTS marks the number
        // invalid, and any other message counts as success, which reloads the list and clears both
        // inputs.
        if (response.has("message")) {
            try {
                if (response.getString("message").equals("RECORD_DOES_NOT_EXISTS")) {
                    this.cardNumberInput.setError(getString(R.string.label_pod_error));
                    this.cardNumberInput.requestFocus();
                } else {
                    this.loadCards(offer);
                    this.cardNameInput.setText("");
                    this.cardNumberInput.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showCards(ArrayList<SavedCard> cards) {
        this.cards = cards;
        // ArrayAdapter labels each row with the SavedCard's toString.
        this.cardSpinner.setAdapter(new ArrayAdapter<>(this.getContext(), R.layout.spinner_dropdown, this.cards));
    }

    private void loadCards(Offer offer) {
        // The user id is sent as the session string and the offer id as its string form; the reply
        // feeds showCards.
        CaltaNexApi.getInstance().listRechargeCardDetails(this.getContext(), viewModel.userSession.userId, offer.id.toString(), cards -> this.showCards(cards));
    }
}
