/*
 * Thin wrappers over SimpleDateFormat: formatting passes straight through, while parsing turns a
 * ParseException into a logged error and a null result.
 */
package app.locale;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
    public static final String formatDate(Date date, SimpleDateFormat dateFormat) {
        return dateFormat.format(date);
    }

    public static final Date parseDate(String s, SimpleDateFormat dateFormat) {
        try {
            // DateFormat.parse starts at the beginning of the string and does not require the
            // whole string to be consumed.
            return dateFormat.parse(s);
        } catch (ParseException e) {
            timber.log.Timber.e(e, "Error while parsing date:" + s + ".");
            // Callers get null for text that fails to parse, so they must check the result before
            // using it.
            return null;
        }
    }
}
