/*
 * Gathers UI helpers: string lookup from Android resources or Lokalise, screen launches, alert and
 * loading dialogs, keyboard hiding, custom tabs, file picking, and pulling numbers out of paths.
 * The static methods on UiHelper forward to the single Companion instance, which holds the logic.
 * Shared state lives in static fields. These are lazily built regexes, the Lokalise resources and
 * a number formatter, each created on first getValue and then cached, plus a weak activity
 * reference. The loading-widget methods post their work to the UI thread themselves, so they can
 * be called from any thread.
 */
package com.caltanex.sixthmarketclient.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import androidx.browser.customtabs.CustomTabsIntent;

import androidx.fragment.app.FragmentActivity;

import com.lokalise.sdk.LokaliseResources;
import com.caltanex.sixthmarketclient.ImageViewActivity;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.login.LoginActivity;
import com.caltanex.sixthmarketclient.login.LoginChooserActivity;
import com.caltanex.sixthmarketclient.messages.StyledMessagesActivity;
import com.caltanex.sixthmarketclient.widget.LoadingDialog;

import app.dialog.DialogHelper;

import d.h.a.c_2;
import d.h.a.d_2;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

@SuppressWarnings("unused")
public final class UiHelper {

    /**
     * This is the single Companion instance. The null marker selects the public constructor, which
     * only delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the first getValue of each of these fields must
     * not race across threads. After that the cached value is returned.
     */
    private static final Lazy<LokaliseResources> lokaliseResources = LazyKt.lazy(LazyThreadSafetyMode.NONE, LokaliseResourcesProvider.INSTANCE);
    private static final Lazy<Regex> slashDigitsRegex = LazyKt.lazy(LazyThreadSafetyMode.NONE, SlashDigitsRegexProvider.INSTANCE);
    private static final Lazy<Regex> overviewRegex = LazyKt.lazy(LazyThreadSafetyMode.NONE, OverviewRegexProvider.INSTANCE);
    /**
     * Read through getDigitsRegex, which extractNumbers uses.
     */
    private static final Lazy<Regex> digitsRegex = LazyKt.lazy(LazyThreadSafetyMode.NONE, DigitsRegexProvider.INSTANCE);
    /**
     * The activity a view model last reported as running its request; weak, so it does not keep a
     * finished activity alive.
     */
    private static WeakReference<? extends FragmentActivity> activityReference = new WeakReference<>(null);
    /**
     * The two-decimal formatter is shared once built. NumberFormat instances are not thread-safe,
     * so concurrent formatting through this one object needs care.
     */
    private static final Lazy<NumberFormat> numberFormat = LazyKt.lazy(LazyThreadSafetyMode.NONE, NumberFormatProvider.INSTANCE);

    /**
     * Each static method below forwards to the Companion method of the same name, so Java callers
     * can write UiHelper.x(...) without going through Companion.
     */
    public static final String getStringOrEmpty(Context context, String stringName) {
        return Companion.getStringOrEmpty(context, stringName);
    }

    public static final String getStringOrKey(Context context, String stringName) {
        return Companion.getStringOrKey(context, stringName);
    }

    public static final String getStringOrNull(Context context, String stringName) {
        return Companion.getStringOrNull(context, stringName);
    }

    public static final String resolveString(Context context, String stringName) {
        return Companion.resolveString(context, stringName);
    }

    public static final void openLoginChooser(Context context) {
        Companion.openLoginChooser(context);
    }

    public static final void openLogin(Context context) {
        Companion.openLogin(context);
    }

    public static final void hideKeyboard(View view, Context context) {
        Companion.hideKeyboard(view, context);
    }

    public static final void openChromeTab(Context context, String url) {
        Companion.openChromeTab(context, url);
    }

    public static final List<String> extractNumbers(String string) {
        return Companion.extractNumbers(string);
    }

    /**
     * The three showErrorDialog overloads fill the missing message id or dismiss callback with
     * null. Companion then falls back to R.string.error_general and runs no callback.
     */
    public static final void showErrorDialog(Context context) {
        Companion.showErrorDialog(context, null, null);
    }

