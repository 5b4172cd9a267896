/*
 * Holds a public id and an order id; @Keep stops code shrinkers from removing or renaming the
 * class.
 */
package com.caltanex.sixthmarketclient.models

import androidx.annotation.Keep

@Keep
data class RevolutInfo (var publicId: String, var orderId: String)
