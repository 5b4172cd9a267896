/*
 * Hosts the Orange cart flow. onCreate builds the shared OrangeCartViewModel through a factory
 * given both API singletons, the session profile and the cart id, then watches its error-message
 * LiveData. A non-null value is opened as a payment URL in EzPayActivity; null brings up a dialog
 * whose confirm button asks for a new verification token. An OK result from that payment screen
 * forwards its extras to RatingActivity and closes this activity. Each lifecycle override calls
 * into d.d.a.c.a before delegating to super.
 */
package com.caltanex.sixthmarketclient.orange;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.caltanex.apilibrary.OrangeApi;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.cart.EzPayActivity;
import com.caltanex.sixthmarketclient.cart.RatingActivity;
import com.caltanex.sixthmarketclient.cart.ui.CartViewModel;
import com.caltanex.sixthmarketclient.orange.viewmodel.OrangeCartViewModel;
import com.caltanex.sixthmarketclient.orange.viewmodel.OrangeViewModelFactory;

import app.dialog.DialogHelper;
import app.dialog.SessionManager;
import app.dialog.callback.ButtonCallback;

public class OrangeActivity extends MediaPickerActivity {

    private OrangeCartViewModel orangeViewModel;
    private CartViewModel cartViewModel;
    private CaltaNexApi orangeApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // lifecycle instrumentation hook
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orange);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        orangeApi = CaltaNexApi.getInstance();
        // This local has the same name as the CaltaNexApi field and hides it for the rest of
        // onCreate, so below, this.orangeApi is the CaltaNexApi and bare orangeApi is the
        // OrangeApi.
        OrangeApi orangeApi = OrangeApi.getInstance();
        UserProfile user = SessionManager.getProfile(this);
        String mCartId = SessionManager.getCartId(this);

        OrangeViewModelFactory factory = new OrangeViewModelFactory(this.getApplication(), this.orangeApi, orangeApi, user, mCartId);
        // Scoped to this activity, so the fragments that call
        // ViewModelProvider(requireActivity()).get(OrangeCartViewModel.class) receive this
        // factory-built instance.
        orangeViewModel = new ViewModelProvider(this, factory).get(OrangeCartViewModel.class);
        cartViewModel = new ViewModelProvider(this).get(CartViewModel.class);

        // Values are delivered only while the activity is at least started; every new value,
        // including null, goes to openPaymentUrl.
        orangeViewModel.getErrorMessage().observe(this, this::openPaymentUrl);
    }

    private void openPaymentUrl(String paymentUrl) {
        if(paymentUrl != null) {
            Intent intent = new Intent(this, EzPayActivity.class);
            intent.putExtra("URL", paymentUrl);
            // The request code must match the 2346 check in onActivityResult.
            startActivityForResult(intent, 2346);
        }
        else {
            DialogHelper.showTwoButtonDialog(OrangeActivity.this, String.format("%s\n\n%s", getString(R.string.label_registration_email_sent), getString(R.string.label_registration_must_validate)), getString(R.string.label_resend), getString(R.string.label_cancel), R.drawable.ic_alert, new ButtonCallback() {
                @Override
                public void onCancel(androidx.appcompat.app.AlertDialog dialog) {
                    dialog.cancel();
                }

                @Override
                public void onConfirm(androidx.appcompat.app.AlertDialog dialog) {
                    // Uses the CaltaNexApi field and the profile held by the view model; the
                    // response callback does nothing.
                    orangeApi.getAgainVerificationToken(OrangeActivity.this, orangeViewModel.profile.userId, jsonObject -> {
                    });
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and other request codes, leave the activity as it is.
        if(requestCode == 2346 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            Intent intent = new Intent(this, RatingActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // Finishing removes this screen, so going back from the rating screen does not return
            // to the cart.
            finish();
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

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like back; returning true reports the navigation as handled.
        onBackPressed();
        return true;
    }
}
