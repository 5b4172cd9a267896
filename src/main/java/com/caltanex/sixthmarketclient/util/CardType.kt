package com.caltanex.sixthmarketclient.util

import androidx.annotation.DrawableRes
import com.caltanex.sixthmarketclient.R

/**
 * The payment card brands the card form recognises from the first digits of the number, with
 * the number length, where the form shows spaces, and the brand's security code. EMPTY is a
 * number whose brand is not (yet) known.
 */
enum class CardType(
    private val prefix: Regex?,
    val maxCardLength: Int,
    /** A space is drawn before each of these positions of the digits. */
    val spaceIndices: List<Int>,
    val securityCodeLength: Int,
    val securityCodeName: String,
    @DrawableRes val logo: Int
) {
    VISA(Regex("^4\\d*"), 16, listOf(4, 8, 12), 3, "CVV", R.drawable.placeholder_card),
    MASTERCARD(Regex("^(5[1-5]|2[2-7])\\d*"), 16, listOf(4, 8, 12), 3, "CVC", R.drawable.placeholder_card),
    AMEX(Regex("^3[47]\\d*"), 15, listOf(4, 10), 4, "CID", R.drawable.placeholder_card),
    DISCOVER(Regex("^(6011|65|64[4-9])\\d*"), 16, listOf(4, 8, 12), 3, "CID", R.drawable.placeholder_card),
    EMPTY(null, 16, listOf(4, 8, 12), 3, "CVV", R.drawable.placeholder_card);

    /**
     * A number of this brand: the full length, digits only, and a correct Luhn check digit.
     */
    fun validate(cardNumber: String): Boolean {
        if (cardNumber.length != maxCardLength || !cardNumber.all { it in '0'..'9' }) return false
        var sum = 0
        // From the right, every second digit is doubled; a doubled digit above 9 counts as the
        // sum of its digits (d * 2 - 9).
        cardNumber.reversed().forEachIndexed { index, c ->
            val digit = c - '0'
            sum += if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
        }
        return sum % 10 == 0
    }

    companion object {
        fun fromCardNumber(cardNumber: String): CardType =
            values().firstOrNull { it.prefix?.matches(cardNumber) == true } ?: EMPTY
    }
}
