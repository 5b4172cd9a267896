/*
 * Shows a welcome-offer screen whose card and badge images come from a remote-config JSON entry
 * chosen by the user's locale. Proceed opens MainActivity on the cart tab and passes the parsed
 * card along; skip opens MainActivity without extras. Either way this screen finishes, and Back is
 * ignored. Click handlers are wrapped so that d.d.a.c.a.g and h run around them, and each
 * lifecycle override passes the activity to a d.d.a.c.a method before calling super.
 */
package com.caltanex.sixthmarketclient.registration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.caltanex.common.models.promotion.OfferCardInfo;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.RemoteConfigRepository;

import com.google.android.gms.tasks.Task;
import app.dialog.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UseYourPointActivity extends MediaPickerActivity {

    private ImageView cardImgMaxView;
    private ImageView cardImgMinView;
    private ImageView badgeImgView;


    /**
     * Null until the remote-config JSON is parsed; if proceed is pressed before that, MainActivity
     * gets a null WELCOME_CARD extra.
     */
    private OfferCardInfo welcomeCard;

    // Runs the proceed click between the tracer's enter and exit callbacks.
    private static void onProceedClicked(UseYourPointActivity activity, View view) {
        d.d.a.c.a.g(view);
        // h runs on both the normal path and the throwing path, and the throwable is rethrown
        // unchanged.
        try {
            activity.onProceed(view);
            d.d.a.c.a.h();
        } catch (Throwable e) {
            d.d.a.c.a.h();
            throw e;
        }
    }

    // Runs the skip click between the tracer's enter and exit callbacks.
    private static void onSkipClicked(UseYourPointActivity activity, View view) {
        d.d.a.c.a.g(view);
        try {
            activity.onSkip(view);
            d.d.a.c.a.h();
        } catch (Throwable e) {
            d.d.a.c.a.h();
            throw e;
        }
    }

    /**
     * super is not called, so a system Back press does nothing; the annotation silences the lint
     * check that requires the super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Disable going back to the previous activity.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The d.d.a.c.a call comes before super here, the same order every lifecycle override
        // below uses.
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_your_point);

        final Button proceedButton = findViewById(R.id.proceed);
        final Button skipButton = findViewById(R.id.skip);
        proceedButton.setOnClickListener(view -> onProceedClicked(this, view));
        skipButton.setOnClickListener(view -> onSkipClicked(this, view));

        cardImgMaxView = findViewById(R.id.cardImgMax);
        cardImgMinView = findViewById(R.id.cardImgMin);
        badgeImgView = findViewById(R.id.badgeImg);

        final RemoteConfigRepository remoteConfig = new RemoteConfigRepository();
        // The same repository instance is handed to the callback, so the callback reads the config
        // that this fetch filled.
        remoteConfig.fetchConfig(task -> onWelcomeCardLoaded(remoteConfig, task));

    }

    /**
     * When the task check fails nothing happens, so welcomeCard stays null and the images stay
     * empty. Nothing happens either once proceed or skip has finished and destroyed this screen.
     */
    private void onWelcomeCardLoaded(@NonNull RemoteConfigRepository remoteConfig, @NonNull Task task) {
        if (task.isSuccessful() && !isDestroyed()) {
            // The entry must be a JSON object keyed by user locale, where each value is a JSON
            // string for one OfferCardInfo; an invalid entry or a missing locale key throws
            // JSONException, which is caught, leaving welcomeCard null and the images empty.
            final String json = remoteConfig.getConfig().getString("welcome_card");
            try {
                final JSONObject jObj = new JSONObject(json);
                welcomeCard = new Gson().fromJson(
                    jObj.getString(AppUtils.getUserLocale(this)), OfferCardInfo.class);

                Glide.with(this).load(welcomeCard.cardImgMax).into(cardImgMaxView);
                Glide.with(this).load(welcomeCard.cardImgMin).into(cardImgMinView);
                // Only the badge gets fitCenter; the two card images use Glide's defaults.
                Glide.with(this).load(welcomeCard.badgeImg).apply(
                    new RequestOptions().fitCenter()).into(badgeImgView);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }


    private void onProceed(View v) {
        openCartTab();
    }

    public void openCartTab() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("TAB", "TAB_CART");
        intent.putExtra("WELCOME_CARD", welcomeCard);
        // With these flags, an existing MainActivity in the task has the activities above it
        // cleared, and finish() then removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }



    private void onSkip(View v) {
        openHome();
    }

    public void openHome() {
        // Unlike openCartTab, this adds no TAB or WELCOME_CARD extras.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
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
}
