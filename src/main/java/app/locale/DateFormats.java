/*
 * Companion helpers that share one lazily built SimpleDateFormat and wrap DateUtils with null
 * checks. A null Date or String yields null and never reaches the formatter. The shared formatter
 * comes from DateFormatFactory the first time getDateFormat is called.
 */
package app.locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormats {
    public static final Companion Companion = new Companion();
    // created on first use, without synchronization
    private static final Lazy<SimpleDateFormat> dateFormatHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, DateFormatFactory.INSTANCE);

    public static final class Companion {
        private Companion() {}

        public final String format(SimpleDateFormat dateFormatter, Date date) {
            // Returns null for a null date; otherwise the given formatter, which need not be the
            // shared one, renders the text.
            return date == null ? null : DateUtils.formatDate(date, dateFormatter);
        }

        public final SimpleDateFormat getDateFormat() {
            // After the first call, every call returns the same instance, and its locale is the
            // one that was in effect at that first access.
            return dateFormatHolder.getValue();
        }

        public final Date parse(SimpleDateFormat dateFormatter, String s) {
            // Returns null for null input, and also for unparseable text, because
            // DateUtils.parseDate logs the ParseException and returns null.
            return s == null ? null : DateUtils.parseDate(s, dateFormatter);
        }
    }
}
