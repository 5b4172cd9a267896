/*
 * Returns a number formatter for the default locale with exactly two fraction digits. In an
 * English locale, 3 formats as "3.00" and 2.456 rounds to "2.46". UiHelper keeps it in a lazy
 * field.
 */
package com.caltanex.sixthmarketclient.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.text.NumberFormat;

final class NumberFormatProvider extends Lambda<NumberFormat> implements Function0<NumberFormat> {

    public static final NumberFormatProvider INSTANCE = new NumberFormatProvider();

    NumberFormatProvider() {
        super(0);
    }

    @Override
    public NumberFormat invoke() {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        return formatter;
    }
}