    public static final void showErrorDialog(Context context, Integer messageResId) {
        Companion.showErrorDialog(context, messageResId, null);
    }

    public static final void showErrorDialog(Context context, Function0<Unit> onDismiss) {
        Companion.showErrorDialog(context, null, onDismiss);
    }

    public static final TextWatcher createTextWatcher(Function1<? super String, Unit> listener) {
        return Companion.createTextWatcher(listener);
    }

    public static final void openImageViewer(Context context, String url) {
        Companion.openImageViewer(context, url);
    }

    public static final void pickFile(FragmentActivity activity, Uri contentUri, Function1<? super File, Unit> listener) {
        Companion.pickFile(activity, contentUri, listener);
    }

    public static final void showFragmentWidget(WeakReference<FragmentActivity> weakActivity) {
        Companion.showFragmentWidget(weakActivity);
    }

    public static final void dismissFragmentWidget(WeakReference<FragmentActivity> weakActivity) {
        Companion.dismissFragmentWidget(weakActivity);
    }

    public static final void openChannel(Context context, String channelUrl) {
        Companion.openChannel(context, channelUrl);
    }

    @SuppressWarnings("unused")
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored. UiHelper passes null to build its single instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first call creates the Lokalise resources from the application context.
         */
        private final LokaliseResources getLokaliseResources() {
            return UiHelper.lokaliseResources.getValue();
        }

        private final Regex getDigitsRegex() {
            return UiHelper.digitsRegex.getValue();
        }

        /**
         * Returns a new adapter on each call. Attached to a text field, it delivers the full text
         * after every edit, not just the changed part.
         */
        public final TextWatcher createTextWatcher(Function1<? super String, Unit> listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            return new TextWatcherAdapter(listener);
        }

        /**
         * Looks the key up in the Lokalise resources. What comes back for an unknown key is
         * decided by LokaliseResources.
         */
        public final String getLokaliseString(String stringName) {
            Intrinsics.checkNotNullParameter(stringName, "stringName");
            return getLokaliseResources().getString(stringName);
        }

        /**
         * Falls back to "" when the lookup gives null, for example with a MediaPickerActivity
         * context whose package has no string with that name.
         */
        public final String getStringOrEmpty(Context context, String stringName) {
            Intrinsics.checkNotNullParameter(stringName, "stringName");
            String string = getStringOrNull(context, stringName);
            return string == null ? "" : string;
        }

        /**
         * Falls back to the key itself, so a missing "label_pay" shows as "label_pay" instead of a
         * blank.
         */
        public final String getStringOrKey(Context context, String stringName) {
            Intrinsics.checkNotNullParameter(stringName, "stringName");
            String string = getStringOrNull(context, stringName);
            return string == null ? stringName : string;
        }

        /**
         * The source depends on the context. A MediaPickerActivity reads the app's own string
         * resources by name. Any other context, including null, reads from Lokalise and ignores
         * the context entirely.
         */
        public final String getStringOrNull(Context context, String stringName) {
            Intrinsics.checkNotNullParameter(stringName, "stringName");
            String string;
            if (context instanceof MediaPickerActivity) {
                MediaPickerActivity activity = (MediaPickerActivity) context;
                // getIdentifier returns 0 when no string resource has that name, which is the only
                // case that leads to null here.
                int identifier = activity.getResources().getIdentifier(stringName, "string", activity.getPackageName());
                if (identifier != 0) {
                    string = activity.getString(identifier);
                } else {
                    // A missing name is logged and yields null, which getStringOrEmpty and
                    // getStringOrKey turn into "" or the key.
                    Timber.e("Warning! Missing string resource, consider to add to strings.xml file: \"" + stringName
                            + "\"");
                    string = null;
                }
            } else {
                string = getLokaliseString(stringName);
            }
            return string;
        }

