/*
 * Holds one bank's details: identity fields fixed at construction, plus mutable error, IBAN, name,
 * input and PSU requirement fields that can change later.
 */
package com.caltanex.apilibrary

import androidx.annotation.Keep

@Keep
data class BankInfo(
    val media: List<Media> = listOf(),
    val fullname: Any? = null,
    val name: String? = null,
    val id: String? = null,
    val countryDisplayName: String? = null,
    var error: String? = null,
    var iban: String? = null,
    var userName: String? = null,
    var surName: String? = null,
    var inputValue: String? = null,
    var isPsuIdRequired: Boolean = false,
    var isPsuCorporateRequired: Boolean = false,
    var isPsuIpAddressRequired: Boolean = false
) {
    /**
     * Media entries carry an optional source and type.
     */
    @Keep
    data class Media(
        val source: String? = null,
        val type: String? = null
    )
}
