/*
 * Shows an update dialog as soon as the activity is created. The message is formatted with the
 * version name passed in the intent, and the dialog's button opens the Play Store and dismisses
 * it. Each lifecycle override makes a static call before delegating to super.
 */
package com.caltanex.sixthmarketclient.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;

public class SplashscreenActivity extends MediaPickerActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    d.d.a.c.a.i(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splashscreen);

    // getStringExtra returns null when the extra is absent, and that null is passed to format
    // unchanged.
    final String versionName = getIntent().getStringExtra("android_version_name");
    final String updateAlertMessage =
        String.format(
            getString(R.string.alert_update_description), versionName);
    // The dialog's single button is the only action wired here; the activity stays on screen
    // behind it.
    DialogHelper.showSimpleDialog(
        this,
        updateAlertMessage,
        getString(R.string.label_update),
        R.drawable.ic_alert,
        this::onUpdateAccepted
    );
  }

  /**
   * Opens the Play Store before dismissing; the activity is not finished.
   */
  private void onUpdateAccepted(@NonNull final AlertDialog dialog) {
    AppUtils.openPlayStore(this);
    dialog.dismiss();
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
