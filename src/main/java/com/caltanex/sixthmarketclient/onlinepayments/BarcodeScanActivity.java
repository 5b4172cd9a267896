/*
 * Opens a full-screen ZXing camera scanner and returns the first decoded barcode to the caller as
 * the "EXTRA_BARCODE" string extra with RESULT_OK, then finishes. The camera runs only between
 * onResume and onPause.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import timber.log.Timber;

public class BarcodeScanActivity extends MediaPickerActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;


    @Override
    public void handleResult(Result rawResult) {

        String barcode = rawResult.getText();
        Timber.i(barcode);
        // The camera is stopped before the result is sent and the activity finishes.
        scannerView.stopCamera();

        Intent data = new Intent();
        data.putExtra("EXTRA_BARCODE", barcode);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan);
        // Programmatically initialize the scanner view
        scannerView = new ZXingScannerView(getApplicationContext());
        // The scanner view replaces the inflated layout as the whole content of the screen.
        setContentView(scannerView);
        scannerView.setResultHandler(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume before the camera starts.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }
}
