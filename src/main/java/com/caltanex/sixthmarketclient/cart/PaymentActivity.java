/*
 * Shows the outcome of a submitted payment. It starts in a pending or failed state taken from the
 * launching intent, then waits for a "result_payment" broadcast that either switches it to the
 * failed state or moves on to the rating screen. The `pending` flag drives the icon, title,
 * message and title colour through updateViews, so it must be set before that call. The receiver
 * is built once in onCreate but is registered only between onResume and onPause, and `foreground`
 * tracks the same window.
 */
package com.caltanex.sixthmarketclient.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.PaymentBinding2;
import com.caltanex.sixthmarketclient.util.NotificationHelper;
import com.caltanex.sixthmarketclient.util.UiHelper;

public final class PaymentActivity extends MediaPickerActivity {

    public static final Companion Companion = new Companion();

    private PaymentBinding2 mBinding;
    /**
     * True while the result is awaited, false once the payment is known to have failed; only
     * onCreate and a non-success broadcast assign it.
     */
    private boolean pending = true;
    /**
     * Checked inside the delayed handler, because that handler runs a second after receipt and
     * onPause may have fired in between.
     */
    private boolean foreground = true;
    private BroadcastReceiver resultReceiver;

    /**
     * Looks the text up by string resource name, picking the pending or failure key from the
     * current flag.
     */
    private String getMessage() {
        return UiHelper.Companion.getStringOrNull(this, pending
                ? "pending_payhub" : "fail_payhub");
    }

    private String getStatusTitle() {
        return UiHelper.Companion.getStringOrNull(this, pending
                ? "title_pending_payhub" : "title_fail_payhub");
    }

    /**
     * Touches views, so it runs only on the main thread: from onCreate and from the handler posted
     * to the main looper. Example: with pending false it shows the close-circle icon, the failure
     * title and message, and a black title.
     */
    private void updateViews() {
        mBinding.iconView.setImageResource(pending
                ? R.drawable.ic_error_outline : R.drawable.ic_close_circle);
        mBinding.titleView.setText(getStatusTitle());
        mBinding.labelView.setText(getMessage());
        mBinding.titleView.setTextColor(ContextCompat.getColor(this,
                pending ? R.color.colorAccent : R.color.black));
    }

    /**
     * CLEAR_TOP drops every activity above an existing MainActivity instance, and finish() closes
     * this screen too, so the user cannot go back into checkout.
     */
    private void goToMain(View v) {
        d.d.a.c.a.g(v);
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } finally {
            d.d.a.c.a.h();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        mBinding = PaymentBinding2.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        Intent intent = getIntent();
        // A missing intent or a missing extra both count as pending; only an explicit false extra
        // opens directly in the failed state.
        pending = intent == null
                || intent.getBooleanExtra("PaymentActivity.INFO_KEY", true);
        updateViews();
        mBinding.btnWallet.setOnClickListener(this::goToMain);

        resultReceiver = new BroadcastReceiver() {
            private void handleResult(PaymentActivity activity, Intent intent) {
                new NotificationHelper(activity).cancelAll2();
                // Notifications are cancelled for every broadcast that reaches this method, before
                // the action and foreground checks, so an ignored result still clears them.
                if (!"result_payment".equals(intent.getAction())
                        || !activity.foreground) {
                    return;
                }
                // When extras exist, getInt yields 0 for a missing key, so code and txnId are null
                // only when the intent carries no extras.
                Integer code = intent.getExtras() != null
                        ? intent.getExtras().getInt("code") : null;
                String status = intent.getExtras() != null
                        ? intent.getExtras().getString("status") : null;
                Integer txnId = intent.getExtras() != null
                        ? intent.getExtras().getInt("transactionId") : null;
                // Success needs code 101 and a status of "ok" in any case. Example: 101 with "OK"
                // opens the rating screen, while 101 with "failed" or 200 with "ok" switches to
                // the failed state.
                if (code == null || code != 101
                        || !kotlin.text.StringsKt.equals(status, "ok", true)) {
                    pending = false;
                    activity.updateViews();
                } else {
                    Intent replyIntent = new Intent(activity,
                            RatingActivity.class);
                    // RatingActivity reads this extra with getStringExtra, so the id must be sent
                    // as a String.
                    replyIntent.putExtra("txn_id", String.valueOf(txnId));
                    startActivity(replyIntent);
                    finish();
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // The result is handled one second later on the main looper rather than inside
                // onReceive, so views are updated on the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> handleResult(PaymentActivity.this, intent), 1000);
            }
        };
    }

    @Override
    protected void onDestroy() {
        d.d.a.c.a.k(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        d.d.a.c.a.C(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        d.d.a.c.a.B(this);
        super.onResume();
        foreground = true;
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // deliver this action to it.
        IntentFilter resultFilter = new IntentFilter("result_payment");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, resultFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, resultFilter);
        }
    }

    @Override
    protected void onPause() {
        d.d.a.c.a.v(this);
        super.onPause();
        foreground = false;
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay matched.
        unregisterReceiver(resultReceiver);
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
    protected void onStop() {
        d.d.a.c.a.D(this);
        super.onStop();
    }

    /**
     * Has no members, and its private constructor leaves the static Companion field as the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
