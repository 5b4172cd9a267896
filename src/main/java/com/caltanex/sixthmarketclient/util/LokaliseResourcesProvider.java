/*
 * Creates LokaliseResources from the application context that SxcApplication exposes. UiHelper
 * wraps INSTANCE in a lazy field, so this runs on the first Lokalise string lookup, and the app
 * context must be ready by then.
 */
package com.caltanex.sixthmarketclient.util;

import com.lokalise.sdk.LokaliseResources;
import com.caltanex.sixthmarketclient.SxcApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LokaliseResourcesProvider extends Lambda<LokaliseResources> implements Function0<LokaliseResources> {

    public static final LokaliseResourcesProvider INSTANCE = new LokaliseResourcesProvider();

    LokaliseResourcesProvider() {
        super(0);
    }

    @Override
    public LokaliseResources invoke() {
        return new LokaliseResources(SxcApplication.Companion.getAppContext());
    }
}
