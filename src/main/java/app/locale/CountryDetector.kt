package app.locale

import android.content.Context
import android.telephony.TelephonyManager

/**
 * Detects the country ISO code from the SIM card, falling back to the network.
 */

object CountryDetector {
    @JvmStatic
    fun getCountryIso(context: Context): String? {
        return try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The SIM value is used only when it has exactly two characters; otherwise the network
            // value is returned, even if empty.
            if (telephonyManager.simCountryIso.length == 2) {
                return telephonyManager.simCountryIso
            }
            telephonyManager.networkCountryIso
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
