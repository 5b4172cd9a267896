/*
 * Builds a Regex for digits with a slash on each side, such as "/42/" in "items/42/overview".
 * UiHelper keeps it in a lazy field that is built on first use.
 */
package com.caltanex.sixthmarketclient.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

final class SlashDigitsRegexProvider extends Lambda<Regex> implements Function0<Regex> {

    public static final SlashDigitsRegexProvider INSTANCE = new SlashDigitsRegexProvider();

    SlashDigitsRegexProvider() {
        super(0);
    }

    @Override
    public Regex invoke() {
        return new Regex("/[0-9]+/");
    }
}
