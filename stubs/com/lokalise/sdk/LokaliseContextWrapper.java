// Stand-in for the Lokalise SDK's com.lokalise.sdk.LokaliseContextWrapper: with no downloaded
// translations the context is returned as is.
package com.lokalise.sdk;

import android.content.Context;

public final class LokaliseContextWrapper {
    private LokaliseContextWrapper() {
    }

    public static Context wrap(Context base) {
        return base;
    }
}