        /**
         * Chooses the source the same way as getStringOrNull. A resource missing in a
         * MediaPickerActivity returns the key unchanged after logging, not null. The Lokalise
         * branch returns whatever Lokalise gives.
         */
        public final String resolveString(Context context, String stringName) {
            Intrinsics.checkNotNullParameter(stringName, "stringName");
            if (context instanceof MediaPickerActivity) {
                MediaPickerActivity activity = (MediaPickerActivity) context;
                int identifier = activity.getResources().getIdentifier(stringName, "string", activity.getPackageName());
                if (identifier != 0) {
                    stringName = activity.getString(identifier);
                } else {
                    Timber.e("Warning! Missing string resource, consider to add to strings.xml file: \"" + stringName
                            + "\"");
                }
            } else {
                stringName = getLokaliseString(stringName);
            }
            return stringName;
        }

        /**
         * CLEAR_TOP finishes any activities above an existing LoginChooserActivity in the task.
         * NEW_TASK lets a non-activity context, such as the application, start it.
         */
        public final void openLoginChooser(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, LoginChooserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Uses the same flags as openLoginChooser, aimed at LoginActivity.
         */
        public final void openLogin(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Uses the same flags as openLoginChooser, aimed at MainActivity.
         */
        public final void openMain(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Opens MainActivity as openMain does, without a signed-in account; MainActivity itself
         * sends a guest (no stored e-mail or user id) on to the login.
         */
        public final void openMainAsGuest(Context context) {
            openMain(context);
        }

        /**
         * view is the receiver ("<this>"). Its window token tells the input method which window's
         * keyboard to close. If the service is unavailable, nothing happens.
         */
        public final void hideKeyboard(View view, Context context) {
            Intrinsics.checkNotNullParameter(view, "<this>");
            Intrinsics.checkNotNullParameter(context, "context");
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        public final void dismissFragmentWidget(WeakReference<FragmentActivity> weakActivity) {
            Intrinsics.checkNotNullParameter(weakActivity, "weakActivity");
            // If the activity has already been collected, the dismiss is skipped silently.
            FragmentActivity activity = weakActivity.get();
            if (activity != null) {
                // The payment requests hide it from their network thread: the dialog is the main thread's.
                activity.runOnUiThread(() -> LoadingDialog.Companion.dismiss(activity));
            }
        }

        /**
         * Returns true only when the whole text matches Android's WEB_URL pattern, because
         * matches() anchors both ends. "see example.com now" gives false even though it contains a
         * URL.
         */
        public final boolean isValidUrl(String typedText) {
            Intrinsics.checkNotNullParameter(typedText, "typedText");
            Pattern webUrlPattern = Patterns.WEB_URL;
            return webUrlPattern.matcher(typedText).matches();
        }

        public final void openChromeTab(Context context, final String url) {
            Intrinsics.checkNotNullParameter(context, "context");
            Timber.d("Open ChromeTab with url: %s", url);
            // A null or empty url shows the general error dialog instead of launching. A non-empty
            // url is parsed as given.
            if (!TextUtils.isEmpty(url)) {
                // The toolbar hides on scroll and shows the page title. Custom animations are set
                // for entering and leaving the tab.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setUrlBarHidingEnabled(true)
                        .setShowTitle(true)
                        .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                        .setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right)
                        .build();
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } else {
                UiHelper.Companion.showErrorDialog(context, null, null);
            }
        }

        /**
         * Wraps the listener and activity in a PickitCallback, builds c_2 with it, and calls f
         * with the uri and the running SDK level. PickitCallback.c then either passes a readable
         * File to the listener or shows a toast.
         */
        public final void pickFile(FragmentActivity activity, Uri contentUri, Function1<? super File, Unit> listener) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(contentUri, "contentUri");
            Intrinsics.checkNotNullParameter(listener, "listener");
            d_2 callback = new PickitCallback(listener, activity);
            c_2 pickit = new c_2(activity, callback, activity);
            pickit.f(contentUri, Build.VERSION.SDK_INT);
        }

        public final void showErrorDialog(Context context, Integer messageResId, final Function0<Unit> onDismiss) {
            // A null context makes this a no-op.
            if (context != null) {
                // A null messageResId falls back to R.string.error_general. Otherwise the given id
                // must name a string resource, or getString throws.
                String message = context.getString(messageResId == null ? R.string.error_general : messageResId.intValue());
                Intrinsics.checkNotNullExpressionValue(message, "it.getString(messageResI…: R.string.error_general)");
                // The callback given to DialogHelper dismisses the dialog first, then runs
                // onDismiss if it is non-null.
                DialogHelper.showAlert(context, message, context.getString(R.string.label_ok), R.drawable.ic_alert, dialog -> UiHelper.Companion.dismissDialogAndInvoke(onDismiss, dialog));
            }
        }

        /**
         * Works like showErrorDialog but with ready-made text and no follow-up: the callback only
         * dismisses. A null context does nothing.
         */
        public final void showMessageDialog(Context context, String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            if (context != null) {
                DialogHelper.showAlert(context, message, context.getString(R.string.label_ok), R.drawable.ic_alert, dialog -> UiHelper.Companion.dismissDialog(dialog));
            }
        }

        public final void showFragmentWidget(WeakReference<FragmentActivity> weakActivity) {
            Intrinsics.checkNotNullParameter(weakActivity, "weakActivity");
            // Once the activity has been collected, no loading dialog is shown.
            FragmentActivity activity = weakActivity.get();
            if (activity != null) {
                // The payment requests show it from their network thread (doOnSubscribe before subscribeOn).
                activity.runOnUiThread(() -> {
                ExtensionsKt.hideKeyboard(activity);
                LoadingDialog.Companion.show(activity);
                });
            }
        }

        /**
         * Opens the chat screen of the channel with this url.
         */
        public final void openChannel(Context context, String channelUrl) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, StyledMessagesActivity.class);
            // The channel url, which may be null, goes in under "extra_channel_url". The receiving
            // screen must read that exact key.
            intent.putExtra("extra_channel_url", channelUrl);
            context.startActivity(intent);
        }

