// Stand-in for play-services-base's GoogleApiAvailability: the Google Play services app is a part of
// the device; this phone reports it present and up to date.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public android.app.Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new android.app.AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode).create();
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return Tasks.forResult(null);
    }
}
