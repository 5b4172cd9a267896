// Stand-in for AdMob's com.google.android.gms.ads.AdRequest.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /**
     * Has no setters, unlike the SDK builder's keywords and extras.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
