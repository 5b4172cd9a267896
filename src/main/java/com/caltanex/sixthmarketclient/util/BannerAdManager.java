package com.caltanex.sixthmarketclient.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caltanex.sixthmarketclient.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the app's AdMob banners and keeps the banner views it loaded, so a screen can pause and
 * resume them with its own lifecycle and drop them when its list goes away.
 */
public final class BannerAdManager {
    private final List<BaseAdView> adViews = new ArrayList<>();

    /** The owner (a list) is shown again: the banners loaded so far run again. */
    public final void attach() {
        resumeAd();
    }

    /** The owner is gone: its banners are destroyed and forgotten. */
    public final void detach() {
        for (BaseAdView adView : adViews) {
            adView.destroy();
        }
        adViews.clear();
    }

    public final void pauseAd() {
        for (BaseAdView adView : adViews) {
            adView.pause();
        }
    }

    public final void resumeAd() {
        for (BaseAdView adView : adViews) {
            adView.resume();
        }
    }

    /**
     * Loads an ad into a banner of a layout, whose ad unit the layout sets. A null context (a
     * screen that is already gone) loads nothing. listener may be null.
     */
    public final void loadHomeBanner(Context context, AdView adView, AdListener listener) {
        if (context == null) {
            return;
        }
        load(adView, listener);
    }

    public final void loadHomeBanner(Context context, AdView adView) {
        loadHomeBanner(context, adView, null);
    }

    /**
     * Puts a new banner of the standard size into container (replacing what it held) and loads an
     * ad into it.
     */
    public final void loadAd(Context context, ViewGroup container, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.admob_banner_social_1));
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (adViews.remove(child)) {
                ((BaseAdView) child).destroy();
            }
        }
        container.removeAllViews();
        container.addView(adView);
        load(adView, listener);
    }

    private void load(AdView adView, AdListener listener) {
        if (listener != null) {
            adView.setAdListener(listener);
        }
        if (!adViews.contains(adView)) {
            adViews.add(adView);
        }
        adView.loadAd(new AdRequest.Builder().build());
    }
}
