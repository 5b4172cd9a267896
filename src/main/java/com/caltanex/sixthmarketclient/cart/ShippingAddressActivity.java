/*
 * Fills in the address part of a checkout and hands the updated checkout back to the caller.
 * onCreate reads the PaymentDetails from the "checkout" extra, fills the country spinner from
 * locale-specific arrays and requests saved addresses. onShippingLoaded lists those addresses
 * behind a placeholder entry, and picking one copies it into the form. onProceed validates every
 * field, builds an Address, stores it and the save flag in the checkout and finishes with
 * RESULT_OK. The placeholder at position 0 puts each spinner position one ahead of its
 * shippingAddresses index, and both the listener and onProceed rely on that offset.
 */
package com.caltanex.sixthmarketclient.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.payloads.Address;
import com.caltanex.common.models.payloads.PaymentDetails;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the shipping address for a checkout.
 */
public class ShippingAddressActivity extends MediaPickerActivity {

    TextInputLayout firstNameLayout;
    TextInputLayout lastNameLayout;
    TextInputLayout addressLayout;
    TextInputLayout zipLayout;
    TextInputLayout cityLayout;
    TextInputLayout emailLayout;
    TextInputLayout phoneLayout;
    Spinner countrySpinner;
    Spinner shippingSpinner;
    CheckBox saveAddressBox;

    /**
     * Chosen in onCreate and reused by fillAddressFields, so country lookups search the same
     * display array the spinner was built from.
     */
    private int countriesRes;
    /**
     * Null until a response containing "shipping" arrives; entry i appears at spinner position i +
     * 1.
     */
    Address[] shippingAddresses;
    PaymentDetails checkout;

