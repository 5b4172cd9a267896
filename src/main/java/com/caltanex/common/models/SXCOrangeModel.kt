/*
 * Holds one offer choice for a seller and card, with optional price, month count, origin offer and
 * price, session, promo code and boolean flags.
 */
package com.caltanex.common.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Only seller_id, offer_id and card_id lack defaults and must be passed.
 */
@Keep
data class SXCOrangeModel(
    var seller_id: Int,
    var offer_id: Int,
    var card_id: String,
    var price: Double? = null,
    var mounth: Int? = null,
    var selected: Boolean = false,
    var from_offer_id: Int? = null,
    var from_price: Double? = null,
    var sessionId: String? = null,
    var promoCode: String? = null,
    var use_card: Boolean = false,
    var use_ticket: Boolean = false,
    var isSxcCardsBuyable: Boolean = false,
    var isSxcTicketsBuyable: Boolean = false,
    var isPromoCodeRequired:Boolean = false
) : Serializable
