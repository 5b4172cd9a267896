/*
 * Builds a Regex that matches a slash followed by one or more digits. UiHelper keeps the shared
 * INSTANCE in a lazy field, so the Regex is compiled on first use.
 */
package com.caltanex.sixthmarketclient.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

final class DigitsRegexProvider extends Lambda<Regex> implements Function0<Regex> {

    public static final DigitsRegexProvider INSTANCE = new DigitsRegexProvider();

    DigitsRegexProvider() {
        super(0);
    }

    @Override
    public Regex invoke() {
        return new Regex("/[0-9]+");
    }
}
