/*
 * Lets the user rate each voucher of a completed transaction and posts every rating as a share.
 * onCreate reads the session profile and the "store_id" and "txn_id" extras, builds the list in
 * setupViews and then fetches review data, so the adapter exists before loadRatings can deliver
 * cards to it. The adapter calls back through ShareRatingFunction into shareRating, which posts
 * the rating and, when the response is accepted, has the adapter refresh that card. Back, up and
 * the finish button all go to the main screen.
 */
package com.caltanex.sixthmarketclient.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.SessionManager;

import com.google.gson.Gson;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.payloads.PostShareRequest;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.promotion.VoucherInfo;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.util.Dialogs;

import org.json.JSONException;
import org.json.JSONObject;

public final class RatingActivity extends MediaPickerActivity {
    /**
     * Taken from the "txn_id" extra; sent as both the transaction id and the invoice id of every
     * share, and null when the extra is absent.
     */
    private String txnId;
    /**
     * Optional; when null or empty, each card's own storeId is used.
     */
    private String storeId;
    private UserProfile user;
    private CardReviewAdapter ratingAdapter;

    /**
     * Static bridge that lets ShareRatingFunction reach the private shareRating.
     */
    public static void invokeShareRating(RatingActivity activity, float rating,
            VoucherInfo cardRating, String txtReview) {
        activity.shareRating(rating, cardRating, txtReview);
    }

    /**
     * The response's "data" field is read as a string holding a JSON voucher array, which Gson
     * decodes and hands to the adapter.
     */
    private void loadRatings() {
        CaltaNexApi.getInstance().getDataForReview(this,
                getUserProfile().userId, txnId,
                (JSONObject response) -> {
            try {
                VoucherInfo[] cards = new Gson().fromJson(
                        response.getString("data"), VoucherInfo[].class);
                ratingAdapter.setCards(cards);
            } catch (JSONException e) {
                // A missing "data" key is rethrown unchecked, so it escapes the callback rather
                // than being handled here.
                throw sneakyThrow(e);
            }
        });
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The adapter gets a function object rather than the activity, and each rating it reports
        // is routed to shareRating.
        ratingAdapter = new CardReviewAdapter(new ShareRatingFunction(this));
        RecyclerView ratingList = findViewById(ViewIds.ratingList);
        ratingList.setAdapter(ratingAdapter);

        final RatingActivity activity = this;
        Button btnFinish = findViewById(ViewIds.btnFinish);
        btnFinish.setOnClickListener(v -> {
            d.d.a.c.a.g(v);
            try {
                activity.goToMain();
            } finally {
                d.d.a.c.a.h();
            }
        });
    }

    /**
     * Builds one share per rated card. Example: rating 3.5 rounds to 4 and 2.4 to 2; with no
     * store_id extra, the card's storeId is sent.
     */
    private void shareRating(float rating, VoucherInfo cardRating,
            String txtReview) {
        PostShareRequest share = new PostShareRequest();
        share.shareType = "txn";
        share.linkType = 0;
        share.postType = "1";
        share.storeId = TextUtils.isEmpty(storeId)
                ? cardRating.storeId : storeId;
        share.transactionId = txnId;
        share.voucherId = cardRating.voucherId;
        share.userId = getUserProfile().userId;
        share.customerVoting = kotlin.math.MathKt.roundToInt(rating);
        share.invoiceId = txnId;
        share.postDesc = txtReview;
        final RatingActivity activity = this;
        CaltaNexApi.getInstance().storePosts(this, getUserProfile().userId,
                share, object -> {
            // Outcomes: message not "ERROR" with code "101" marks the card; code "78" marks it and
            // also posts a transaction comment; message "ERROR" whose data contains "500" marks
            // it. Every other case, including a null response, shows the general error dialog.
            try {
                if (object != null) {
                    boolean error = "ERROR".equals(
                            object.getString("message"));
                    if (!error) {
                        String code = object.getString("code");
                        if ("101".equals(code)) {
                            activity.ratingAdapter.refreshCard(
                                    cardRating, true);
                            return;
                        }
                        if ("78".equals(code)) {
                            activity.ratingAdapter.refreshCard(
                                    cardRating, true);
                            // Sends the same vote, voucher, store and transaction as the share,
                            // and its response is discarded.
                            CaltaNexApi.getInstance()
                                    .addTransactionComments(activity,
                                            activity.getUserProfile().userId,
                                            share.transactionId,
                                            share.customerVoting,
                                            share.voucherId,
                                            share.storeId, obj -> {});
                            return;
                        }
                    } else {
                        String data = object.getString("data");
                        if (kotlin.text.StringsKt.contains(data, "500", false)) {
                            activity.ratingAdapter.refreshCard(
                                    cardRating, true);
                            return;
                        }
                    }
                }
                // Reached only by the paths above that did not return.
                Dialogs.showGeneralError(activity, AppCompatDialog::dismiss);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        });
    }

    // Not getUser(): Context has its own getUser() returning a UserHandle
    public UserProfile getUserProfile() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    /**
     * PaymentActivity finishes itself when it opens this screen, so back leads to the main screen
     * rather than to an earlier checkout step.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        // The profile must be set before setupViews and loadRatings, because loadRatings reads its
        // userId.
        UserProfile user = SessionManager.getProfile(this);
        setUser(user);
        Intent intent = getIntent();
        // Without an intent both fields stay null, and shareRating then uses each card's store.
        if (intent != null) {
            storeId = intent.getStringExtra("store_id");
            txnId = intent.getStringExtra("txn_id");
        }
        setupViews();
        loadRatings();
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
     * The toolbar's up arrow follows the same route as back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Rethrows a checked exception from a callback that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception object is thrown unchanged and
        // no RuntimeException is ever returned.
        throw (T) thrown;
    }
}
