/*
 * Checks parseOrangeStatus on JSONObject answers. It is true only when data.is_orange is 1, given
 * as a string or a number. It is false when the flag is 0, when the flag is absent, when data is
 * null, or when there is no data key at all. is_orange_premium does not count.
 */
package com.caltanex.sixthmarketclient.util;

import static org.junit.Assert.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    private static Boolean orange(String json) throws Exception {
        return ResponseParser.Companion.parseOrangeStatus(new JSONObject(json));
    }

    @Test
    public void memberIsOrangeOnlyWhenDataSaysIsOrangeOne() throws Exception {
        assertEquals(Boolean.TRUE, orange("{\"data\":{\"is_orange\":\"1\"}}"));
        assertEquals(Boolean.TRUE, orange("{\"data\":{\"is_orange\":1}}"));
        assertEquals(Boolean.FALSE, orange("{\"data\":{\"is_orange\":\"0\",\"is_orange_premium\":\"1\"}}"));
        assertEquals(Boolean.FALSE, orange("{\"data\":{}}"));
        assertEquals(Boolean.FALSE, orange("{\"data\":null}"));
        assertEquals(Boolean.FALSE, orange("{\"message\":\"ERROR\"}"));
    }
}
