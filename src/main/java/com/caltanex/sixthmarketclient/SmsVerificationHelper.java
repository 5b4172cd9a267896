/*
 * Guides a user through phone verification with dialogs. verifyPhone asks the API for the user's
 * status: "601" starts the PIN flow and "606" starts phone number entry. The PIN flow sends an SMS
 * code, collects the PIN, verifies it, and calls back only on "200". Phone entry parses the number
 * with libphonenumber and registers its country code and national number. Failures show a message,
 * and the phone dialog reopens so the user can try again.
 */
package com.caltanex.sixthmarketclient;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.caltanex.apilibrary.CaltaNexApi;

import app.dialog.DialogHelper;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.Base64Callback;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerificationHelper {

    public static void showPinDialog(final FragmentActivity activity, final int userId, final Base64Callback callback) {

        // The SMS code is requested first, and the PIN dialog opens only from that request's
        // callback. Its result value is not read.
        CaltaNexApi.getInstance().sendSmsCode(activity, userId, result ->
                DialogHelper.showPinInputDialog(activity,
                        activity.getString(R.string.alert_sms_insertcode),
                        activity.getString(R.string.alert_sms_title_resendcode),
                        activity.getString(R.string.alert_sms_button_sendcode),
                        activity.getString(R.string.label_pin),
                        R.drawable.ic_diana_logo,
                        activity.getString(R.string.label_ok), (dialog, input) -> {

                            String pin = input.getText().toString();

                            CaltaNexApi.getInstance().verifySmsCode(activity, userId, pin, resultCode -> {
                                // Only "200" reports the result and closes the dialog. "400" marks
                                // the PIN as wrong, and any other code leaves the dialog open
                                // unchanged.
                                if (resultCode.equals("200")) {
                                    // SUCCESSO
                                    callback.onResult(resultCode);
                                    dialog.dismiss();
                                } else if (resultCode.equals("400")) {
                                    //Pin errato
                                    input.setError(activity.getString(R.string.alert_sms_invalid_pin));
                                }
                            });


                        }, (dialog, input) -> {

                            dialog.dismiss();
                            // Resending closes this dialog and starts over, which requests a new
                            // SMS code before a new PIN dialog appears.
                            showPinDialog(activity, userId, callback);
                        }));
    }

    private static void showPhoneDialog(final FragmentActivity activity, final int userId) {

        DialogHelper.showSelectionDialog(activity,
                activity.getString(R.string.alert_sms_insert_phone),
                "12345678",
                R.drawable.ic_diana_logo,
                activity.getString(R.string.label_ok),
                activity.getString(R.string.label_cancel), (dialog, input, countryIsoCode) -> {

                    // The error is reset before each check, so a message from an earlier attempt
                    // does not stay in place.
                    input.setError("");
                    String phone = input.getText().toString();

                    if (TextUtils.isEmpty(phone)) {
                        input.setError(activity.getString(R.string.label_cannot_be_empty));
                    } else {

                        // A new PhoneNumberUtil is created on every confirm tap, using the
                        // activity to load the metadata.
                        io.michaelrocks.libphonenumber.android.PhoneNumberUtil phoneUtil = io.michaelrocks.libphonenumber.android.PhoneNumberUtil.createInstance(activity);
                        try {

                            // countryIsoCode from the dialog is the default region for numbers
                            // typed without a leading plus. Input that cannot be parsed throws
                            // NumberParseException.
                            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, countryIsoCode);

                            int countryCode = phoneNumber.getCountryCode();
                            long nationalNumber = phoneNumber.getNationalNumber();

                            // Both parts are sent as decimal strings, e.g. a country code of 39 is
                            // sent as "39".
                            CaltaNexApi.getInstance().registerPhoneNumber(activity, userId, "" + nationalNumber, "" + countryCode, new ApiCallback() {

                                @Override
                                public void onSuccess(JSONObject result) {
                                    DialogHelper.showOneButtonDialog(activity,
                                            activity.getString(R.string.alert_sms_waiting_email),
                                            activity.getString(R.string.label_ok),
                                            R.drawable.ic_diana_logo, Dialog::dismiss);
                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                    DialogHelper.showOneButtonDialog(activity,
                                            errorMessage,
                                            activity.getString(R.string.label_ok),
                                            R.drawable.ic_diana_logo, errorDialog -> {
                                                errorDialog.dismiss();
                                                // After a failed registration, the error dialog
                                                // reopens the phone dialog so the user can enter the
                                                // number again.
                                                showPhoneDialog(activity, userId);
                                            });
                                }
                            });

                            // The dialog closes as soon as the request starts, without waiting for
                            // the response.
                            dialog.dismiss();

                        } catch (NumberParseException e) {
                            e.printStackTrace();
                            // An unparsable number keeps the dialog open and shows an error on the
                            // input field.
                            input.setError(activity.getString(R.string.label_phone_not_valid));
                        }
                    }

                }, (dialog, input) -> {
                    dialog.dismiss();
                });
    }

    public static void verifyPhone(final FragmentActivity activity, final int userId, final Base64Callback callback) {

        CaltaNexApi.getInstance().checkPhoneVerification(activity, userId, new ApiCallback() {

            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                // getString throws JSONException when the response has no "result" key. Codes
                // other than the two below do nothing.
                switch (result.getString("result")) {
                    case "601":
                        showPinDialog(activity, userId, callback);
                        break;
                    case "606":
                        showPhoneDialog(activity, userId);
                        break;
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed status check only shows the message, with no retry and no callback.
                DialogHelper.showOneButtonDialog(activity,
                        errorMessage,
                        activity.getString(R.string.label_ok),
                        R.drawable.ic_diana_logo, Dialog::dismiss);
            }
        });
    }

    /**
     * A purchase on a device that is not registered yet: the device is verified through the same
     * phone check as verifyPhone.
     */
    public static void startDeviceVerification(final FragmentActivity activity, final int userId, final Base64Callback callback) {
        verifyPhone(activity, userId, callback);
    }
}
