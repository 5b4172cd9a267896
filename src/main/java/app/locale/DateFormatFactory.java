/*
 * Kotlin no-argument function object whose invoke builds a new SimpleDateFormat with a fixed
 * date-time pattern in the app locale; DateFormats hands its shared INSTANCE to a lazy holder.
 */
package app.locale;

import app.dialog.LocaleUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;

final class DateFormatFactory extends Lambda<SimpleDateFormat> implements Function0<SimpleDateFormat> {
    public static final DateFormatFactory INSTANCE = new DateFormatFactory();

    DateFormatFactory() {
        // Passes arity 0 to the Lambda base, matching Function0's no-argument invoke.
        super(0);
    }

    @Override
    public final SimpleDateFormat invoke() {
        // Builds a new formatter on each call, so the locale is read at the moment of the call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LocaleUtils.getAppLocale());
    }
}
