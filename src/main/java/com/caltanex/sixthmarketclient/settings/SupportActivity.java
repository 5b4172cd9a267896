/*
 * Shows a support screen whose startSupport handler opens the Zendesk help center with its contact
 * button visible. The user profile is read from preferences in onCreate. It later supplies the
 * name and email of the anonymous identity and the tags attached to new requests, so startSupport
 * depends on onCreate having run.
 */
package com.caltanex.sixthmarketclient.settings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

import app.dialog.PreferencesStore;

import zendesk.commonui.UiConfig;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestActivity;

public class SupportActivity extends MediaPickerActivity {
    private UserProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() is used without a null check and relies on the toolbar installed
        // just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        profile = PreferencesStore.getProfile(SupportActivity.this);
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
        onBackPressed();
        return true;
    }

    public void startSupport(View view) {
        UiConfig uiConfig = RequestActivity.builder()
                .withTags("android", "mobile", profile.isOrangePremium() ? "orange_premium" : "")
                .config();

        Identity identity = new AnonymousIdentity.Builder()
                .withNameIdentifier(String.format("%s %s", profile.firstname, profile.lastname))
                .withEmailIdentifier(profile.email)
                .build();
        // The identity is set on the shared Zendesk instance before the screen opens, so requests
        // started from it carry this user's name and email.
        Zendesk.INSTANCE.setIdentity(identity);

        // The request configuration built above is passed along, so a request started from the
        // contact button uses those tags.
        HelpCenterActivity.builder()
                .withContactUsButtonVisible(true)
                .show(this, uiConfig);
    }
}
