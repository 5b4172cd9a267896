/*
 * Shows the detail page of a voucher offer: image, quantity stepper, amount cards, reviews, a
 * banner ad and, for orange offers, a membership ribbon with an optional public-time countdown. It
 * uses data binding against the activity-scoped SmartVoucherViewModel. onCreateView inflates the
 * views and observes the promotion for the credits label, and onViewCreated registers the
 * remaining observers and loads the banner. Quantity buttons only change the quantity in the view
 * model, and the quantity observer then recomputes the purchase, shipping text and total.
 * navigateToNext gates orange offers on membership and then picks the next screen, or submits
 * directly.
 */
package com.caltanex.sixthmarketclient.smartvoucher;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltanex.common.models.DateTimeValue;
import com.caltanex.common.models.purchase.CheckoutState;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.StorePostSummary;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.BaseVoucherDetailBinding;
import com.caltanex.sixthmarketclient.util.BannerAdManager;
import com.caltanex.sixthmarketclient.util.PromotionUtils;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.ReviewAdapter;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.SavingGoal;

import java.util.List;

public class CardDetailFragment extends Fragment {

    private SmartVoucherViewModel viewModel;
    private RecyclerView cardAmountList;
    private RecyclerView reviewsList;
    private ReviewAdapter amountAdapter;
    private NavController navController;
    private ImageView cartImage;
    private ImageView orangeRibbonImage;
    private TextView countdownText;
    private ConstraintLayout cardDetailLayout;
    /**
     * Held so onDestroyView can cancel a running countdown that would otherwise keep writing to
     * views of a destroyed layout.
     */
    private CountDownTimer countDownTimer;
    private TextView warningText;
    private Button continueButton;
    private TextView cartPremiumActivationText;
    /**
     * Paused in onPause and resumed in onResume, so the ad follows the fragment's visibility.
     */
    private BannerAdManager bannerAdManager = new BannerAdManager();
    private BaseVoucherDetailBinding binding;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_card_detail, container, false);

        // Required so LiveData expressions in the layout update with this fragment's lifecycle.
        binding.setLifecycleOwner(this);
        View root = binding.getRoot();
        viewModel = new ViewModelProvider(requireActivity()).get(SmartVoucherViewModel.class);
        binding.setViewModel(viewModel);
        // Linkify marks detected links in the information and conditions texts, and the movement
        // method is what makes those spans respond to taps.
        Linkify.addLinks(binding.textInformation, Linkify.ALL);
        binding.textInformation.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(binding.textConditions, Linkify.ALL);
        binding.textConditions.setMovementMethod(LinkMovementMethod.getInstance());

        warningText = root.findViewById(R.id.txtWarning);
        cartImage = root.findViewById(R.id.cartImage);
        orangeRibbonImage = root.findViewById(R.id.imgOrangeRibbon);
        countdownText = root.findViewById(R.id.txtOrangeCountdown);
        cardDetailLayout = root.findViewById(R.id.cardDetailLayout);
        cardAmountList = root.findViewById(R.id.rvCardAmount);
        reviewsList = root.findViewById(R.id.recyclerViewReviews);
        continueButton = root.findViewById(R.id.btnContinue);
        cartPremiumActivationText = root.findViewById(R.id.txtCartPremiumActivation);

        viewModel.getSelectedPromotion().observe(getViewLifecycleOwner(), this::updateTitle);

        root.findViewById(R.id.buttonMinus).setOnClickListener(view -> onMinusClicked(view));
        root.findViewById(R.id.buttonPlus).setOnClickListener(view -> onPlusClicked(view));

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerAdManager.pauseAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerAdManager.resumeAd();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up after the view exists; the continue handler uses it later for every
        // navigation.
        navController = Navigation.findNavController(requireView());

        viewModel.getCheckoutMediator().observe(getViewLifecycleOwner(), this::bindCart);
        viewModel.getQuantityLimit().observe(getViewLifecycleOwner(), this::showBuyLimit);
        viewModel.getQuantity().observe(getViewLifecycleOwner(), this::onCardAmountChanged);
        viewModel.getRecommendedItems().observe(getViewLifecycleOwner(), this::bindCardAmounts);
        viewModel.getSelectedPromotion().observe(getViewLifecycleOwner(), this::bindCardDetails);
        viewModel.getTitleText().observe(getViewLifecycleOwner(), this::showMobileViewPopup);

        bannerAdManager.loadHomeBanner(requireContext(), binding.adView, null);
    }


    /**
     * The label reads welcome credits only when the user has a positive welcome-credit balance and
     * the offer allows buying with it. A null promotionType counts as not buyable.
     */
    private void updateTitle(Offer offer) {
        boolean isBuyableWelcomeCredit = false;
        if(offer.promotionType != null)
            isBuyableWelcomeCredit = offer.promotionType.isUsersWelcomeCreditBuyable;

        if (viewModel.userSession.current_user_welcome_credits_balance > 0
                && isBuyableWelcomeCredit){
            binding.cardDetail.creditsLabel.setText(R.string.label_welcome_credits);
        }else{
            binding.cardDetail.creditsLabel.setText(R.string.label_points_and_credits);
        }
    }

    private void onMinusClicked(View view) {
        viewModel.decreaseQuantity();
    }

    private void onPlusClicked(View view) {
        viewModel.increaseQuantity();
    }

    /**
     * Sets the default quantity only while none is set, so later checkout emissions keep the
     * user's chosen quantity. The shipping text and total are then refreshed on each emission.
     */
    private void bindCart(CheckoutState state) {
        if (viewModel.getQuantity().getValue() == null) {
            viewModel.setQuantity(state.cardSelected.getDefaultQuantity());
        }

        viewModel.refreshShippingText();
        viewModel.updateTotalPrice();
    }

    /**
     * Only a limit of 0 acts: it shows the buy-limit warning and disables continue. Any other
     * value leaves both as they were.
     */
    private void showBuyLimit(Integer value) {
        boolean reachedLimit = value == 0;

        if (reachedLimit) {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(getString(R.string.label_buy_limit));
            continueButton.setEnabled(false);
        }
    }

    /**
     * The emitted quantity itself is not read here. Each change triggers the view model's
     * recalculation of the purchase, shipping text and total price.
     */
    private void onCardAmountChanged(Integer integer) {

        viewModel.submitPurchase(getContext());
        viewModel.refreshShippingText();
        viewModel.updateTotalPrice();
    }

    /**
     * Reviews pass through PromotionUtils.filterReviewsWithProfile and are shown through a new
     * ReviewAdapter on every emission, stored in amountAdapter.
     */
    private void bindCardAmounts(List reviews) {
        List<StorePostSummary> filteredReviews = PromotionUtils.filterReviewsWithProfile(reviews);

        amountAdapter = new ReviewAdapter(filteredReviews);
        reviewsList.setAdapter(amountAdapter);
    }



    /**
     * Notifies the view model's amount adapter, runs the promotion setup, and then attaches that
     * adapter to the amount list.
     */
    private void bindCardDetails(Offer offer) {
        viewModel.amountAdapter.notifyDataSetChanged();
        bindPromotion(offer);

        cardAmountList.setAdapter(viewModel.amountAdapter);
    }


    /**
     * Any emitted title text opens this dialog. Its message is a fixed resource, and its button
     * leaves the screen through onBackPressed.
     */
    private void showMobileViewPopup(String alertMessage) {

        DialogHelper.showOneButtonDialog(
                requireActivity(),
                getString(R.string.alert_offerpage_is_mobile_view),
                getString(R.string.label_ok),
                R.drawable.ic_alert,
                use->closeAfterMobileView(use)
        );

    }

    private void closeAfterMobileView(AlertDialog alertDialog) {
        requireActivity().onBackPressed();
    }

    private void openOrangeFromCard(AlertDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(getContext(), OrangeActivity.class);
        startActivity(intent);
    }

    private void openOrangeFromPremium(AlertDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(getContext(), OrangeActivity.class);
        startActivity(intent);
    }

    /**
     * An offer with no single cards only gets the dialog and returns early, so no saving
     * preference, image or continue listener is set for it.
     */
    private void bindPromotion(Offer offer) {
        if (offer.hasNoSingleCards()) {

            DialogHelper.showOneButtonDialog(
                    requireActivity(),
                    getString(R.string.alert_offerpage_is_mobile_view),
                    getString(R.string.label_ok),
                    R.drawable.ic_alert,
                    use->closeOnBack(use)
            );

            return;
        }
        if (offer.promotionType.disableCredit) {
            viewModel.setSavingPreference(SavingGoal.MAXIMUM_EARNING);
        }
        // Only offers with a positive buy limit fetch a maximum quantity; the result comes back
        // through getQuantityLimit into showBuyLimit.
        if (offer.promotionType.buyLimit > 0)
            viewModel.fetchMaxQuantity(offer.id);

        Glide.with(this)
                .load(offer.extraInformation.landscapeImage)
                .into(cartImage);

        // Captures this offer, so continue always evaluates the promotion that was last bound.
        continueButton.setOnClickListener(button ->onContinue(offer, button));
        cartPremiumActivationText.setText(viewModel.shippingText);

        if(offer.isOrangeOffer() || offer.isOrangePremiumOffer())
            bindOrangeStatus(offer);
    }

    /**
     * If orangePublicTimeStart is set, the method either marks the public window as open or starts
     * a countdown; without it, it shows a members-only text. The ribbon, border and alpha lines
     * after the branch run in every case, setting the ribbon visible, hiding the countdown text
     * and recomputing alpha from membership.
     */
    private void bindOrangeStatus(Offer offer) {
        boolean isOrangeOffer = offer.isOrangeOffer();
        DateTimeValue startDateTime = offer.promotionType.orangePublicTimeStart;
        if (startDateTime != null) {
            boolean isPublicTimePassed = AppUtils.isWithinRange(startDateTime.parseDate(), offer.promotionType.orangePublicTimeEnd.parseDate());

            if (isPublicTimePassed) {
                orangeRibbonImage.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.GONE);
                countdownText.setText("");
                cardDetailLayout.setAlpha(1.0f);
            } else {
                // The total duration is the end time's offset in milliseconds, ticking once per
                // second. For example, an offset of 90000 gives about 90 ticks before onFinish.
                countDownTimer = new CountDownTimer(offer.promotionType.orangePublicTimeEnd.getOffsetMillis(), 1000) {
                    public void onTick(long millisUntilFinished) {
                        long offerStartTime = offer.promotionType.orangePublicTimeStart.getOffsetMillis();

                        // While the start offset is positive the text counts down to opening. Once
                        // it reaches 0 or below, it counts the remaining timer time to closing.
                        if (offerStartTime > 0)
                            countdownText.setText(String.format("%s %s", getString(R.string.public_time_open_left),AppUtils.formatDuration(offerStartTime)));
                        else
                            countdownText.setText(String.format("%s %s", getString(R.string.public_time_close_left_out), AppUtils.formatDuration(millisUntilFinished)));

                        //If is orange offer but orange user is false alpha to 0.5 else 1.0
                        cardDetailLayout.setAlpha(isOrangeOffer && !viewModel.userSession.isOrangeMember() ? 0.5f : 1.0f);
                    }

                    // Shows the closing text using timeEndH's offset. Here the alpha depends only
                    // on orange membership, unlike onTick, which also requires the offer to be an
                    // orange offer.
                    public void onFinish() {
                        countdownText.setText(String.format("%s %s",
                                getString(R.string.public_time_close_left_out_all),
                                AppUtils.formatDuration(offer.timeEndH.getOffsetMillis())));

                        //Alpha 1.0 for orange users, else 0.5
                        float alphaValue = viewModel.userSession.isOrangeMember() ? 1.0f : 0.5f;
                        cardDetailLayout.setAlpha(alphaValue);
                    }

                }.start();

            }
        } else {
            // No public start time: only the members-only text for the offer kind is set.
            if (isOrangeOffer)
                countdownText.setText(getString(R.string.orange_only_member));
            else if(offer.isOrangePremiumOffer())
                countdownText.setText(getString(R.string.orange_premium_only_member));
        }

        //Orange ribbon
        int ribbonImage = offer.isOrangePremiumOffer() ? R.drawable.ic_orange_premium_app_logo : (offer.isOrangeOffer() ? R.drawable.ic_orange_standard_app_logo : 0);
        int borderBackground = offer.isOrangePremiumOffer() ? R.drawable.border_orange_premium: (offer.isOrangeOffer() ? R.drawable.border_orange : 0);

        Glide.with(this).load(ribbonImage).into(orangeRibbonImage);
        orangeRibbonImage.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);

        //If is orange offer but orange user is false alpha to 0.5 or is orange premium offer but orange premium user is false
        float alphaValue = (offer.isOrangeOffer() && !viewModel.userSession.isOrangeMember()) || (offer.isOrangePremiumOffer() && !viewModel.userSession.isOrangePremiumMember()) ? 0.5f : 1.0f;
        cardDetailLayout.setAlpha(alphaValue);

        //Finally add outline
        cardDetailLayout.setBackgroundResource(borderBackground);
    }

    private void closeOnBack(AlertDialog alertDialog) {
        requireActivity().onBackPressed();
    }

    private void onContinue(Offer offer, View view) {
        navigateToNext(offer);
    }

    /**
     * The checks run in a fixed order: membership gating first, then the fixed offer ids, then
     * premium activation, then credits, and finally direct submit. Each match returns, so an offer
     * with premium data goes to activationFragment even if credits are disabled, and that screen's
     * own continue button makes the credits decision.
     */
    private void navigateToNext(Offer offer) {

        // A non-member who opens an orange offer gets a dialog whose button opens OrangeActivity,
        // and navigation stops there.
        if (offer.isOrangeOffer() && !viewModel.userSession.isOrangeMember()) {
            DialogHelper.showOneButtonDialog(
                    requireActivity(),
                    getString(R.string.popup_orange_youcannot),
                    getString(R.string.popup_orange_choose_plan),
                    R.drawable.ic_alert,
                    use->openOrangeFromCard(use)
            );

            return;
        } else if (offer.isOrangePremiumOffer() && !viewModel.userSession.isOrangePremiumMember()) {
            DialogHelper.showOneButtonDialog(
                    requireActivity(),
                    getString(R.string.popup_orange_premium_youcannot),
                    getString(R.string.popup_orange_choose_plan),
                    R.drawable.ic_alert,
                    use -> openOrangeFromPremium(use)
            );
            return;
        }
        // Offers 739 and 744 open the recharge screen
        if (offer.id == 739 || offer.id == 744) {
            navController.navigate(R.id.rechargeCardFragment);
            return;
        }
        // Premium data or a mandatory-premium flag sends the user to the activation step before
        // any credits choice.
        if (offer.getPremiumData() != null || offer.promotionType.isMandatoryPremium) {
            navController.navigate(R.id.activationFragment);
            return;
        }
        // Credits can still be chosen unless disabled or fully mandatory; otherwise submit directly
        if(!offer.promotionType.disableCredit && offer.promotionType.ciMandatory != 100) {
            navController.navigate(R.id.pointsAndCreditsFragment);
            return;
        } else {
            ((SmartVoucherActivity) requireActivity()).submitPurchase();
            return;
        }

    }
}
