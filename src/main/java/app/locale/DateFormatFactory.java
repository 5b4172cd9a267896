package app.locale;

import app.LocaleUtils;

import h.e0.c.a;
import h.e0.d.m_2;

import java.text.SimpleDateFormat;

final class DateFormatFactory extends m_2<SimpleDateFormat> implements a<SimpleDateFormat> {
    public static final DateFormatFactory INSTANCE = new DateFormatFactory();

    DateFormatFactory() {
        super(0);
    }

    @Override
    public final SimpleDateFormat invoke() {
        // Each call builds a new formatter for 24-hour timestamps with seconds, in the app locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LocaleUtils.getAppLocale());
    }
}
