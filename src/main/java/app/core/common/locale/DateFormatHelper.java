package app.core.common.locale;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.locale.DateFormats;

/**
 * Dates of the backend ("yyyy-MM-dd HH:mm:ss" in the app locale): parsing and formatting
 * through DateFormats.
 */
public final class DateFormatHelper {
    public static final Formatter formatter = new Formatter();

    private DateFormatHelper() {
    }

    public static final class Formatter {
        private Formatter() {
        }

        public SimpleDateFormat getDateFormat() {
            return DateFormats.Companion.getDateFormat();
        }

        /**
         * A null or unparsable text gives null.
         */
        public Date parseDate(SimpleDateFormat dateFormat, String text) {
            return DateFormats.Companion.parse(dateFormat, text);
        }

        /**
         * A null date gives null.
         */
        public String formatDate(SimpleDateFormat dateFormat, Date date) {
            return DateFormats.Companion.format(dateFormat, date);
        }
    }
}
