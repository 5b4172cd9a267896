package com.caltanex.sixthmarketclient.onlinepayments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.zxing.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** M4 scan a barcode: the scanner's result goes back as EXTRA_BARCODE; Up leaves without one. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    @Test
    public void aScannedCodeIsHandedBack() {
        Object[][] scans = {{"8001234567890", BarcodeFormat.EAN_13}, {"896000111222333444", BarcodeFormat.CODE_128}};
        for (Object[] scan : scans) {
            BarcodeScanActivity scanner = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
            // The camera hands the decoder's result to the view's handler, as ZXingScannerView does.
            scanner.handleResult(new Result((String) scan[0], null, null, (BarcodeFormat) scan[1]));
            assertTrue(scanner.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
            assertEquals(scan[0], shadowOf(scanner).getResultIntent().getStringExtra("EXTRA_BARCODE"));
        }
        BarcodeScanActivity scanner = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        scanner.onSupportNavigateUp();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }
}
