package com.caltanex.sixthmarketclient.util;

import static org.junit.Assert.*;
import org.junit.Test;

public class CardTypeTest {

    @Test
    public void brandComesFromTheFirstDigits() {
        assertEquals(CardType.VISA, CardType.Companion.fromCardNumber("4"));
        assertEquals(CardType.MASTERCARD, CardType.Companion.fromCardNumber("51"));
        assertEquals(CardType.MASTERCARD, CardType.Companion.fromCardNumber("2221"));
        assertEquals(CardType.AMEX, CardType.Companion.fromCardNumber("37"));
        assertEquals(CardType.DISCOVER, CardType.Companion.fromCardNumber("6011"));
        assertEquals(CardType.DISCOVER, CardType.Companion.fromCardNumber("644"));
        // Not (yet) a known brand: 56 is no Mastercard, 643 no Discover, "" nothing typed.
        assertEquals(CardType.EMPTY, CardType.Companion.fromCardNumber("56"));
        assertEquals(CardType.EMPTY, CardType.Companion.fromCardNumber("643"));
        assertEquals(CardType.EMPTY, CardType.Companion.fromCardNumber(""));
    }

    @Test
    public void numberPassesOnlyWithItsBrandLengthDigitsAndLuhnCheckDigit() {
        assertTrue(CardType.VISA.validate("4111111111111111"));
        assertTrue(CardType.MASTERCARD.validate("5555555555554444"));
        assertTrue(CardType.AMEX.validate("378282246310005"));
        // One digit changed breaks the check digit.
        assertFalse(CardType.VISA.validate("4111111111111112"));
        // A doubled digit above 9 counts as the sum of its digits (9 doubled counts 9, not 18).
        assertTrue(CardType.VISA.validate("4000000000000093"));
        assertFalse(CardType.VISA.validate("4000000000000094"));
        // The length is the brand's: a valid 15-digit Amex number is not a 16-digit Visa one.
        assertFalse(CardType.VISA.validate("378282246310005"));
        assertFalse(CardType.AMEX.validate("4111111111111111"));
        // Digits only: spaces are drawn by the form, never typed into the number.
        assertFalse(CardType.AMEX.validate("3782 822463 1000"));
    }
}
