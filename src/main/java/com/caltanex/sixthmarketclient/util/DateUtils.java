package com.caltanex.sixthmarketclient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * The date patterns of the backend and of the screens, and the text of a duration. The backend
 * sends dates as "yyyy-MM-dd HH:mm:ss"; screens show "dd/MM/yyyy", or with the time
 * "dd/MM/yyyy - HH:mm".
 */
public final class DateUtils {
    public static final DateUtils INSTANCE = new DateUtils();
    /** The same instance, for callers that reach it as a companion. */
    public static final DateUtils Companion = INSTANCE;
    public static final SimpleDateFormatter formatter = new SimpleDateFormatter();
    public static final SimpleDateFormatter FORMATTER = formatter;

    private DateUtils() {
    }

    /**
     * A duration in milliseconds as minutes and seconds, for example 83000 gives "01:23".
     */
    public final String formatDuration(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Parses and formats with a pattern; every member is static, so it is used through the class
     * or through DateUtils.formatter alike.
     */
    public static class DateFormatter {
        private static final String INPUT_PATTERN = "yyyy-MM-dd HH:mm:ss";
        private static final String OUTPUT_PATTERN = "dd/MM/yyyy";
        private static final String LONG_PATTERN = "dd/MM/yyyy - HH:mm";

        /** The backend's pattern. */
        public static String getInputFormat() {
            return INPUT_PATTERN;
        }

        public static String getInputPattern() {
            return INPUT_PATTERN;
        }

        public static String getPattern() {
            return INPUT_PATTERN;
        }

        public static String getFormat() {
            return INPUT_PATTERN;
        }

        public static String parsingPattern() {
            return INPUT_PATTERN;
        }

        /** The date as screens show it. */
        public static String getOutputFormat() {
            return OUTPUT_PATTERN;
        }

        public static String getOutputPattern() {
            return OUTPUT_PATTERN;
        }

        public static String getShortPattern() {
            return OUTPUT_PATTERN;
        }

        public static String displayPattern() {
            return OUTPUT_PATTERN;
        }

        /** The date with its time. */
        public static String getLongPattern() {
            return LONG_PATTERN;
        }

        /**
         * null when text is null or does not follow pattern.
         */
        public static Date parse(String pattern, String text) {
            if (text == null) {
                return null;
            }
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException e) {
                Timber.e(e, "Error while parsing date:%s.", text);
                return null;
            }
        }

        /**
         * "" for a null date.
         */
        public static String format(String pattern, Date date) {
            if (date == null) {
                return "";
            }
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        }
    }

    public static final class SimpleDateFormatter extends DateFormatter {
    }
}
