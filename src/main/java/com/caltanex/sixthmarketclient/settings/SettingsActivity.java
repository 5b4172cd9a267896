/*
 * Hosts the settings screen: a three-tab ViewPager with pages for security options, the device
 * session list and the privacy policy, plus handlers for actions on those pages. A device delete
 * flows from DeviceAdapter's confirm dialog to deleteDevice here, then to the API. When the server
 * reports success, the row is removed from the devices page through the devicesFragment reference
 * that the pager adapter keeps current. Fingerprint checkboxes keep their new state only after a
 * biometric prompt succeeds, and revert when it fails. changePassword asks the API for a password
 * email and shows the outcome in a text view.
 */
package com.caltanex.sixthmarketclient.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.session.DeviceSession;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;

import app.dialog.AppUtils;
import app.dialog.BiometricAuthHelper;
import app.dialog.DialogHelper;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.AuthCallback;
import app.dialog.common.callback.DeviceActionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing DeviceActionListener lets DeviceAdapter, built with this activity as its context,
 * pass delete requests here.
 */
public class SettingsActivity extends MediaPickerActivity implements DeviceActionListener {
    private BiometricAuthHelper biometricHelper;
    /**
     * The page-1 fragment, set by SectionsPagerAdapter and read when a delete succeeds.
     */
    private SectionFragment devicesFragment;
    private ViewPager viewPager;
    /**
     * Loaded in onCreate. deleteDevice reads its userId, so deletes depend on onCreate having run.
     */
    private UserProfile profile;

