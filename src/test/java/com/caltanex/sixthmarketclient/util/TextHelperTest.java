/*
 * Checks that containsUrl finds a web address inside other words, while UiHelper.isValidUrl
 * rejects the same sentence, and that plain text or an empty string contains no address.
 */
package com.caltanex.sixthmarketclient.util;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextHelperTest {

    @Test
    public void chatTextContainsAUrlAnywhereInIt() {
        TextHelper.Companion t = TextHelper.Companion;
        assertTrue(t.containsUrl("https://www.example.com/a?b=1"));
        // Unlike UiHelper.isValidUrl, words around the address do not matter.
        assertTrue(t.containsUrl("look at www.example.com tonight"));
        assertFalse(UiHelper.Companion.isValidUrl("look at www.example.com tonight"));
        assertFalse(t.containsUrl("see you tonight"));
        assertFalse(t.containsUrl(""));
    }
}
