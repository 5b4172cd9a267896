/*
 * Hosts the smart-voucher flow: a navigation graph of fragments under a toolbar, with a summary of
 * the chosen retailer card, quantity and price shown above it. The offer and seller ids come from
 * a deep link or from intent extras and are handed to a view model. That view model's live data
 * fills the summary and reveals the content once checkout state first arrives. Navigation changes
 * choose the toolbar menu: sharing on the detail screen, search on the activation screen, and a
 * filter action, all of which act on the view model's premium adapter. submitPurchase sends the
 * selection to the cart API, then opens the cart tab on success or shows an error.
 */
package com.caltanex.sixthmarketclient.smartvoucher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.bumptech.glide.Glide;
import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.purchase.CheckoutState;
import com.caltanex.common.models.purchase.PurchaseRequest;
import com.caltanex.common.models.payloads.ItemDetails;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.ProductOffer;
import com.caltanex.common.models.promotion.VoucherDetail;
import com.caltanex.common.models.profile2.Post;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.SmsVerificationHelper;
import com.caltanex.sixthmarketclient.shop.FilterListAdapter;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.ViewModelFactory;
import com.caltanex.sixthmarketclient.social.FriendActivity;
import com.caltanex.sixthmarketclient.social.SocialPostActivity;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.DialogHelper;
import app.dialog.ItemType;
import app.dialog.LocaleUtils;
import app.dialog.SavingGoal;
import app.dialog.ShareType;
import app.dialog.util.listener.FriendSelectionListener;
import app.dialog.util.listener.PremiumAmountListener;
import app.dialog.callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SmartVoucherActivity extends MediaPickerActivity implements PremiumAmountListener, FriendSelectionListener {
    /**
     * Shared state for the whole flow; it is created in onCreate with the ids read from the
     * intent, so it must not be used before that point.
     */
    SmartVoucherViewModel viewModel;
    /**
     * Both flags are set only by onNavDestinationChanged and read by onCreateOptionsMenu to decide
     * which menu to inflate.
     */
    private boolean isDetailScreen;
    private boolean isActivationScreen;
    /**
     * Filled once by readIntentExtras; they are passed to the view model factory and reused to
     * build share links.
     */
    private int sellerId, offerId;
    private View navHostView;
    private SxcProgressFullScreenView progressView;
    /**
     * Ids given to the two items added to the share popup and matched in onShareMenuItemClicked;
     * being constant final fields lets them serve as switch case labels.
     */
    private final int internalShareItemId = 28;
    private final int externalShareItemId = 29;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartvoucher);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The NavHostFragment is looked up from the layout just set, so this has to come after
        // setContentView.
        NavController myNavHostController = navHostFragment.getNavController();
        // An empty AppBarConfiguration has no top-level destinations, so every destination is
        // treated as non-top-level and the toolbar can show an up arrow, which is handled by
        // onSupportNavigateUp.
        NavigationUI.setupActionBarWithNavController(
                this,
                myNavHostController,
                new AppBarConfiguration.Builder().build());


        // Each destination change updates the screen flags and rebuilds the options menu.
        myNavHostController.addOnDestinationChangedListener((controller, destination, arguments) -> onNavDestinationChanged(controller, destination, arguments));

        // Must run before the view model is created, because the factory below receives offerId
        // and sellerId.
        readIntentExtras();

        navHostView = findViewById(R.id.nav_host_fragment);
        progressView = findViewById(R.id.sxcProgressView);
        // The content stays hidden behind the progress view until the checkout mediator emits and
        // onLoadingFinished reveals it.
        navHostView.setVisibility(View.INVISIBLE);
        viewModel = new ViewModelProvider(this, new ViewModelFactory(getApplication(), offerId, sellerId)).get(SmartVoucherViewModel.class);

        final TextView txtSelectedCardName = findViewById(R.id.txtSelectedCardName);
        final ImageView imgCardSelected = findViewById(R.id.imgCardSelected);
        final TextView txtSelectedCardQuantity = findViewById(R.id.txtSelectedCardQuantity);

        viewModel.getSelectedPromotion().observe(this, offer -> bindCardInfo(txtSelectedCardName, imgCardSelected, offer));
        viewModel.getCheckoutMediator().observe(this, this::onLoadingFinished);
        // Quantity and selected card both write the same label; each observer formats the text
        // only when the other value is already set, so the label appears once both exist.
        viewModel.getQuantity().observe(this, integer -> updateQuantityText(txtSelectedCardQuantity, integer));
        viewModel.getSelectedCard().observe(this, productOffer -> updateTotalPriceText(txtSelectedCardQuantity, productOffer));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A deep link URI supplies path segments; with no URI the list is empty and the intent
        // extras are used instead.
        List<String> extras = data == null ? new ArrayList<>() : data.getPathSegments();
        // Only a path of exactly four segments counts as a deep link: the seller id is fixed to a
        // constant and the offer id is parsed from the second segment, so a path a/15/b/c gives
        // offerId 15. Any other count falls back to the extras, which default to 0 when absent.
        if (extras.size() == 4) {
            sellerId = 52271;
            offerId = Integer.parseInt(extras.get(1));
        } else {
            sellerId = intent.getIntExtra("SELLER_ID", 0);
            offerId = intent.getIntExtra("OFFER_ID", 0);
        }
    }

    /**
     * Treats the server error text as a string resource name; when no resource has that name,
     * getIdentifier returns 0 and the raw text is shown, so an unknown code such as "ERR_X"
     * appears as "ERR_X".
     */
    private String getLocalizedMessage(String localizedMessageId) {
        String packageName = this.getPackageName();
        int resId = getResources().getIdentifier(localizedMessageId, "string", packageName);
        if (resId == 0) {
            return localizedMessageId;
        } else {
            return getString(resId);
        }
    }

    private void onNavDestinationChanged(NavController navController, NavDestination destination, Bundle arguments) {
        isDetailScreen = destination.getId() == R.id.cardDetailFragment;
        isActivationScreen = destination.getId() == R.id.activationFragment;
        // invalidateOptionsMenu causes onCreateOptionsMenu to run again, so the menu matches the
        // screen just reached.
        invalidateOptionsMenu();
    }

    private void bindCardInfo(TextView txtNameView, ImageView imgImageView, Offer offer) {
        txtNameView.setText(offer.extraInformation.retailerName);
        Glide.with(SmartVoucherActivity.this).load(offer.extraInformation.landscapeImage).into(imgImageView);
        // Bundle promotions trigger an extra hook after the name and landscape image are bound.
        if (offer.promotionType.isBundle) onBundleBound();
    }

    private void onBundleBound() {

    }
    /**
     * The checkout state value is not read; any emission just swaps the progress view for the
     * content.
     */
    private void onLoadingFinished(CheckoutState checkoutState) {
        progressView.hide();
        navHostView.setVisibility(View.VISIBLE);
    }

    private void updateQuantityText(TextView txtSelectedCardQuantityView, Integer value) {
        if (viewModel.getSelectedCard().getValue() != null)
            txtSelectedCardQuantityView.setText(String.format(LocaleUtils.getAppLocale(), "%d x %s %.2f", value,
                    viewModel.currencySymbol, ((ProductOffer) viewModel.getSelectedCard().getValue()).getCardAmount()));
    }

    private void updateTotalPriceText(TextView txtSelectedCardQuantityView, ProductOffer value) {
        if (viewModel.getQuantity().getValue() != null)
            txtSelectedCardQuantityView.setText(String.format(LocaleUtils.getAppLocale(), "%d x %s %.2f", viewModel.getQuantity().getValue(),
                    viewModel.currencySymbol, value.getCardAmount()));
    }

    private void applyQuantityFilter(int quantity) {
        // The view model records the chosen quantity, and the premium adapter is filtered by its
        // decimal text, so 5 filters with "5".
        viewModel.selectFilter(quantity);
        viewModel.premiumAdapter.getFilter().filter(String.format("%s", quantity));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With neither flag set no menu is inflated, yet returning true still shows the empty
        // menu.
        if (isDetailScreen)
            getMenuInflater().inflate(R.menu.menu_share, menu);
        else if (isActivationScreen) {
            getMenuInflater().inflate(R.menu.menu_search, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            // Search on the activation screen filters the premium adapter live on each text
            // change; submitting does nothing more and returns true so the default submit handling
            // is skipped.
            searchView.setOnQueryTextListener(queryListener);
        }
        return true;
    }

    private boolean onShareMenuItemClicked(final MenuItem item) {
        switch (item.getItemId()) {
            case internalShareItemId:
                shareVoucherAsPost();
                break;
            case externalShareItemId:
                shareVoucherAsText();
                break;
        }
        // Returns false for both share items and for any other id.
        return false;
    }

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            viewModel.premiumAdapter.getFilter().filter(newText);
            return true;
        }
    };

    private void showFilterDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_filters_voucher, null);

        ListView lvSortFilter = dialogView.findViewById(R.id.lvFilterSort);
        // The filter adapter gets the view model's filter items and applyQuantityFilter as its
        // callback.
        lvSortFilter.setAdapter(new FilterListAdapter(this, (List) viewModel.getFilterItems().getValue(), this::applyQuantityFilter));

        DialogHelper.createDialog(dialogView.getContext(), dialogView, true).show();
    }

    @Override
    public void openFriendProfile(int friendId) {
        Intent intent = new Intent(SmartVoucherActivity.this, FriendActivity.class);
        // The friend id is sent as a string extra, so 42 becomes "42".
        intent.putExtra("FRIEND_ID", String.format("%s", friendId));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        d.d.a.c.a.r(item);
        try {
            // The toolbar view of the tapped item is looked up by its id so the share popup can be
            // anchored to it.
            ActionMenuItemView ab = findViewById(item.getItemId());
            if (item.getItemId() == R.id.action_share) {
                PopupMenu popup = new PopupMenu(this, ab);
                popup.getMenu().add(Menu.NONE, internalShareItemId, Menu.NONE, getString(R.string.label_internal_share));
                popup.getMenu().add(Menu.NONE, externalShareItemId, Menu.NONE, getString(R.string.label_external_share));
                popup.setOnMenuItemClickListener(item1 -> onShareMenuItemClicked(item1));
                popup.show();
                return true;
            } else if (item.getItemId() == R.id.action_filter) {
                showFilterDialog();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        } finally {
            d.d.a.c.a.s();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like the system back button.
        this.onBackPressed();
        return true;
    }


    public void submitPurchase() {
        // The content is hidden and the progress view shown for the whole request; only the error
        // path restores them, while success leaves this activity.
        navHostView.setVisibility(View.INVISIBLE);
        progressView.show();

        PurchaseRequest purchaseRequest = new PurchaseRequest();
        // The selected card, promotion, quantity and saving preference are read straight from live
        // data and cast, so all four must already hold values when this is called.
        purchaseRequest.setCardId(((ProductOffer) viewModel.getSelectedCard().getValue()).getCardId());
        purchaseRequest.setPromotionId(((Offer) viewModel.getSelectedPromotion().getValue()).id);
        purchaseRequest.setQuantity((Integer) viewModel.getQuantity().getValue());
        purchaseRequest.setSavingType(((SavingGoal) viewModel.getSavingPreference().getValue()).getValue());

        ArrayList<ItemDetails> voucherList = new ArrayList<>();
        // Each checked voucher becomes an ItemDetails whose itemName carries the voucher card id;
        // with no premium adapter the item list is sent empty.
        if (viewModel.premiumAdapter != null) {
            for (VoucherDetail voucher : viewModel.premiumAdapter.getCheckedVouchers()) {
                ItemDetails itemDetails = new ItemDetails();
                itemDetails.itemName = voucher.voucherCardId;
                voucherList.add(itemDetails);
            }
        }
        purchaseRequest.setItems(voucherList);

        CaltaNexApi.getInstance().addToCart(this, viewModel.userSession.userId, purchaseRequest, new ResultCallback<Checkout>() {
            @Override
            public void onError(String error) {
                navHostView.setVisibility(View.VISIBLE);
                progressView.hide();

                if (error.equals("DEVICE_NOT_REGISTERED")) {
                    // An unregistered device starts SMS verification for the session user, whose
                    // id string is parsed to an int; the result callback is empty, so the purchase
                    // is not retried from here.
                    SmsVerificationHelper.startDeviceVerification(SmartVoucherActivity.this, Integer.parseInt(viewModel.userSession.userId), result -> {});
                } else {
                    // One numeric error code is replaced by the purchase_limit_user text; any
                    // other error goes through getLocalizedMessage.
                    String errorMessage = Objects.equals(error, "1155") ? getString(R.string.purchase_limit_user) : getLocalizedMessage(error);
                    DialogHelper.showOneButtonDialog(SmartVoucherActivity.this, errorMessage, getString(R.string.label_ok), R.drawable.ic_alert, dialog -> dialog.dismiss());
                }
            }

            @Override
            public void onSuccess(Checkout checkout) {
                Intent home = new Intent(SmartVoucherActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing task before the main screen starts
                // on its cart tab, and finish closes this screen as well.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                home.putExtra("TAB", "TAB_CART");
                startActivity(home);
                finish();
            }
        });
    }

    public void shareVoucherAsPost() {
        Post post = new Post();
        post.shareType = ItemType.EXTERNAL_SHARE;
        post.objectType = ShareType.VOUCHER;
        post.voucherId = String.format("%s", offerId);
        // The post is addressed to the sharing user themselves.
        post.userId = post.toId = viewModel.userSession.userId;
        post.contentShare.title = ((Offer) viewModel.getSelectedPromotion().getValue()).extraInformation.retailerName;
        post.contentShare.description = "";
        // Both URL fields hold the same overview link, built as the website URL followed by
        // smartvoucher/offerId/sellerId/overview, so offer 7 and seller 12 give
        // smartvoucher/7/12/overview.
        post.contentShare.pageUrl = String.format("%ssmartvoucher/%s/%s/overview", ApiUrls.getWebsiteUrl(this), offerId, sellerId);
        post.contentShare.url = String.format("%ssmartvoucher/%s/%s/overview", ApiUrls.getWebsiteUrl(this), offerId, sellerId);
        post.contentShare.images = new ArrayList();
        post.contentShare.images.add(((Offer) viewModel.getSelectedPromotion().getValue()).extraInformation.landscapeImage);

        Intent socialPost = new Intent(this, SocialPostActivity.class);
        socialPost.putExtra("EXTRA_FEED", post);
        socialPost.putExtra("EXTRA_SHARE", true);
        startActivity(socialPost);
    }

    public void shareVoucherAsText() {
        // The same overview link is sent as plain text through the system chooser, so the user
        // picks the receiving app.
        String textToShare = String.format("%ssmartvoucher/%s/%s/overview", ApiUrls.getWebsiteUrl(this), offerId, sellerId);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, textToShare);
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_using)));
    }

    @Override
    public void onCardSelected(ProductOffer card) {
        // Stores the chosen card, calls the view model's submitPurchase with this activity, then
        // refreshes the amount list so the new selection shows.
        viewModel.setSelectedCard(card);
        //Create puchase details
        viewModel.submitPurchase(this);
        viewModel.amountAdapter.notifyDataSetChanged();
    }

    /* ---- Life cycle of Activity ---- */

    @Override
    protected void onStart() {
        // Each lifecycle override below makes one call before delegating to its superclass method.
        d.d.a.c.a.C(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        d.d.a.c.a.B(this);
        super.onResume();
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
    protected void onStop() {
        d.d.a.c.a.D(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        d.d.a.c.a.v(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        d.d.a.c.a.k(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        d.d.a.c.a.w(this);
        super.onPostCreate(savedInstanceState);
    }
}
