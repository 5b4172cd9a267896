/*
 * Static helpers used across the app. They format durations, prices, dates and file sizes, open or
 * save PDFs through view intents, and load and re-encode images with Glide. They also gate actions
 * behind biometrics and look up language, country and device identity. Most formatting goes
 * through getAppLocale, so numbers and dates use one of a few fixed locales instead of the raw
 * default. PDF saving and downloading run on a new thread. Country lookups fall back from the
 * stored profile to the country detector and then to the default locale tag.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.caltanex.common.models.profile.UserProfile;

import app.dialog.callbacks.AuthCallback;
import app.dialog.callbacks.Base64Callback;
import app.dialog.callback.BooleanCallback;
import app.dialog.callback.FileCallback;

import app.locale.CountryDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleUtils {

    /**
     * Mirrors AppConfig.DEFAULT_VALUE, so both names always hold the same constant.
     */
    public static final int DEFAULT_VALUE = AppConfig.DEFAULT_VALUE;
    public static String cachedValue = null;

    /**
     * Fills the spinner from the dataSource array, then finds selectedCountry in a separate
     * selectedEntry array and uses that index on the spinner. Both arrays must therefore list
     * entries in the same order. The lookup is an exact match on the lower-cased country. A null
     * country throws, and a country that is not found leaves the spinner's selection unchanged.
     */
    public static void populateSpinner(Context context, Spinner spinner, int dataSource, int selectedEntry, int layout, int dropdownLayout, String selectedCountry) {
        // In this ArrayAdapter constructor, dropdownLayout is the row layout and layout is the id
        // of the TextView inside it that shows each string.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context,
                dropdownLayout,
                layout,
                context.getResources().getStringArray(dataSource)
        );

        adapter.setDropDownViewResource(dropdownLayout);
        spinner.setAdapter(adapter);
        ArrayAdapter<String> tempAdapter = new ArrayAdapter<>(
                context,
                dropdownLayout,
                layout,
                context.getResources().getStringArray(selectedEntry)
        );
        int defaultEntry = tempAdapter.getPosition(selectedCountry.toLowerCase());
        if (defaultEntry != -1) {
            spinner.setSelection(defaultEntry);
        }
    }

    /**
     * Takes milliseconds and drops leading zero units. For example, 3,725,000 ms gives seconds
     * 3725, minutes 62, hours 1 and days 0, which prints "1h 2m 5s". Days are never wrapped, and
     * anything under a minute prints only seconds.
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;


        if (minutes == 0) {
            return String.format(getAppLocale(), "%ds", seconds % 60);
        } else if (hours == 0) {
            return String.format(getAppLocale(), "%dm %ds", minutes % 60, seconds % 60);
        } else if (days == 0) {
            return String.format(getAppLocale(), "%dh %dm %ds", hours % 24, minutes % 60, seconds % 60);
        } else {
            return String.format(getAppLocale(), "%dd %dh %dm %ds", days, hours % 24, minutes % 60, seconds % 60);
        }
    }

    /**
     * The path is parsed as a URI unchanged. If no app handles PDFs, the user gets a toast instead
     * of a crash.
     */
    public static void openPdf(Context context, String pdfPath) {
        Uri uri = Uri.parse(pdfPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the stream to a new file on a worker thread and then opens it. The try-with-resources
     * closes the caller's stream as well, because closing the BufferedInputStream closes the
     * stream it wraps.
     */
    public static void savePdfAndOpen(Context context, InputStream stream) {
        new Thread(() -> {
            File rootFolder = new File(context.getFilesDir(), "exampleapp");
            if(!rootFolder.exists()) {
                rootFolder.mkdir();
            }

            // The current millisecond time makes the name, as in pdf_<millis>.pdf, so each save
            // creates a new file rather than overwriting.
            File destination = new File(rootFolder, String.format("pdf_%s.pdf", System.currentTimeMillis()));
            try (BufferedInputStream inputStream = new BufferedInputStream(stream); FileOutputStream outputStream = new FileOutputStream(destination)) {
                byte dataBuffer[] = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(dataBuffer, 0, 1024)) != -1) {
                    outputStream.write(dataBuffer, 0, bytesRead);
                }
            } catch (IOException e) {
                Timber.e(e, "Error while reading pdf file.");
                // On a read or write error nothing is opened and the caller gets no signal.
                return;
            }

            // getUriForFile throws unless a FileProvider is registered under this authority with
            // paths that cover the files directory.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", destination);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            // Lets the viewer app read a file that is otherwise private to this app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Starting the activity and showing the toast are posted to the main looper, because
            // Toast needs a looper thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Timber.e(e, "Error while tring to open pdf.");
                    Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /**
     * Same flow as savePdfAndOpen, but the bytes come from the URL that the API routing helper
     * builds from downloadPath.
     */
    public static void downloadAndOpenPdf(Context context, String downloadPath) {
        new Thread(() -> {
            File rootFolder = new File(context.getFilesDir(), "exampleapp");
            if(!rootFolder.exists()) {
                rootFolder.mkdir();
            }

            File destination = new File(rootFolder, String.format("pdf_%s.pdf", System.currentTimeMillis()));
            try (BufferedInputStream inputStream = new BufferedInputStream(new URL(com.caltanex.apilibrary.ApiUrls.route(downloadPath)).openStream()); FileOutputStream outputStream = new FileOutputStream(destination)) {
                byte dataBuffer[] = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(dataBuffer, 0, 1024)) != -1) {
                    outputStream.write(dataBuffer, 0, bytesRead);
                }
            } catch (IOException e) {
                Timber.e(e, "Error while downloading pdf file.");
                return;
            }

            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", destination);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Wraps the intent in a chooser and starts it directly from the worker thread. A
            // missing viewer is ignored without any message.
            Intent chooser = Intent.createChooser(intent, "Open File");
            try {
                context.startActivity(chooser);
            } catch (ActivityNotFoundException ignored) {
            }
        }).start();
    }

    /**
     * Parses with originalFormat and reformats with newFormat, both in the app locale; for
     * example, "yyyy-MM-dd" to "dd/MM/yyyy". Any failure, including a null or unparseable input,
     * returns "--".
     */
    public static String convertDateFormat(String dateString, String originalFormat, String newFormat) {
        DateFormat originalDateFormat = new SimpleDateFormat(originalFormat, getAppLocale());
        DateFormat newDateFormat = new SimpleDateFormat(newFormat, getAppLocale());
        try {
            Date date = originalDateFormat.parse(dateString);
            return newDateFormat.format(date);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "--";
    }

    /**
     * Glide decodes the image, capped by the 1280x720 override, into an inline Target. The bitmap
     * is then written as a JPEG to avatar_big.jpg in the external pictures directory, and that
     * file is overwritten on every call.
     */
    public static void saveAvatarBitmap(Context context, Uri avatarUri, FileCallback callback) {
        Glide.with(context).asBitmap().load(avatarUri).apply(new RequestOptions().override(1280, 720)).into(new Target<Bitmap>() {
            @Override
            public void onStart() {}

            @Override
            public void getSize(SizeReadyCallback cb) {}

            @Override
            public void setRequest(Request request) {}

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                File cacheFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatar_big.jpg");

                try {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    boolean landscape = width > height;

                    // Only the width is checked, against 1920 for landscape images and 1080
                    // otherwise. For example, 4000x3000 halves twice to 1000x750, and 2160x3840
                    // halves once to 1080x1920.
                    int maxDimension = landscape ? 1920 : 1080;

                    while (width > maxDimension) {
                        width /= 2;
                        height /= 2;
                    }

                    Bitmap scaled = Bitmap.createScaledBitmap(resource, width, height, true);
                    FileOutputStream outputStream = new FileOutputStream(cacheFile);
                    scaled.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // The callback runs only after the file has been fully written. Any exception
                    // is printed and the callback is never called.
                    callback.onFile(cacheFile);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onLoadStarted(Drawable drawable) {}

            @Override
            public void onStop() {}

            // A failed load reaches no callback, so the caller gets no result either way.
            @Override
            public void onLoadFailed(Drawable drawable) {}

            @Override
            public Request getRequest() {
                return null;
            }

            @Override
            public void onLoadCleared(Drawable drawable) {}

            @Override
            public void removeCallback(SizeReadyCallback cb) {}

            @Override
            public void onDestroy() {}
        });
    }

    /**
     * Returns null both for null input and for text that does not match the format.
     */
    public static Date parseDate(String data, String format) {
        if(data == null) {
            return null;
        }

        DateFormat dateFormat = new SimpleDateFormat(format, getAppLocale());
        Date date = null;
        try {
            date = dateFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Weights each dot-separated part by a power of 1000, counting from the right. For example,
     * "2.5.13" gives 13 + 5*1000 + 2*1000000 = 2005013. A part that is not numeric throws
     * NumberFormatException.
     */
    public static int parseVersionCode(String value) {
        String splits[] = value.split("\\.");
        int versionCode = 0;

        for (int i = splits.length - 1; i >= 0; i--) {
            int valueAtIndex = Integer.parseInt(splits[i]);
            // The product is a double, and the compound += narrows it back to int.
            versionCode += (valueAtIndex * Math.pow(1000, splits.length - (i + 1)));
        }

        return versionCode;
    }

    /**
     * Clears any earlier error first, so a corrected field does not keep a stale message. Text
     * made only of spaces counts as filled, because only its length is checked.
     */
    public static boolean requireText(String error, EditText editText) {
        editText.setError(null);

        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setError(error);
            editText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * The prompt appears only when the device supports biometrics and the user has enabled them;
     * otherwise the result is true straight away.
     */
    public static void authenticateUser(Context context, BooleanCallback callback) {
        if(BiometricAuthHelper.canUseBiometric(context) && SessionManager.isBiometricEnabled(context)) {
            BiometricAuthHelper biometricAuthHelper = new BiometricAuthHelper(context);
            biometricAuthHelper.authenticate(new AuthCallback() {
                @Override
                public void onStart() {
                    // Reports false when the prompt starts, so a caller can see false here and
                    // then true from onSuccess.
                    callback.onResult(false);
                }

                @Override
                public void onCancel() {
                    callback.onResult(false);
                }

                @Override
                public void onSuccess(BiometricPrompt.AuthenticationResult result) {
                    callback.onResult(true);
                }
            });
        } else {
            callback.onResult(true);
        }
    }

    /**
     * Uses the focused view's window token. If nothing has focus, the keyboard is left as it is.
     */
    public static void hideKeyboard(FragmentActivity parent) {
        View view = parent.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)parent.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * Gives the URL to any app that handles VIEW for it, such as a browser, which then does the
     * download.
     */
    public static void downloadFile(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Impossible to download file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Floors to the next lower multiple of 0.5. For example, 3.7 becomes floor(7.4) * 0.5 = 3.5,
     * and -0.2 becomes floor(-0.4) * 0.5 = -0.5.
     */
    public static double roundToHalf(double value) {
        return Math.floor(value / 0.5) * 0.5;
    }

    /**
     * Always prints two decimals. The separator follows the app locale, so ("EUR", 12.5) gives
     * "EUR 12.50" in English and "EUR 12,50" in Italian.
     */
    public static String formatPrice(String currency, double balance) {
        return String.format(getAppLocale(), "%s %.2f", currency, balance);
    }

    /**
     * Input is parsed with a fixed timestamp pattern that ends in a zone offset. Output uses the
     * device configuration locale, not getAppLocale. A parse failure returns "--".
     */
    public static String formatLocalizedDate(Context context, String dateString, String targetDateFormat) {
        DateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", getAppLocale());
        Date date = null;
        try {
            date = originalDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "--";
        }
        DateFormat newDateFormat = new SimpleDateFormat(targetDateFormat, context.getResources().getConfiguration().locale);
        return newDateFormat.format(date);
    }

    /**
     * Builds a shuffled mix of 3 to 8 lower-case letters, 3 to 8 capitals, 1 to 4 digits and 1 to
     * 4 symbols, so the result is 8 to 24 characters long. Every character is ASCII, so it becomes
     * one byte each.
     */
    public static byte[] generateRandomBytes() {
        Random random = new SecureRandom();
        String smalls[] = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m"};
        String capitals[] = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C", "V", "B", "N", "M"};
        String numbers[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        String symbols[] = {"!", "@", "#", "$", "%", "^", "&", "*"};

        List<String> strings = new ArrayList<>();

        int smallCount = random.nextInt(6) + 3;
        int capitalCount = random.nextInt(6) + 3;
        int numberCount = random.nextInt(4) + 1;
        int specialCount = random.nextInt(4) + 1;

        for(int i = 0; i < smallCount; i++) {
            int index = random.nextInt(26);
            strings.add(smalls[index]);
        }

        for(int i = 0; i < capitalCount; i++) {
            int index = random.nextInt(26);
            strings.add(capitals[index]);
        }

        for(int i = 0; i < numberCount; i++) {
            int index = random.nextInt(10);
            strings.add(numbers[index]);
        }

        for(int i = 0; i < specialCount; i++) {
            int index = random.nextInt(8);
            strings.add(symbols[index]);
        }

        // Shuffling with the same SecureRandom stops each character class from staying in a fixed
        // position.
        Collections.shuffle(strings, random);
        StringBuilder builder = new StringBuilder();
        for(String string : strings) {
            builder.append(string);
        }

        return builder.toString().getBytes();
    }

    /**
     * Reads versionName from this app's own PackageInfo. The checked NameNotFoundException is
     * passed on to the caller.
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = null;
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
    }

    /**
     * Unlike saveAvatarBitmap, this does not rescale after Glide's 1280x720 override.
     * Base64.DEFAULT inserts line breaks into the encoded text, and the callback receives a full
     * data URI.
     */
    public static void encodeImageBase64(Context context, Uri avatarMedia, Base64Callback callback) {
        Glide.with(context).asBitmap().load(avatarMedia).apply(new RequestOptions().override(1280, 720)).into(new Target<Bitmap>() {
            @Override
            public void onStart() {}

            @Override
            public void getSize(SizeReadyCallback cb) {}

            @Override
            public void setRequest(Request request) {}

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                resource.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] jpegBytes = byteArrayOutputStream.toByteArray();
                String encoded = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
                callback.onResult("data:image/jpeg;base64," + encoded);
            }

            @Override
            public void onLoadStarted(Drawable drawable) {}

            @Override
            public void onStop() {}

            @Override
            public void onLoadFailed(Drawable drawable) {}

            @Override
            public Request getRequest() {
                return null;
            }

            @Override
            public void onLoadCleared(Drawable drawable) {}

            @Override
            public void removeCallback(SizeReadyCallback cb) {}

            @Override
            public void onDestroy() {}
        });
    }

    /**
     * Blocks until Glide finishes, so it must run off the main thread. Any failure, including
     * interruption, returns null.
     */
    public static Bitmap loadBitmap(Context context, String url, boolean crop) {
        RequestBuilder<Bitmap> builder = Glide.with(context)
                .asBitmap()
                .load(url);
        if(crop) {
            builder.apply(new RequestOptions().circleCrop());
        }

        try {
            return builder.submit().get();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return null;
    }

    /**
     * Matches the whole default language tag exactly. A tag such as "it-IT" therefore misses the
     * "it" case and falls through to English.
     */
    public static Locale getAppLocale() {
        switch (Locale.getDefault().toLanguageTag()) {
            case "it":
                return Locale.ITALY;
            case "de":
                return Locale.GERMAN;
            case "us":
                return Locale.US;
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * Joins ANDROID_ID and the numeric phone type with an underscore; for example, a GSM device
     * gives "<id>_1".
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = telephonyManager.getPhoneType();
        return String.format("%s_%s", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), phoneType);
    }

    /**
     * Reads the raw resource as UTF-8 in 1024-character chunks. A read error leaves whatever text
     * was collected, and a parse error returns an empty object, so callers never get null.
     */
    public static JSONObject readJsonResource(Context context, int resource) {
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try (InputStream is = context.getResources().openRawResource(resource);
             Reader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String jsonString = writer.toString();
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    public static String getSavedLanguage(Context context) {
        String language = SessionManager.getLanguage(context);
        // Only an empty stored value triggers the fallback; a null from the session is returned
        // unchanged. Saving the system language means later calls return it without checking
        // again.
        if("".equals(language)) {
            // It means Locale is not set.
            // Set Locale using system default
            language = context.getResources().getConfiguration().locale.getLanguage();
            SessionManager.setLanguage(context, language);
            Timber.d("Locale identified: %s", language);
        }

        return language;
    }

    /**
     * Nonzero only for 1 and for values of the form 3k+1, where the score is 2.5k. For example, 4
     * gives 2.5, 7 gives 5.0, and 5 gives 0.
     */
    public static double calculateScore(int i) {
        if(i == 0) {
            return 0.0;
        } else if(i == 1) {
            return 1.0;
        } else if((i - 1) % 3 == 0) {
            return ((i - 1) * 2.5) / 3;
        } else {
            return 0.0;
        }
    }

    public static Typeface loadTypeface(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /**
     * Order of lookup: the profile country lower-cased, then the detector's ISO code as returned,
     * then the default language tag lower-cased. In the last case "en-US" becomes "en-us", not a
     * bare country code.
     */
    public static String getCountryCode(Context context) {
        UserProfile profile = SessionManager.getProfile(context);
        if(profile == null || profile.country == null || profile.country.isEmpty()) {
            if(null != CountryDetector.getCountryIso(context)) {
                return CountryDetector.getCountryIso(context);
            }
            return Locale.getDefault().toLanguageTag().toLowerCase();
        }
        return profile.country.toLowerCase();
    }

    /**
     * Tries the store app's market scheme first and falls back to the web page. The fallback start
     * is not guarded, so if nothing handles it the exception reaches the caller.
     */
    public static void openPlayStore(Context context) {
        final String appPackageName = context.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s", appPackageName))));
        }
    }

    /**
     * exp is the largest power of the unit that fits. For example, 1536 bytes with si false gives
     * exp 1 and prefix "Ki", so 1536/1024 prints "1.5 KiB". With si true it prints "1.5 kB".
     * Without a locale argument, the decimal separator follows the device default.
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";

        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp -1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    /**
     * Both ends are inclusive. A null date on either side gives false.
     */
    public static boolean isWithinRange(Date startDate,Date endDate) {
        boolean within = false;
        if(startDate != null && endDate != null) {
            long milliseconds = System.currentTimeMillis();
            if(milliseconds >= startDate.getTime() && milliseconds <= endDate.getTime()) {
                within = true;
            }
        }

        return within;
    }

    /**
     * Compares today's "yyyy-MM-dd" string in the default time zone with the argument. Any other
     * format never matches.
     */
    public static boolean isToday(String date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getAppLocale());
        String referenceDate = dateFormat.format(new Date());

        return referenceDate.equals(date);
    }

    /**
     * True only when the date is strictly after now. A null date throws.
     */
    public static boolean isInFuture(Date date) {
        return date.getTime() > System.currentTimeMillis();
    }

    /**
     * Compares ignoring case. A fallback value such as "en-us" from getCountryCode does not match.
     */
    public static boolean isUsLocale(Context context) {
        return getCountryCode(context).equalsIgnoreCase("us");
    }

    // The icon font (IconGlyphs) is the default font of icon texts.
    public static final int defaultPosition = DEFAULT_VALUE;

    /**
     * The thin wrappers from here down delegate unchanged, so they behave exactly like the methods
     * they call.
     */
    public static Typeface getTypeface(Context context, int id) {
        return loadTypeface(context, id);
    }

    public static String formatAmount(String currency, double amount) {
        return formatPrice(currency, amount);
    }

    public static boolean isUnitedStates(Context context) {
        return isUsLocale(context);
    }

    public static Locale getLocale() {
        return getAppLocale();
    }

    /**
     * The user's region as a lower-case country code ("us", "it", ...): it picks the backend
     * host and the per-country settings.
     */
    public static String getUserLocale(Context context) {
        // getCountryCode may return the detector's code as it came and lower-cases other values
        // with the default locale. This second pass uses Locale.ROOT, so the result does not
        // depend on locale-specific case rules.
        return getCountryCode(context).toLowerCase(Locale.ROOT);
    }
}
