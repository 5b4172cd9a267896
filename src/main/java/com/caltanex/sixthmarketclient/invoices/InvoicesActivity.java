/*
 * Hosts the user's invoice area as a tabbed ViewPager whose pages are chosen at startup. The
 * invoices page is always present, two payment sections are added outside the US locale, and
 * billing addresses are added only for country code "it". The ordered sectionTabs list of section
 * keys is shared by the tabs, the pager adapter and every SectionFragment, which maps its position
 * back to a key to pick its layout and controller. The activity also acts as the click listener
 * for rows and dialogs inside those pages: it builds download URLs carrying the session user id
 * and access token, and opens vouchers only after authentication. Address forms return with
 * request codes 2734 and 2735, which make every page rebuild.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caltanex.apilibrary.ApiRequests;
import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.t.Address;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.search.SearchHit;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.RequestCodes;
import com.caltanex.sixthmarketclient.RemoteConfigRepository;
import com.caltanex.sixthmarketclient.smartvoucher.SmartVoucherActivity;

import app.dialog.AccountType;
import app.dialog.DialogHelper;
import app.dialog.LocaleUtils;
import app.dialog.OfferType;
import app.dialog.ProductType;
import app.dialog.SessionManager;
import app.dialog.listeners.AddressListener;
import app.dialog.callbacks.ApiCallback;
import app.dialog.listeners.InvoiceClickListener;
import app.dialog.listeners.MyCardsAdapterInterface;
import app.dialog.listeners.OperatorSelectionListener;
import app.dialog.listeners.ReceiptClickListener;
import app.dialog.listeners.SearchHitListener;
import app.dialog.listeners.SmartVoucherListener;
import app.dialog.listeners.VoucherClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoicesActivity extends MediaPickerActivity implements SearchHitListener, MyCardsAdapterInterface, InvoiceClickListener, ReceiptClickListener, VoucherClickListener, SmartVoucherListener, AddressListener, OperatorSelectionListener {

    /**
     * Loaded from SessionManager in onCreate; every URL builder reads user.userId, so they rely on
     * onCreate having run first.
     */
    private UserProfile user;

    private InvoicesPagerAdapter pagerAdapter;
    /**
     * Key order equals tab order and pager position, so index i here names the section shown on
     * tab i and page i.
     */
    private ArrayList<String> sectionTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(getString(R.string.label_my_invoices));

        //Creazione tabs e contenuto apposito
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Each key is added together with its tab so both lists stay aligned; for example, a
        // non-US locale with country "it" yields four keys in the order INVOICES, RICARICACELL,
        // PAGAMENO, ADDRESS.
        sectionTabs = new ArrayList<>();

        sectionTabs.add("SECTION_INVOICES");
        TabLayout.Tab tabInvoices = tabLayout.newTab();
        tabInvoices.setText(getString(R.string.label_my_invoices));
        tabLayout.addTab(tabInvoices);

        if (!LocaleUtils.isUsLocale(this)) {
            sectionTabs.add("SECTION_RICARICACELL");
            TabLayout.Tab tabShopping = tabLayout.newTab();
            tabShopping.setText(getString(R.string.labal_ricaricacell));
            tabLayout.addTab(tabShopping);

            sectionTabs.add("SECTION_PAGAMENO");
            TabLayout.Tab tabPagameno = tabLayout.newTab();
            tabPagameno.setText(getString(R.string.labal_pagameno));
            tabLayout.addTab(tabPagameno);
        }

        if (LocaleUtils.getCountryCode(this).equalsIgnoreCase("it")) {
            sectionTabs.add("SECTION_ADDRESS");
            TabLayout.Tab tabBillingAddress = tabLayout.newTab();
            tabBillingAddress.setText(getString(R.string.label_billing_address));
            tabLayout.addTab(tabBillingAddress);
        }

        // Created only after sectionTabs is complete, because getCount and getItem read that list.
        pagerAdapter = new InvoicesPagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        // The two listeners keep the selected tab and the visible page in step, whichever one the
        // user changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        user = SessionManager.getProfile(this);

        //tab iniziale eventualmente passato nell'intent
        String defaultSection = "SECTION_INVOICES";
        // The "TAB" extra carries a section key; a missing or empty extra falls back to the
        // invoices section.
        String targetSection = getIntent().getStringExtra("TAB");
        targetSection = TextUtils.isEmpty(targetSection) ? defaultSection : targetSection;

        // indexOf returns -1 when the requested key was not built for this locale, for example
        // SECTION_ADDRESS outside country "it".
        viewPager.setCurrentItem(sectionTabs.indexOf(targetSection));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2734 comes from openAddressForm and 2735 from onAddressSelected; only RESULT_OK
        // refreshes, and because getItemPosition returns -2, every page is recreated and reloads
        // its data.
        if ((requestCode == 2734 || requestCode == 2735) && resultCode == Activity.RESULT_OK)
            pagerAdapter.notifyDataSetChanged();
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

    /**
     * Gestisce il click su un voucher dopo l'autenticazione dell'utente.
     */
    @Override
    public void onVoucherClick(ProductType productType, OfferType category, String url, Date activationDate, Date expirationDate) {
        // The authentication callback supplies a boolean that is passed through; expirationDate is
        // not forwarded.
        LocaleUtils.authenticateUser(InvoicesActivity.this, authenticated -> handleVoucherIfDated(productType, category, url, activationDate, authenticated));
    }

    /**
     * Se l'autenticazione è andata a buon fine si gestisce il click sul voucher
     */
    private void handleVoucherIfDated(ProductType productType, OfferType category, String url, Date activationDate, boolean result) {
        if (result) {
            showVoucherAlert(productType, category, url, activationDate);
        }
    }

    /**
     * A future activation date only shows a dialog: the physical-card message, or the activation
     * message followed by the date as dd/MM/yyyy in the app locale. Otherwise the product type
     * decides the action.
     */
    private void showVoucherAlert(ProductType productType, OfferType category, String url, Date activationDate) {
        if (LocaleUtils.isInFuture(activationDate)) {
            String message;
            if (productType.equals(ProductType.PHYSICAL)) {
                message = getString(R.string.alert_download_voucher_physical);
            } else {
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", LocaleUtils.getAppLocale());
                message = String.format("%s %s", getString(R.string.alert_activation_card), dateFormatter.format(activationDate));
            }

            DialogHelper.showOneButtonDialog(InvoicesActivity.this, message, getString(R.string.label_ok), null, Dialog::dismiss);
        } else {
            // DIGITAL and PRECHARGED go on to the category action, PHYSICAL only shows the
            // download notice, and any other type does nothing.
            switch (productType) {
                case DIGITAL:
                case PRECHARGED:
                    handleVoucherAction(category, url);
                    break;

                case PHYSICAL:
                    DialogHelper.showOneButtonDialog(this, getString(R.string.alert_download_voucher_physical), getString(R.string.label_ok), null, Dialog::dismiss);
                    break;
            }
        }
    }

    /**
     * Azione da fare in caso di carte digitali o precaricate.
     *
     * @param category Categoria di carta.
     * @param url      Url della carta.
     */
    private void handleVoucherAction(OfferType category, String url) {
        // The session id and token are appended after a '?', so url is used as a bare address; the
        // MAIL branch sends the raw url instead of this one.
        String formatUrl = String.format("%s?session_id=%s&access_token=%s", url, user.userId, SessionManager.getAccessToken(InvoicesActivity.this));
        switch (category) {
            case MAIL:
                sendVoucherByEmail(url);
                break;
            case CLASSIC:
                LocaleUtils.openPdf(InvoicesActivity.this, formatUrl);
                break;
            case CREDIT:
                // The credit URL is fetched as JSON, and its response code picks the dialog shown
                // by showCreditResult.
                ApiRequests.getJson(InvoicesActivity.this, formatUrl, this::showCreditResult);
                break;
            case DOWNLOAD:
                LocaleUtils.openPdf(InvoicesActivity.this, formatUrl);
                break;
        }
    }

    private void sendVoucherByEmail(String urlVoucher) {
        // The server is asked to mail the voucher for this user; the outcome shows either an error
        // dialog with the error500 image or a confirmation.
        CaltaNexApi.getInstance().requestWithUrl(InvoicesActivity.this, user.userId, urlVoucher, new ApiCallback() {
            @Override
            public void onError(String errorMessage) {
                DialogHelper.showOneButtonDialog(InvoicesActivity.this, getString(R.string.error_download_voucher), getString(R.string.label_ok), R.drawable.error500, Dialog::dismiss);
            }

            @Override
            public void onSuccess(JSONObject result) {
                DialogHelper.showOneButtonDialog(InvoicesActivity.this,
                        String.format("%s</br></br>%s",
                                getString(R.string.alert_download_voucher_sent_email), getString(R.string.alert_download_voucher_check_email)),
                        getString(R.string.label_ok), null, Dialog::dismiss);
            }
        });
    }

    private void showCreditResult(JSONObject result) {
        try {
            // Code 101 means incoming credits, 1023 means already active, and any other code shows
            // the generic error; a missing "code" key raises JSONException.
            int errorCode = result.getInt("code");
            String message;
            switch (errorCode) {
                case 101:
                    message = getString(R.string.incoming_credits_familybox);
                    break;
                //1023:Già attivato
                case 1023:
                    message = getString(R.string.BOX_ALREADY_ACTIVE);
                    break;

                default:
                    message = getString(R.string.incoming_credits_box_error);
                    break;
            }
            DialogHelper.showOneButtonDialog(this, message, getString(R.string.label_ok), null, Dialog::dismiss);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // rilancia l'eccezione senza dichiararla
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * I riferimenti per le carte SXC dipendono dal paese: si leggono dalla remote config
     */
    @Override
    public void onSmartVoucherClick() {
        // A new repository is created per click, and the voucher opens only from the asynchronous
        // fetch callback.
        RemoteConfigRepository remoteConfig = new RemoteConfigRepository();
        remoteConfig.fetchConfig(task -> openSmartVoucher(remoteConfig, task));
    }

    private void openSmartVoucher(RemoteConfigRepository remoteConfig, com.google.android.gms.tasks.Task<Boolean> task) {
        // A failed fetch does nothing: no dialog appears and no activity opens.
        if (task.isSuccessful()) {
            try {
                // sxc_cards is a JSON object keyed by country code. For example, {"it": 12} opens
                // offer 12 for country "it". A missing key or malformed JSON shows an error
                // dialog, and nothing opens.
                JSONObject sxcCards = new JSONObject(remoteConfig.getConfig().getValue("sxc_cards").asString());
                int offerId = sxcCards.getInt(LocaleUtils.getCountryCode(this));
                Intent intent = new Intent(this, SmartVoucherActivity.class);
                // The seller id is a fixed value from RequestCodes, while the offer id comes from
                // the country entry read above.
                intent.putExtra("SELLER_ID", RequestCodes.secondCode);
                intent.putExtra("OFFER_ID", offerId);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.showOneButtonDialog(InvoicesActivity.this, getString(R.string.error_download_voucher), getString(R.string.label_ok), R.drawable.error500, Dialog::dismiss);
            }
        }
    }

    /**
     * Apre l'url indicato aggiungendo sessione e token.
     */
    @Override
    public void onOperatorSelected(String url, String network) {
        // Builds the URL the same way handleVoucherAction does and opens it with openPdf.
        String formatUrl = String.format("%s?session_id=%s&access_token=%s", url, user.userId, SessionManager.getAccessToken(InvoicesActivity.this));
        LocaleUtils.openPdf(InvoicesActivity.this, formatUrl);
    }

    @Override
    public void onReceiptClick(String receiptId) {
        // The base URL is placed directly before "api/", so it has to end with a slash; receipts
        // and invoices use the same invoice download path.
        String invoiceUrl = String.format("%sapi/download/invoice/%s?access_token=%s&session_id=%s", ApiUrls.getBaseUrl(this), receiptId,
                SessionManager.getAccessToken(this), user.userId);
        timber.log.Timber.i("INVOICE %s", receiptId);
        LocaleUtils.openPdf(this, invoiceUrl);
    }

    @Override
    public void onInvoiceClick(String invoiceId) {
        String invoiceUrl = String.format("%sapi/download/invoice/%s?access_token=%s&session_id=%s", ApiUrls.getBaseUrl(this), invoiceId,
                SessionManager.getAccessToken(this), user.userId);
        timber.log.Timber.i("INVOICE %s", invoiceId);
        LocaleUtils.openPdf(this, invoiceUrl);
    }

    @Override
    public void openAddressForm(AccountType accountType) {
        // The account type travels as the "ADDRESS_TYPE" extra; a successful result with code 2734
        // refreshes the pages.
        Intent newAddressForm = new Intent(this, InvoiceAddressActivity.class);
        newAddressForm.putExtra("ADDRESS_TYPE", accountType);
        startActivityForResult(newAddressForm, 2734);
    }

    @Override
    public void onAddressSelected(Address address) {
        Intent intent = new Intent(InvoicesActivity.this, InvoiceAddressActivity.class);
        // The selected address is passed whole as "EDIT_ADDRESS", and code 2735 routes the result
        // to the same refresh as a new address.
        intent.putExtra("EDIT_ADDRESS", address);
        startActivityForResult(intent, 2735);
    }

    /**
     * An inner class, so getItem and getCount read the activity's current sectionTabs on each
     * call.
     */
    public class InvoicesPagerAdapter extends FragmentPagerAdapter {
        InvoicesPagerAdapter(FragmentManager fm) {
            // 1 = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            super(fm, 1);
        }

        /**
         * @return a new fragment of the requested type.
         */
        @Override
        public Fragment getItem(int position) {
            // Each page receives its index and the full key list so the fragment can resolve its
            // own section key.
            return SectionFragment.newInstance(position, sectionTabs);
        }

        @Override
        public int getCount() {
            return sectionTabs.size();
        }

        //-2 (POSITION_NONE) per eseguire un refresh forzato di tutte le pagine presenti
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply finishes this activity rather than starting a parent.
        finish();
        return true;
    }

    @Override
    public void onSearchHit(SearchHit searchHit) {

    }

    /**
     * Controller del fragment. Permette il caricamento dei vari frammenti a seconda dell'argomento e della posizione del tab.
     */
    public static class SectionFragment extends Fragment {

        /**
         * Stays 0, and tabs stays null, when the fragment has no arguments.
         */
        private int sectionNumber = 0;
        private ArrayList<String> tabs;

        public SectionFragment() {
        }

        /**
         * Restituisce un nuovo Fragment nel quale inserire gli oggetti contenuti in quell'argomento e posizione.
         *
         * @param sectionNumber posizione del tab
         * @param tabs          identificativo argomento
         * @return un'istanza di SectionFragment
         */
        public static SectionFragment newInstance(int sectionNumber, ArrayList<String> tabs) {
            SectionFragment fragment = new SectionFragment();
            // Values go into the arguments Bundle, which Android restores when it recreates the
            // fragment; the no-argument constructor is what it calls at that point.
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            args.putStringArrayList("arg_tabs", tabs);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                sectionNumber = getArguments().getInt("section_number");
                tabs = getArguments().getStringArrayList("arg_tabs");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            UserProfile profile = SessionManager.getProfile(getContext());

            // The position selects the key; a key outside the four known ones leaves layout at 0.
            String tab = tabs.get(sectionNumber);

            int layout = 0;
            switch (tab) {
                case "SECTION_INVOICES":
                    layout = R.layout.fragment_wallet_invoices;
                    break;
                case "SECTION_RICARICACELL":
                    layout = R.layout.fragment_wallet_ricaricacell;
                    break;
                case "SECTION_PAGAMENO":
                    layout = R.layout.fragment_wallet_pagameno;
                    break;
                case "SECTION_ADDRESS":
                    layout = R.layout.fragment_wallet_address;
                    break;
            }

            View rootView = null;
            if (inflater != null) {
                rootView = inflater.inflate(layout, container, false);

                //Le inizializzazioni di tutti i controller presenti nelle view si fanno qui
                switch (tab) {
                    case "SECTION_INVOICES":
                        InvoiceReceiptLists invoiceReceiptLists = new InvoiceReceiptLists(profile, rootView);
                        break;
                    case "SECTION_RICARICACELL":
                        RicaricaCellsLoader ricaricaCellsLoader = new RicaricaCellsLoader(profile, rootView);
                        break;
                    case "SECTION_PAGAMENO":
                        InvoiceSectionsController invoiceSectionsController = new InvoiceSectionsController(profile, rootView, this);
                        break;
                    case "SECTION_ADDRESS":
                        BillingAddressesView billingAddressesView = new BillingAddressesView(profile, rootView);
                        break;
                }

            }
            return rootView;
        }
    }
}
