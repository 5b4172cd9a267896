// Stand-in for the Lokalise SDK's com.lokalise.sdk.Lokalise: no translations are downloaded; the
// packaged strings stay in use. init keeps the project settings, setLocale keeps the locale.
package com.lokalise.sdk;

import android.content.Context;

public final class Lokalise {
    private static Context appContext;
    private static String projectApiKey;
    private static String projectId;
    private static String locale;

    private Lokalise() {
    }

    public static void init(Context context, String apiKey, String id) {
        appContext = context.getApplicationContext();
        projectApiKey = apiKey;
        projectId = id;
    }

    /** Nothing newer than the packaged strings is available. */
    public static void updateTranslations() {
    }

    public static void setLocale(String languageIso) {
        locale = languageIso;
    }
}
