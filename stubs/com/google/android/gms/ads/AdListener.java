// Stand-in for AdMob's com.google.android.gms.ads.AdListener: told how an ad load ended.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** No ad was available (AdRequest.ERROR_CODE_NO_FILL = 3). */
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
