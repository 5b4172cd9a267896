package app.repository

import app.api.ApiMarker
import app.network.ServiceFactory

class SmsRepository private constructor(
    private val localeIso: String,
    private val userId: String,
    private val accessToken: String
) {
    /**
     * Built at construction, so an instance never changes region.
     */
    private val service: ApiMarker = ServiceFactory.create(
        ApiMarker::class.java,
        getBaseUrl(localeIso)
    )

    // Both regions share the same host.
    private fun getBaseUrl(localeIso: String): String {
        return when (localeIso) {
            "us" -> "https://sms-messenger.example"
            else -> "https://sms-messenger.example"
        }
    }

    private data class RepositoryKey(
        val localeIso: String,
        val userId: String,
        val accessToken: String
    )

    companion object {
        /**
         * Keyed by all three values, so a new access token yields a separate instance; entries are
         * only added, never removed.
         */
        private val instances = mutableMapOf<RepositoryKey, SmsRepository>()

        fun getOrCreate(localeIso: String, userId: String, accessToken: String): SmsRepository {
            val key = RepositoryKey(localeIso, userId, accessToken)
            return instances.getOrPut(key) {
                SmsRepository(localeIso, userId, accessToken)
            }
        }
    }
}
