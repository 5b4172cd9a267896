/*
 * Checks the shared DateUtils formatter and the duration text for voice messages. A backend
 * timestamp in year-month-day hour:minute:second form parses and prints back unchanged, and also
 * prints as day/month/year, with or without hour:minute. Missing or differently shaped input
 * yields null, and a null date prints as an empty string.
 */
package com.caltanex.sixthmarketclient.util;

import static org.junit.Assert.*;
import java.util.Date;
import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void backendDateParsesAndFormatsForTheScreens() {
        DateUtils.SimpleDateFormatter f = DateUtils.formatter;
        Date date = f.parse(f.getInputFormat(), "2024-03-05 14:07:09");
        assertEquals("2024-03-05 14:07:09", f.format(f.getInputPattern(), date));
        assertEquals("05/03/2024", f.format(f.getOutputFormat(), date));
        assertEquals("05/03/2024 - 14:07", f.format(f.getLongPattern(), date));

        // A missing or malformed date gives null, and a null date shows as "".
        assertNull(f.parse(f.getInputFormat(), null));
        assertNull(f.parse(f.getInputFormat(), "05/03/2024"));
        assertEquals("", f.format(f.getOutputFormat(), null));
    }

    @Test
    public void voiceMessageDurationShowsMinutesAndSeconds() {
        assertEquals("01:23", DateUtils.INSTANCE.formatDuration(83_000));
        // 999 ms is under a second and is cut, not rounded, so it shows 00:00.
        assertEquals("00:00", DateUtils.INSTANCE.formatDuration(999));
        // 3,661,000 ms is 61 minutes and 1 second; minutes keep counting past 59 and never roll
        // into hours.
        assertEquals("61:01", DateUtils.INSTANCE.formatDuration(3_661_000));
    }
}
