/*
 * Edits, creates or deletes an invoice address for the stored user profile. onCreate picks the
 * mode from the intent: an EDIT_ADDRESS extra loads an existing Address and fills the form, while
 * an ADDRESS_TYPE extra starts a new one of that type. Company and private addresses show
 * different inputs. Saving validates the inputs, builds an AddressInfo payload and sends an update
 * or a create through CaltaNexApi, again chosen by the EDIT_ADDRESS extra. Every successful
 * request ends the screen with RESULT_OK. Save errors with a known code mark the matching input,
 * and delete errors show a toast.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.payloads.AddressInfo;
import com.caltanex.common.models.payloads.InvoiceWrapper;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.t.Address;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.ActivityAddressInvoiceBinding;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.AccountType;
import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;

import org.json.JSONObject;

public class InvoiceAddressActivity extends MediaPickerActivity {

    /**
     * Loaded from PreferencesStore in onCreate, and its userId goes with every API call.
     */
    UserProfile user;
    /**
     * Either read from the EDIT_ADDRESS extra or built from ADDRESS_TYPE. Its company flag decides
     * which inputs are shown, validated and sent.
     */
    Address address;

    private ActivityAddressInvoiceBinding binding;

    /**
     * Shared by create and update. Each known server code puts the message on the input holding
     * that value and focuses it: fiscal code, SDI code or PEC. Any other code matches no case, so
     * nothing is shown and the screen stays open.
     */
    private final ApiCallback apiCallback = new ApiCallback() {
        @Override
        public void onError(final String error)  {
            final String formattedError = UiHelper.getStringOrKey(InvoiceAddressActivity.this, error);
            switch (error) {
                case "INVALID_CF":
                    binding.editTextFive.setError(formattedError);
                    binding.editTextFive.requestFocus();
                    break;
                case "SDI_CODE_NOT_VALID":
                    binding.editTextEight.setError(formattedError);
                    binding.editTextEight.requestFocus();
                    break;
                case "PEC_NOT_VALID":
                    binding.editTextSeven.setError(formattedError);
                    binding.editTextSeven.requestFocus();
                    break;
            }
        }

        @Override
        public void onSuccess(final JSONObject response) {
            // The result intent carries no extras, so the caller receives only RESULT_OK.
            final Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        }
    };

    /**
     * Copies every input into the payload, whether or not it is visible for this address type, and
     * upper-cases the fiscal code. The nickname joins first name, last name and street with single
     * spaces, so "First", "Last" and "Street 1" give "First Last Street 1".
     */
    private AddressInfo buildAddressRequest()
    {
        final AddressInfo invoiceAddress = new AddressInfo();
        invoiceAddress.firstName = binding.editTextFour.getText().toString();
        invoiceAddress.lastName = binding.editTextSix.getText().toString();
        invoiceAddress.companyName = binding.editTextEleven.getText().toString();
        invoiceAddress.address = binding.editTextOne.getText().toString();
        invoiceAddress.state = binding.editTextNine.getText().toString();
        invoiceAddress.city = binding.editTextThree.getText().toString();
        //todo why hard coded here?
        invoiceAddress.country = "IT";
        invoiceAddress.zipcode = binding.editTextTwo.getText().toString();
        invoiceAddress.fiscalCode = binding.editTextFive.getText().toString().toUpperCase();
        invoiceAddress.pec = binding.editTextSeven.getText().toString();
        invoiceAddress.sdiCode = binding.editTextEight.getText().toString();
        invoiceAddress.vatNumber = binding.editTextTen.getText().toString();
        //update address request payload
        invoiceAddress.isCompany = address.isCompany() ? 1 : 0;
        invoiceAddress.shippingNickname = String.format("%s %s %s", invoiceAddress.firstName,
                invoiceAddress.lastName,
                invoiceAddress.address);
        return invoiceAddress;
    }

    /**
     * Both click handlers wrap the action in try/finally, so the paired closing call runs even if
     * the action throws.
     */
    private void onDeleteClick(View btn)
    {
        d.d.a.c.a.g(btn);
        try {
            deleteAddress();
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void onSaveClick(View btn)
    {
        d.d.a.c.a.g(btn);
        try {
            saveAddress(btn);
        } finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * Returns true only when every required input passes. For a company, PEC and SDI code count as
     * one requirement: at least one must be filled, so an empty PEC with a filled SDI code passes.
     * If both are empty, each is given the empty-field message and checkSdiCode stays false.
     * Private addresses skip this check.
     */
    private boolean validateFields()
    {
        boolean checkSdiCode = true;
        if(address.isCompany()) {
            checkSdiCode = !(TextUtils.isEmpty(binding.editTextSeven.getText()) && TextUtils.isEmpty(binding.editTextEight.getText()));
        }
        final String emptyMsg = getString(R.string.label_cannot_be_empty);
        if(!checkSdiCode)
        {
            if (TextUtils.isEmpty(binding.editTextSeven.getText())) {
                AppUtils.requireText(emptyMsg, binding.editTextSeven);
            }
            if (TextUtils.isEmpty(binding.editTextEight.getText())) {
                AppUtils.requireText(emptyMsg, binding.editTextEight);
            }
        }

        // Every check runs before the final &&, so all failing inputs are flagged in one pass
        // instead of stopping at the first.
        final boolean checkAddress = AppUtils.requireText(emptyMsg, binding.editTextOne);
        final boolean checkState = AppUtils.requireText(emptyMsg, binding.editTextNine);
        final boolean checkCity = AppUtils.requireText(emptyMsg, binding.editTextThree);
        final boolean checkZipcode = AppUtils.requireText(emptyMsg, binding.editTextTwo);
        final boolean checkFiscalCode = AppUtils.requireText(emptyMsg, binding.editTextFive);
        // Company name and VAT number are required only for companies, and first and last name
        // only for private addresses, matching the inputs onCreate hides. The && short-circuits,
        // so a hidden input is never checked.
        final boolean checkCompanyName = !(address.isCompany() && !AppUtils.requireText(emptyMsg, binding.editTextEleven));
        final boolean checkVatCode = !(address.isCompany() && !AppUtils.requireText(emptyMsg, binding.editTextTen));
        final boolean checkName = !(!address.isCompany() && !AppUtils.requireText(emptyMsg, binding.editTextFour));
        final boolean checkSurname = !(!address.isCompany() && !AppUtils.requireText(emptyMsg, binding.editTextSix));

        return checkAddress && checkState && checkCity && checkZipcode && checkFiscalCode && checkCompanyName &&
                checkVatCode && checkSdiCode && checkName && checkSurname;
    }

    @Override
    protected void onCreate(Bundle bundle) {
		d.d.a.c.a.i(this);
		super.onCreate(bundle);
        binding = ActivityAddressInvoiceBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        user = PreferencesStore.getUserProfile(this);
        // The primary button deletes and the secondary button saves.
        binding.primaryButton.setOnClickListener(this::onDeleteClick);
        binding.secondaryButton.setOnClickListener(this::onSaveClick);

        // The country labels and values depend on whether the locale is US. The spinner is
        // disabled, so it is display-only and receives the profile's country.
        final int arrayCountries = AppUtils.isUsLocale(this) ? R.array.ddCountriesUS : R.array.ddCountriesEUR;
        final int arrayValues = AppUtils.isUsLocale(this) ? R.array.ddCountriesValuesUS : R.array.ddCountriesValuesEUR;
        binding.spinner.setEnabled(false);
        AppUtils.populateSpinner(this, binding.spinner, arrayCountries, arrayValues,
                R.id.textViewSpinner, R.layout.spinner_dropdown, user.country);

        // saveAddress checks the same extra, so its presence decides both the pre-filling here and
        // the later choice of update or create.
        if(getIntent().hasExtra("EDIT_ADDRESS")) {
            address = (Address) getIntent().getSerializableExtra("EDIT_ADDRESS");
            fillFields(address);
        } else if(getIntent().hasExtra("ADDRESS_TYPE")) {
            address = new Address();
            address.setAddressType((AccountType) getIntent().getSerializableExtra("ADDRESS_TYPE"));
        }
        // Company addresses hide first and last name, and private addresses hide company name and
        // VAT number.
        if (address.isCompany()) {
            binding.inputLayoutFour.setVisibility(View.GONE);
            binding.inputLayoutSix.setVisibility(View.GONE);
        }
        else {
            binding.inputLayoutEleven.setVisibility(View.GONE);
            binding.inputLayoutTen.setVisibility(View.GONE);
        }
	}

    private void saveAddress(View view) {

        if(getIntent().hasExtra("EDIT_ADDRESS")) {
            updateAddress();
        }
        else {
            createAddress();
        }
    }

    /**
     * Street, ZIP, city, state, fiscal code and VAT are always filled. After that comes the
     * company name for a company, or first and last name otherwise.
     */
    private void fillFields(Address address) {

        binding.editTextOne.setText(address.address);
        binding.editTextTwo.setText(address.zipcode);
        binding.editTextThree.setText(address.city);
        binding.editTextNine.setText(address.state);
        binding.editTextFive.setText(address.fiscalCode);
        binding.editTextTen.setText(address.vatNumber);

        if(address.isCompany()) {
            binding.editTextEleven.setText(address.companyName);
        }
        else {
            binding.editTextFour.setText(address.firstName);
            binding.editTextSix.setText(address.lastName);
        }
    }

    /**
     * Only success closes the screen. On error it stays open and shows the error message.
     */
    private void deleteAddress() {

        final CaltaNexApi api = CaltaNexApi.getInstance();
        // Deletes by address ID and user ID. An empty error message falls back to the general
        // error text.
        api.deleteInvoiceAddress(this, address.id, user.userId, new ApiCallback(){

            @Override
            public void onError(final String error) {
                Toast.makeText(InvoiceAddressActivity.this,
                        TextUtils.isEmpty(error) ? getString(R.string.error_general)
                                : UiHelper.getStringOrKey(InvoiceAddressActivity.this, error),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(final JSONObject response) {
                final Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    /**
     * The update payload nests the new values under toUpdate and names the target by invoiceId.
     * Create, by contrast, sends the fields directly.
     */
    public void updateAddress()
    {
        if(validateFields()) {
            final InvoiceWrapper wrapper = new InvoiceWrapper();
            wrapper.invoiceAddress = new AddressInfo();
            wrapper.invoiceAddress.toUpdate = buildAddressRequest();
            wrapper.invoiceAddress.invoiceId = address.id;
            CaltaNexApi.getInstance().updateInvoiceAddress(this, user.userId, wrapper, apiCallback);
        }
    }

    /**
     * Nothing is sent when validation fails, so the flagged inputs stay for the user to correct.
     */
    public void createAddress()
    {
        if(validateFields()) {
            final InvoiceWrapper wrapper = new InvoiceWrapper();
            wrapper.invoiceAddress = buildAddressRequest();
            CaltaNexApi.getInstance().addInvoiceAddress(this, user.userId, wrapper, apiCallback);
        }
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
     * Treats the toolbar's up arrow as a back press and returns true to mark the event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
