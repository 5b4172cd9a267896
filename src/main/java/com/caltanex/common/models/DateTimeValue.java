/*
 * Serializable Gson holder for a date string with the name of its timezone. parseDate reads the
 * text in that zone, returning null when the text does not parse. formatDate and getOffsetMillis
 * both build on parseDate, and getDate and format are aliases of those methods.
 */
package com.caltanex.common.models;

import android.annotation.SuppressLint;

import app.dialog.LocaleUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeValue implements Serializable {

    private static final long serialVersionUID = 1011828406224151382L;

    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("timezone")
    @Expose
    public String timezone;
    @SerializedName("timezone_type")
    @Expose
    public Integer timezoneType;

    public Date parseDate() {
        // The pattern has six fraction digits, but the input is cut to 23 characters, which is the
        // length of "yyyy-MM-dd HH:mm:ss.SSS". Only three fraction digits therefore reach the
        // parser, and they are read as milliseconds: ".123456" becomes 123 ms.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", LocaleUtils.getAppLocale());
        // Without a timezone, the formatter keeps the device's default zone.
        if (timezone != null) {
            fmt.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        Date dataObj = null;
        try {
            // Only ParseException is caught; a null date field throws NullPointerException here.
            dataObj = fmt.parse(date.length() > 23 ? date.substring(0, 23) : date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * The adapters' name for parseDate: the date, or null when the text does not parse.
     */
    public Date getDate() {
        return parseDate();
    }

    public long getOffsetMillis() {
        // Both calendars use the same zone, and localCal holds the current moment. The result is
        // therefore the parsed instant minus now, in milliseconds: positive for future times and
        // negative for past ones.
        Calendar localCal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        Calendar targetCal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        targetCal.setTime(parseDate());

        long offset = targetCal.getTimeInMillis() - localCal.getTimeInMillis();
        return offset;
    }

    public String formatDate(String fmt) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simple2 = new SimpleDateFormat(fmt, LocaleUtils.getAppLocale());
        if (timezone != null) {
            simple2.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        Date dd = parseDate();
        // Returns null when parsing fails, instead of formatting a placeholder date.
        return dd == null ? null : simple2.format(dd);
    }

    /**
     * The adapters' name for formatDate.
     */
    public String format(String fmt) {
        return formatDate(fmt);
    }
}
