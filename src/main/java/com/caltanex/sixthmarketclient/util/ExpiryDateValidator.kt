package com.caltanex.sixthmarketclient.util

import java.util.Calendar

/**
 * Checks a card's expiry month ("1".."12", as "01".."12") and four-digit year: a card is valid
 * through the last day of its expiry month.
 */
object ExpiryDateValidator {

    fun isValid(expiryMonth: String, expiryYear: String): Boolean {
        val month = expiryMonth.toIntOrNull() ?: return false
        val year = expiryYear.toIntOrNull() ?: return false
        if (month !in 1..12) return false
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        // Calendar months start at 0.
        val currentMonth = now.get(Calendar.MONTH) + 1
        return year > currentYear || (year == currentYear && month >= currentMonth)
    }
}
