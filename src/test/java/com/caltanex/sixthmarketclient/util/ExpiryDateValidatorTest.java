package com.caltanex.sixthmarketclient.util;

import static org.junit.Assert.*;
import java.util.Calendar;
import org.junit.Test;

public class ExpiryDateValidatorTest {
    private static boolean valid(int month, int year) {
        return ExpiryDateValidator.INSTANCE.isValid(String.format("%02d", month), String.valueOf(year));
    }

    @Test
    public void cardIsValidThroughTheLastDayOfItsExpiryMonth() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;

        assertTrue(valid(month, year));
        assertTrue(valid(1, year + 1));
        // The month before this one, and any month of last year, is in the past.
        assertFalse(month == 1 ? valid(12, year - 1) : valid(month - 1, year));
        assertFalse(valid(12, year - 1));
        // A month outside 1..12 or a value that is no number is never valid.
        assertFalse(valid(13, year + 1));
        assertFalse(valid(0, year + 1));
        assertFalse(ExpiryDateValidator.INSTANCE.isValid("MM", String.valueOf(year + 1)));
        assertFalse(ExpiryDateValidator.INSTANCE.isValid("01", ""));
    }
}
