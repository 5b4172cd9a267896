// Stand-in for the Lokalise SDK's com.lokalise.sdk.LokaliseResources: looks a string up by name in the
// packaged string resources; null when there is none.
package com.lokalise.sdk;

import android.content.Context;

public final class LokaliseResources {
    private final Context context;

    public LokaliseResources(Context context) {
        this.context = context;
    }

    public String getString(String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
