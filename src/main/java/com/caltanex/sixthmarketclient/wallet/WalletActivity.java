/*
 * Hosts the wallet screen, a tab bar tied to a ViewPager whose pages are credit, card, family box,
 * balance, ticket and refund fragments; the last four are added only outside the US locale.
 * onCreate builds the tabs, reads the session profile and access token, creates the ticket view
 * model and jumps to the tab named by the TAB extra. The activity implements several listener
 * interfaces whose callbacks handle voucher, invoice, address and refund requests. Voucher
 * downloads pass through user authentication, then a date check in showVoucherAlert, then
 * openDocument, which sends the request by email, as a PDF download or as a credits call.
 */
package com.caltanex.sixthmarketclient.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.apilibrary.CoreApi;
import com.caltanex.apilibrary.VoucherApi;
import com.caltanex.apilibrary.ApiRequests;
import com.caltanex.common.models.search.SearchHit;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.t.Address;
import com.caltanex.sixthmarketclient.RequestCodes;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.RemoteConfigRepository;
import com.caltanex.sixthmarketclient.invoices.InvoiceAddressActivity;
import com.caltanex.sixthmarketclient.refund.RefundCallback;
import com.caltanex.sixthmarketclient.smartvoucher.SmartVoucherActivity;
import com.caltanex.sixthmarketclient.util.UiHelper;
import com.caltanex.sixthmarketclient.wallet.m0.TransactionsViewModel;
import com.caltanex.sixthmarketclient.wallet.m0.WalletTicketViewModel;
import com.caltanex.sixthmarketclient.wallet.m0.WalletTicketViewModelFactory;
import com.caltanex.sixthmarketclient.widget.LoadingDialog;