        /**
         * Overwrites the static activityReference for all callers, so the last call wins.
         */
        public final void setActivityReference(WeakReference<? extends FragmentActivity> weakActivity) {
            Intrinsics.checkNotNullParameter(weakActivity, "weakActivity");
            UiHelper.activityReference = weakActivity;
        }

        public final void openImageViewer(Context context, String url) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, ImageViewActivity.class);
            // The url, which may be null, is stored under "IMAGE_URL". The receiving screen must
            // use this exact key.
            intent.putExtra("IMAGE_URL", url);
            context.startActivity(intent);
        }

        private static final void dismissDialog(AlertDialog dialog) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            dialog.dismiss();
        }

        /**
         * Dismisses before running onDismiss, so the dialog is already gone when the callback
         * acts, for example when it navigates away.
         */
        private static final void dismissDialogAndInvoke(Function0<Unit> onDismiss, AlertDialog dialog) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            dialog.dismiss();
            if (onDismiss != null) {
                onDismiss.invoke();
            }
        }

        // Collects the digits of every "/<number>" match in the given text.
        public final List<String> extractNumbers(String string) {
            // A null string returns an empty, modifiable list, not null.
            List<String> list = new ArrayList<>();

            if (string != null) {
                // findAll from index 0 returns non-overlapping matches in order. So
                // "/orders/12/items/345" gives "12" and "345", and "/1/2" gives "1" and "2".
                Iterator<MatchResult> iterator = getDigitsRegex().findAll(string, 0).iterator();
                while (iterator.hasNext()) {
                    MatchResult match = iterator.next();
                    // Each match is a slash plus digits. Keeping only digit characters drops the
                    // slash, so "/345" becomes "345".
                    list.add(StringsKt.filterTo(match.getValue(), new StringBuilder(), it -> isDigit(it)).toString());
                }
            }

            return list;
        }

        /**
         * Character.isDigit also accepts non-ASCII digits. The regex only lets ASCII 0-9 through,
         * so only those reach this check.
         */
        private static final boolean isDigit(char it) {
            return Character.isDigit(it);
        }
    }

}
