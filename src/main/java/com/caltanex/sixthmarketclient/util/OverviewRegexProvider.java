/*
 * Builds a Regex for digits followed by "/overview" at the very end of the text, such as
 * "42/overview" in "items/42/overview". UiHelper holds it in a lazy field.
 */
package com.caltanex.sixthmarketclient.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

final class OverviewRegexProvider extends Lambda<Regex> implements Function0<Regex> {

    public static final OverviewRegexProvider INSTANCE = new OverviewRegexProvider();

    OverviewRegexProvider() {
        super(0);
    }

    @Override
    public Regex invoke() {
        return new Regex("[0-9]+/overview$");
    }
}