import app.dialog.AccountType;
import app.dialog.DialogHelper;
import app.dialog.LocaleUtils;
import app.dialog.OfferType;
import app.dialog.ProductType;
import app.dialog.SessionManager;
import app.dialog.listener.AddressListener;
import app.dialog.callbacks.ApiCallback;
import app.dialog.listener.BalanceListener;
import app.dialog.listener.CardsListener;
import app.dialog.listener.CreditsListener;
import app.dialog.listener.FamilyBoxListener;
import app.dialog.listener.InvoiceListener;
import app.dialog.listener.OperatorSelectionListener;
import app.dialog.callbacks.ResultCallback;
import app.dialog.listener.TicketsListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lombok.SneakyThrows;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends MediaPickerActivity implements CreditsListener, CardsListener,
        FamilyBoxListener, BalanceListener, TicketsListener, InvoiceListener, AddressListener, OperatorSelectionListener, RefundCallback {
    /**
     * Logical tab ids in the order their tabs were added; a tab's index here is its pager
     * position, which is how the TAB extra is mapped. Outside the US it holds 0 to 5, in the US
     * only 0 and 1.
     */
    private final ArrayList<Integer> tabPositions = new ArrayList<>();
    private WalletPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private WalletTicketViewModel walletViewModel;
    private TransactionsViewModel tabViewModel;

    /**
     * Both are set in onCreate and read by the download and invoice callbacks, so those callbacks
     * depend on onCreate having run.
     */
    private UserProfile session;
    private String accessToken;

    /**
     * Shows the loading dialog first, and the MAIL, CLASSIC/DOWNLOAD and CREDIT handlers hide it
     * again. MAIL and CLASSIC/DOWNLOAD get the raw url. CREDIT gets downloadUrl, which has the
     * session id and access token appended as query parameters, e.g. url "u" becomes
     * "u?session_id=7&access_token=t".
     */
    private void openDocument(OfferType offerType, String url) {
        LoadingDialog.show(this);
        String downloadUrl = String.format("%s?session_id=%s&access_token=%s", url, session.userId, accessToken);

        switch (offerType) {
            case MAIL:
                requestVoucherByEmail(url);
                break;
            case CLASSIC:
            case DOWNLOAD:
                downloadPdf(url);
                break;
            case CREDIT:
                ApiRequests.getJson(this, downloadUrl, this::handleCreditsResponse);
                break;
            default:
                break;
        }
    }

    /**
     * Positions are raw pager indices, not tab ids. The change is skipped when the pager is not
     * set yet or the activity is finishing.
     */
    private void selectTab(int tabPosition) {
        if (viewPager != null && !isFinishing())
            viewPager.setCurrentItem(tabPosition);
    }

    @SneakyThrows
    private void handleCreditsResponse(JSONObject response) {
        LoadingDialog.hide(this);
        int errorId;
        switch (response.getInt("code")) {
            case 101:
                errorId = R.string.incoming_credits_familybox;
                break;
            case 1023:
                errorId = R.string.BOX_ALREADY_ACTIVE;
                break;
            default:
                errorId = R.string.incoming_credits_box_error;
                break;
        }
        DialogHelper.showOneButtonDialog(this,
                getString(errorId),
                getString(R.string.label_ok),
                null,
                Dialog::dismiss);
    }

    @Override
    public void onRefundCompleted(boolean success) {
        // A failed refund moves the pager to position 5, the refund page when all six tabs exist.
        if (!success)
            selectTab(5);
    }

    @Override
    public void onSmartVoucherRequested() {
        // The repository is passed along so the callback reads the fetched config from the same
        // instance.
        RemoteConfigRepository remoteConfig = new RemoteConfigRepository();
        remoteConfig.fetchConfig(config -> openSmartVoucher(remoteConfig, config));
    }

    private void openSmartVoucher(RemoteConfigRepository repo, com.google.android.gms.tasks.Task task) {
        // Only a successful fetch continues. "sxc_cards" holds a JSON object string keyed by
        // country code, and the value for this device's country becomes OFFER_ID. A missing key or
        // malformed JSON throws JSONException, which is logged, and no activity is started.
        if (task.isSuccessful()) {
            try {
                int offerId = new JSONObject(repo.getConfig().getString("sxc_cards")).getInt(LocaleUtils.getCountryCode(this));
                Intent intent = new Intent(this, SmartVoucherActivity.class);
                intent.putExtra("SELLER_ID", RequestCodes.secondCode);
                intent.putExtra("OFFER_ID", offerId);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAddressRequested(AccountType nopaperlessEnabled) {
        // Uses request code 2734, distinct from the 2735 used by onEditAddress, so the two results
        // can be told apart.
        Intent intent = new Intent(this, InvoiceAddressActivity.class);
        intent.putExtra("ADDRESS_TYPE", nopaperlessEnabled);
        startActivityForResult(intent, 2734);
    }

    @Override
    public void onVoucherDownload(ProductType productType, OfferType offerType, String voucherId, Date activationDate, Date expirationDate) {
        // The download continues only when authentication reports success; otherwise
        // retryAfterConfirm does nothing.
        LocaleUtils.authenticateUser(this, authenticated -> retryAfterConfirm(productType, offerType, voucherId, activationDate, expirationDate, authenticated));
    }

    @Override
    public void onSelectionCancelled() {
    }

    @Override
    public void onDocumentDownload(String url, String label) {
        // Reads the token from SessionManager at call time rather than using the accessToken field
        // captured in onCreate.
        String downloadUrl = String.format("%s?session_id=%s&access_token=%s", url, session.userId, SessionManager.getAccessToken(this));
        LocaleUtils.openPdf(this, downloadUrl);
    }

    @Override
    public void onOperatorSelected(SearchHit operator) {
    }

    @Override
    public void onEditAddress(Address address) {
        Intent intent = new Intent(this, InvoiceAddressActivity.class);
        intent.putExtra("EDIT_ADDRESS", address);
        startActivityForResult(intent, 2735);
    }

    @Override
    public void onInvoiceDownload(String transactionId) {
        // The URL is the production base URL followed by api/download/invoice/ and the transaction
        // id, with the token and session id as query parameters.
        String url = String.format("%sapi/download/invoice/%s?access_token=%s&session_id=%s", ApiUrls.getProdUrl(this), transactionId, SessionManager.getAccessToken(this), session.userId);
        // Download and open build the same invoice URL and differ only in the Timber call.
        timber.log.Timber.d("INVOICE %s", transactionId);

        LocaleUtils.openPdf(this, url);
    }

    @Override
    public void onInvoiceOpen(String transactionId) {
        String url = String.format("%sapi/download/invoice/%s?access_token=%s&session_id=%s", ApiUrls.getProdUrl(this), transactionId, SessionManager.getAccessToken(this), session.userId);
        timber.log.Timber.i("INVOICE %s", transactionId);

        LocaleUtils.openPdf(this, url);
    }

    private void retryAfterConfirm(ProductType productType, OfferType offerType, String voucherId, Date startDate, Date expiration, boolean authenticated) {
        if (authenticated)
            showVoucherAlert(productType, offerType, voucherId, startDate, expiration);
    }

    /**
     * There are three outcomes. If activation is still ahead, physical products get the physical
     * notice and others get the activation notice with the date as dd/MM/yyyy. If the voucher is
     * active and unexpired, where a null expiration counts as never expiring, it is handled by
     * product type, and the early return skips the shared dialog. Otherwise the voucher is
     * expired.
     */
    private void showVoucherAlert(ProductType productType, OfferType offerType, String voucherId, Date activationDate, Date expirationDate) {
        String message;
        if (LocaleUtils.isInFuture(activationDate)) {
            if (productType.equals(ProductType.PHYSICAL)) {
                message = getString(R.string.alert_download_voucher_physical);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", LocaleUtils.getAppLocale());
                String activationAlert = getString(R.string.alert_activation_card);
                message = String.format("%s %s", activationAlert, format.format(activationDate));
            }
        } else if (expirationDate == null || LocaleUtils.isInFuture(expirationDate)) {
            // Any product type other than the three listed falls through with no dialog and no
            // download.
            switch (productType) {
                case PHYSICAL:
                    DialogHelper.showOneButtonDialog(this,
                            getString(R.string.alert_download_voucher_physical),
                            getString(R.string.label_ok),
                            null,
                            Dialog::dismiss);
                    break;
                case DIGITAL:
                case PRECHARGED:
                    // The voucher id is passed where openDocument expects a url, so it serves as
                    // the request or download address.
                    openDocument(offerType, voucherId);
                    break;
            }
            return;

        } else
            message = getString(R.string.VOUCHER_EXPIRED);

        DialogHelper.showOneButtonDialog(this,
                message,
                getString(R.string.label_ok),
                null,
                Dialog::dismiss);
    }

    private void downloadPdf(String offerUrl) {
        // The voucher id is the text after the first "genericvoucherview/" marker, e.g.
        // "x/genericvoucherview/abc" gives "abc". A url without the marker has no split[1] and
        // throws ArrayIndexOutOfBoundsException.
        String[] split = offerUrl.split("genericvoucherview/");
        VoucherApi.getInstance().downloadVoucher(this, split[1], SessionManager.getAccessToken(this), session.userId, new ResultCallback<Object>() {
            @Override
            public void onError(String error) {
                LoadingDialog.hide(WalletActivity.this);
                showDownloadError();
            }

            @Override
            public void onSuccess(Object response) {
                // A ResponseBody is saved and opened as a PDF, and a String is opened as a browser
                // tab URL. Any other type throws into the catch below, which shows the error
                // dialog and logs. The loading dialog is hidden on every path.
                try {
                    if (response instanceof ResponseBody) {
                        ResponseBody responseBody = (ResponseBody) response;
                        LocaleUtils.savePdfAndOpen(WalletActivity.this, responseBody.byteStream());
                    } else if (response instanceof String) {
                        String tabUrl = (String) response;
                        UiHelper.openChromeTab(WalletActivity.this, tabUrl);
                    } else {
                        throw new IllegalArgumentException("Error while tring to open pdf, unkwnown response-type:" + response.getClass().getName());
                    }

                    LoadingDialog.hide(WalletActivity.this);
                } catch (Exception e) {
                    LoadingDialog.hide(WalletActivity.this);
                    showDownloadError();
                    timber.log.Timber.e(e, "Error while open pdf from stream.");
                }
            }
        });
    }

    private void requestVoucherByEmail(String voucherUrl) {

        ApiCallback listener = new ApiCallback() {
            @Override
            public void onError(String message) {
                LoadingDialog.hide(WalletActivity.this);
                DialogHelper.showOneButtonDialog(WalletActivity.this,
                        getString(R.string.error_download_voucher),
                        getString(R.string.label_ok),
                        R.drawable.error500,
                        Dialog::dismiss
                );
            }

            @Override
            public void onSuccess(JSONObject response) {
                LoadingDialog.hide(WalletActivity.this);
                // The two success strings are joined with two </br> tags between them.
                DialogHelper.showOneButtonDialog(WalletActivity.this,
                        String.format("%s</br></br>%s", getString(R.string.alert_download_voucher_sent_email), getString(R.string.alert_download_voucher_check_email)),
                        getString(R.string.label_ok),
                        null,
                        Dialog::dismiss);
            }
        };

        CoreApi.getInstance().requestWithUrl(this, session.userId, voucherUrl, listener);
    }

    private void showDownloadError() {
        DialogHelper.showOneButtonDialog(this,
                getString(R.string.error_download_voucher),
                getString(R.string.label_ok),
                R.drawable.error500,
                Dialog::dismiss
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override calls a method on d.d.a.c.a before the matching super call.
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Each tab's id goes into tabPositions just before its tab is added, keeping list index
        // and tab index aligned.
        tabPositions.add(0);
        TabLayout.Tab creditTab = tabLayout.newTab();
        creditTab.setText(getString(R.string.label_credits));
        tabLayout.addTab(creditTab);

        tabPositions.add(1);
        TabLayout.Tab cardTab = tabLayout.newTab();
        cardTab.setText(getString(R.string.label_my_cards));
        tabLayout.addTab(cardTab);

        // The US locale shows only the credits and cards tabs; each of the four checks below adds
        // one tab outside it.
        if (!LocaleUtils.isUsLocale(this)) {
            tabPositions.add(2);
            TabLayout.Tab familyTab = tabLayout.newTab();
            familyTab.setText(getString(R.string.label_family_box));
            tabLayout.addTab(familyTab);
        }

        if (!LocaleUtils.isUsLocale(this)) {
            tabPositions.add(3);
            TabLayout.Tab balanceTab = tabLayout.newTab();
            balanceTab.setText(getString(R.string.label_current_balance));
            tabLayout.addTab(balanceTab);
        }

        if (!LocaleUtils.isUsLocale(this)) {
            tabPositions.add(4);
            TabLayout.Tab ticketTab = tabLayout.newTab();
            ticketTab.setText(getString(R.string.label_sxc_ticket));
            tabLayout.addTab(ticketTab);
        }

        if (!LocaleUtils.isUsLocale(this)) {
            tabPositions.add(5);
            TabLayout.Tab refundTab = tabLayout.newTab();
            refundTab.setText(R.string.refund_area_label);
            tabLayout.addTab(refundTab);
        }

        // The adapter's page count comes from tabPositions, which is complete at this point.
        pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Session and token must be read before the view model factory below, which receives both.
        session = SessionManager.getProfile(this);
        accessToken = SessionManager.getAccessToken(this);

        walletViewModel = new ViewModelProvider(this, new WalletTicketViewModelFactory(getApplication(), session.userId, accessToken)).get(WalletTicketViewModel.class);

        // TAB holds a tab id, default 0, turned into a pager position by its index in
        // tabPositions. An id with no tab, such as 5 in the US locale, gives -1.
        int tabNumber = this.getIntent().getIntExtra("TAB", 0);
        viewPager.setCurrentItem(tabPositions.indexOf(tabNumber));

        tabViewModel = new ViewModelProvider(this).get(TransactionsViewModel.class);
        // The observer is bound to this activity's lifecycle, so each page number posted to the
        // activity-scoped view model moves the pager while the activity is active.
        tabViewModel.pageNumber.observe(this, pageNumber -> {
            selectTab(pageNumber);
        });
    }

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
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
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

    public boolean onSupportNavigateUp() {
        // Returns RESULT_OK with an empty intent to the caller before finishing; true marks the up
        // navigation as handled.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
        return true;
    }

    // Pages are picked by position; the tab list only decides how many are shown.
    public class WalletPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        WalletPagerAdapter(FragmentManager fm) {
            // The flag 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
            // the page on screen reaches the resumed state.
            super(fm, 1);
        }

        @Override
        public int getCount() {
            return tabPositions.size();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                default:
                    // Position 0 and any unexpected position both produce the credits page.
                    return CreditsFragment.newInstance();

                case 1:
                    return MyCardsFragment.newInstance();

                case 2:
                    return FamilyBoxFragment.newInstance();

                case 3:
                    // Position 3 is the current-balance tab, served by SxcCardFragment.
                    return SxcCardFragment.newInstance();

                case 4:
                    return TicketFragment.newInstance();

                case 5:
                    return RefundListFragment.newInstance();
            }
        }
    }
}