    /**
     * A response without "shipping" leaves the spinner and shippingAddresses untouched, and a
     * JSONException is only printed.
     */
    private void onShippingLoaded(JSONObject object) {
        if (object.has("shipping")) {
            try {
                JSONArray shipping = object.getJSONArray("shipping");
                shippingAddresses = new Gson().fromJson(
                        shipping.toString(), Address[].class);
                final List<Address> addressList
                        = new ArrayList<>(Arrays.asList(shippingAddresses));
                // Putting the placeholder first means the spinner's initial selection of position
                // 0 fills nothing.
                addressList.add(0, new Address(getString(
                        R.string.label_select_address)));
                final ArrayAdapter<Address> adapter =
                        new ArrayAdapter<>(this,
                                R.layout.spinner_dropdown, addressList);
                shippingSpinner.setAdapter(adapter);
                shippingSpinner.setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                    View view, int position, long id) {
                                d.d.a.c.a.n(view, position);
                                try {
                                    // Example: choosing the second saved address gives position 2,
                                    // and addressList.get(2) is shippingAddresses[1].
                                    if (position > 0) {
                                        final Address address =
                                                addressList.get(position);
                                        fillAddressFields(address);
                                    }
                                } finally {
                                    d.d.a.c.a.o();
                                }
                            }

                            @Override
                            public void onNothingSelected(
                                    AdapterView<?> parent) {
                            }
                        }
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void fillAddressFields(Address address) {
        firstNameLayout.getEditText().setText(address.firstName);
        lastNameLayout.getEditText().setText(address.lastName);
        addressLayout.getEditText().setText(address.address);
        zipLayout.getEditText().setText(address.zipcode);
        cityLayout.getEditText().setText(address.city);
        emailLayout.getEditText().setText(address.email);
        phoneLayout.getEditText().setText(address.phone1);
        // The country is matched by its display text, so address.country must equal an entry of
        // the same array for the spinner to move to it.
        ArrayAdapter<CharSequence> nationalityAdapter =
                ArrayAdapter.createFromResource(this, countriesRes,
                        android.R.layout.simple_spinner_item);
        int selectionIndex =
                nationalityAdapter.getPosition(address.country);
        countrySpinner.setSelection(selectionIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_shipping);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // onProceed writes the address into this object and returns it, so the caller must supply
        // it.
        checkout = (PaymentDetails)
                getIntent().getSerializableExtra("checkout");

        firstNameLayout = findViewById(R.id.txtAddressFirstName);
        lastNameLayout = findViewById(R.id.txtAddressLastName);
        addressLayout = findViewById(R.id.txtAddressAddress);
        zipLayout = findViewById(R.id.txtAddressCap);
        cityLayout = findViewById(R.id.txtAddressCity);
        emailLayout = findViewById(R.id.txtAddressMail);
        phoneLayout = findViewById(R.id.txtAddressPhone);
        shippingSpinner = findViewById(R.id.spinnerShipping);
        countrySpinner = findViewById(R.id.spinnerAddressCountry);
        saveAddressBox = findViewById(R.id.cbAddressSave);

        // The locale picks the US or EUR arrays; the display array is kept for fillAddressFields,
        // and the values array is needed only here.
        countriesRes = LocaleUtils.isUsLocale(this)
                ? R.array.ddCountriesUS : R.array.ddCountriesEUR;
        final int countriesValues = LocaleUtils.isUsLocale(this)
                ? R.array.ddCountriesValuesUS : R.array.ddCountriesValuesEUR;

        LocaleUtils.populateSpinner(this, countrySpinner,
                countriesRes, countriesValues, R.id.textViewSpinner,
                R.layout.spinner_dropdown,
                LocaleUtils.getCountryCode(this));

        UserProfile user = SessionManager.getProfile(this);
        CaltaNexApi.getInstance()
                .getAddressData(this, user.userId, this::onShippingLoaded);
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    public void onProceed(View view) {

        final String addressStr = addressLayout.getEditText().getText().toString();
        final String emptyMsg = getString(R.string.label_cannot_be_empty);
        // Because of &&, checking stops at the first field that fails, in top-to-bottom order, and
        // nothing is saved.
        if (!(LocaleUtils.requireText(emptyMsg, firstNameLayout.getEditText())
                && LocaleUtils.requireText(emptyMsg, lastNameLayout.getEditText())
                && LocaleUtils.requireText(emptyMsg, addressLayout.getEditText())
                && LocaleUtils.requireText(emptyMsg, zipLayout.getEditText())
                && LocaleUtils.requireText(emptyMsg, cityLayout.getEditText())
                && LocaleUtils.requireText(emptyMsg, emailLayout.getEditText())
                && LocaleUtils.requireText(emptyMsg, phoneLayout.getEditText())
                )) {
            return;
        }

        // The street line goes through the constructor; the other fields are set afterwards.
        final Address address = new Address(addressStr);
        address.firstName = firstNameLayout.getEditText().getText().toString();
        address.lastName = lastNameLayout.getEditText().getText().toString();
        address.zipcode = zipLayout.getEditText().getText().toString();
        address.city = cityLayout.getEditText().getText().toString();
        address.email = emailLayout.getEditText().getText().toString();
        address.phone1 = phoneLayout.getEditText().getText().toString();
        // Stored as the spinner's display text, the same form that fillAddressFields matches
        // against.
        address.country = countrySpinner.getSelectedItem().toString();

        // The checkbox becomes 1 or 0.
        checkout.saveAddress = saveAddressBox.isChecked() ? 1 : 0;
        checkout.shippingAddress = address;
        final int selectedShipping = shippingSpinner.getSelectedItemPosition();
        // Example: with position 3 selected, the id of shippingAddresses[2] is copied. It is
        // copied whenever a saved address stays selected, even if the fields were edited
        // afterwards.
        if (selectedShipping > 0) {
            final Address saved = shippingAddresses[selectedShipping - 1];
            checkout.shippingAddress.id = String.format("%s", saved.id);
        }

        // The caller reads the updated checkout from the same "checkout" key it sent.
        Intent result = new Intent();
        result.putExtra("checkout", checkout);
        setResult(Activity.RESULT_OK, result);
        finish();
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
     * Up behaves like back; since setResult is not called on that path, the caller receives
     * RESULT_CANCELED without a checkout.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