    @Override
    public void deleteDevice(DeviceSession session) {
        // session.hash identifies the session to the server.
        CaltaNexApi.getInstance().removeDevice(this, profile.userId, session.hash, new ApiCallback() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                String message;
                String error;
                Integer icon;
                int resultCode;

                String result = response.getString("result");
                // The server's result string is first mapped to a local code: "508" to 0, "506" to
                // 1, "509" to 2, and anything else to -1.
                switch (result) {
                    case "506":
                        resultCode = 1;
                        break;
                    case "508":
                        resultCode = 0;
                        break;
                    case "509":
                        resultCode = 2;
                        break;
                    default:
                        resultCode = -1;
                        break;
                }
                // Codes 2 and -1 return without showing anything; only 0 and 1 reach the dialog
                // below.
                switch (resultCode) {
                    case 0: // device deleted
                        // The row leaves the list only after the server reports deletion.
                        // devicesFragment is the page-1 fragment captured in
                        // SectionsPagerAdapter.instantiateItem.
                        devicesFragment.devices.removeDevice(session);
                        message = getString(R.string.label_device_deleted, session.name);
                        error = getString(R.string.label_ok);
                        // The success dialog has no icon, while the code-1 dialog uses the alert
                        // drawable.
                        icon = null;
                        break;
                    case 1: // device can't be removed
                        message = getString(R.string.label_device_cant_be_removed);
                        error = getString(R.string.label_ok);
                        icon = R.drawable.ic_alert;
                        break;
                    case 2:
                        return;
                    default:
                        return;
                }
                // The value held in error is used as the single button's label, and that button
                // only dismisses the dialog.
                DialogHelper.showOneButtonDialog(SettingsActivity.this, message, error, icon, Dialog::dismiss);
            }
        });
    }

    public void changePassword(View unused) {
        TextView mailResponse = findViewById(R.id.txtMailResponse);
        UserProfile localProfile = PreferencesStore.getProfile(this);
        // The stored profile's first name, last name and email make up the request. On failure the
        // text turns red and shows the inactive-account message; on success it turns green and
        // shows the sent message.
        CaltaNexApi.getInstance().forgetPassword(this, localProfile.firstname, localProfile.lastname, localProfile.email, new ApiCallback() {
            @Override
            public void onFailure(String error) {
                mailResponse.setTextColor(Color.RED);
                mailResponse.setText(R.string.not_active_account);
            }

            @Override
            public void onSuccess(JSONObject response) {
                mailResponse.setTextColor(Color.GREEN);
                mailResponse.setText(SettingsActivity.this.getString(R.string.label_email_sent));
            }
        });
    }

    /**
     * A CheckBox toggles before its click handler runs, so the box already shows the new value.
     * This handler keeps that value only if biometric authentication succeeds.
     */
    public void onClickFingerprintSettings(View view) {
        CheckBox checkBox = ((CheckBox) view);
        final int id = checkBox.getId();

        // When biometrics cannot be used, no prompt appears and nothing is saved. The box stays
        // toggled on screen while the stored flag keeps its old value.
        if (BiometricAuthHelper.canUseBiometric(this)) {
            // we must authenticate again to confirm new setting value
            biometricHelper.authenticate(new AuthCallback() {
                @Override
                public void onAuthFailed() {
                    // Fingerprint not recognized: change to the user old flag
                    checkBox.setChecked(!checkBox.isChecked());
                }

                @Override
                public void onAuthError() {
                    // Error: change to the user old flag
                    checkBox.setChecked(!checkBox.isChecked());
                }

                @Override
                public void onAuthSucceeded(BiometricPrompt.AuthenticationResult result) {
                    // Fingerprint recognized: change to the user preference
                    switch (id) {
                        case R.id.cbFingerprintOpen:
                            PreferencesStore.setFingerprintOpenEnabled(SettingsActivity.this, checkBox.isChecked());
                            break;

                        case R.id.cbFingerprintShop:
                            PreferencesStore.setFingerprintShopEnabled(SettingsActivity.this, checkBox.isChecked());
                            break;

                        case R.id.cbFingerprintDownload:
                            PreferencesStore.setFingerprintDownloadEnabled(SettingsActivity.this, checkBox.isChecked());
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.label_settings));
        }

        // Must be set before any delete request, because deleteDevice reads profile.userId.
        this.profile = PreferencesStore.getProfile(this);
        // Created once here and shared by every fingerprint checkbox handler.
        this.biometricHelper = new BiometricAuthHelper(this);

        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Tab positions match the pager's section numbers: 0 is security, 1 is devices and 2 is
        // policy.
        tabLayout.getTabAt(0).setText(getString(R.string.label_security));
        tabLayout.getTabAt(1).setText(getString(R.string.label_devices));
        tabLayout.getTabAt(2).setText(getString(R.string.label_terms_conditions));
        // The two listeners link tabs and pages both ways: tapping a tab moves the pager, and
        // swiping a page selects its tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like Back.
        onBackPressed();
        return true;
    }

    /**
     * One fragment class serves all three pages. The section number stored in its arguments
     * selects the layout and the setup done in onCreateView.
     */
    public static class SectionFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Stays 0 when the fragment has no arguments, which shows the security page.
         */
        private int sectionNumber;
        /**
         * Set only for section 1 and only outside the US locale. deleteDevice reaches it through
         * devicesFragment.
         */
        private Devices devices;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static SectionFragment newInstance(int sectionNumber) {
            SectionFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int layoutId = 0;
            switch (sectionNumber) {
                case 0:
                    layoutId = R.layout.fragment_settings_security;
                    break;

                case 1:
                    layoutId = R.layout.fragment_settings_devices;
                    break;

                case 2:
                    layoutId = R.layout.fragment_settings_policy;
                    break;

                default:
                    break;
            }

            View rootView = inflater.inflate(layoutId, container, false);

            Context context = rootView.getContext();
            MediaPickerActivity activity = (MediaPickerActivity) context;

            switch (sectionNumber) {
                case 0:
                    CardView cardViewFingerprint = rootView.findViewById(R.id.cardViewFingerprint);
                    // The fingerprint card is hidden when biometrics cannot be used, but the
                    // checkboxes are still filled from the stored preferences.
                    cardViewFingerprint.setVisibility(BiometricAuthHelper.canUseBiometric(getActivity()) ? View.VISIBLE : View.GONE);

                    CheckBox cbFingerprintOpen = rootView.findViewById(R.id.cbFingerprintOpen);
                    CheckBox cbFingerprintShop = rootView.findViewById(R.id.cbFingerprintShop);
                    CheckBox cbFingerprintDownload = rootView.findViewById(R.id.cbFingerprintDownload);
                    cbFingerprintOpen.setChecked(PreferencesStore.isFingerprintOpenEnabled(this.getContext()));
                    cbFingerprintShop.setChecked(PreferencesStore.isFingerprintShopEnabled(this.getContext()));
                    cbFingerprintDownload.setChecked(PreferencesStore.isFingerprintDownloadEnabled(this.getContext()));
                    break;

                case 1:
                    // For the US locale the device list is never fetched, so devices stays null
                    // and the list stays empty.
                    if (!AppUtils.isUsLocale(getContext())) {
                        devices = new Devices(rootView);
                    }
                    break;

                case 2:
                    final TextView textView = rootView.findViewById(R.id.txtPrivacyPolicy);
                    // The policy string is rendered as HTML first. Linkify then scans the text
                    // already set and makes web addresses, email addresses and phone numbers
                    // tappable.
                    ExtensionsKt.setHtmlText(textView, getString(R.string.documents_privacy_policy));
                    Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                    break;
            }

            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        /**
         * Called only when the FragmentManager holds no fragment for this position. Page 1 is
         * recorded here so that a newly created devices fragment is reachable from deleteDevice.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a SectionFragment (defined as a static inner class above).
            SectionFragment fragment = SectionFragment.newInstance(position);
            if (position == 1) {
                devicesFragment = fragment;
            }
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After the activity is recreated, super returns the fragment the FragmentManager
            // restored, without calling getItem. Recording page 1 here keeps devicesFragment
            // pointing at the fragment actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                devicesFragment = (SectionFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Must match the three tabs labelled in onCreate and the three sections handled in
            // onCreateView.
            return 3;
        }
    }
}
