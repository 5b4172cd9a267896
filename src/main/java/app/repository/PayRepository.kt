package app.repository

import app.api.PaymentApi
import app.network.ServiceFactory
import app.payment.monei.CardData
import app.payment.monei.MoneiCreateResponse
import app.payment.monei.ReqObj
import app.payment.monei.ReqObj.UserAccount
import app.payment.monei.ReqWrapper
import app.refund.model.AcceptRefundResponse
import app.refund.model.RefundableTransactionResponse
import com.caltanex.apilibrary.BankInfo
import io.reactivex.Single
import retrofit2.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class PayRepository private constructor(
    private val localeIso: String,
    private val userId: String,
    private val accessToken: String
) {
    /**
     * Built at construction from localeIso, so an instance never changes region.
     */
    private val service: PaymentApi = ServiceFactory.create(
        PaymentApi::class.java,
        getBaseUrl(localeIso)
    )

    private fun getBaseUrl(localeIso: String): String {
        // The match is case-sensitive: only exactly "us" selects the first host; "US" or any other
        // value gets the second.
        return when (localeIso) {
            "us" -> "https://pay-us.example/api/"
            else -> "https://pay-central.example/api/"
        }
    }

    /**
     * Converts a JSON string to a RequestBody with "application/json" MediaType.
     *
     * @param json The JSON string to be converted.
     * @return A RequestBody containing the provided JSON data.
     */
    private fun toJsonBody(json: String): RequestBody {
        return json.toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    /**
     * Calls the network API to fetch the public IP address from ipify.
     *
     * @return An Observable emitting the response from the network API.
     */
    fun fetchPublicIp(): Single<Response<okhttp3.ResponseBody>> {
        return this.service.fetchUrl("https://api.ipify.org")
    }

    /**
     * Requests a MONEI payment for the given device ID.
     *
     * @param deviceId The device ID, sent as the payment hash.
     * @return An Observable emitting a MoneiCreateResponse from the network API.
     */
    fun requestMoneiPayment(deviceId: String): Single<MoneiCreateResponse> {
        // The gateway requests share this ReqObj shape; only the gateway string differs, and the
        // bank payment adds account fields.
        val reqWrapper = ReqWrapper().apply {
            reqObj = ReqObj(
                "monei", "android", deviceId, "cart", true, null, null, null, null
            )
        }
        // token and userId are the values this instance was cached under.
        return service.createMoneiPayment(
            accessToken,
            userId,
            reqWrapper
        )
    }

    /**
     * Requests a stripe payment for the given device ID.
     *
     * @param deviceId The device ID, sent as the payment hash.
     * @return An Observable emitting a ResponseBody from the network API.
     */
    fun requestStripePayment(deviceId: String): Single<Response<ResponseBody>> {
        val reqWrapper = ReqWrapper().apply {
            reqObj = ReqObj(
                "stripe", "android", deviceId, "cart", true, null, null, null, null
            )
        }
        return service.createStripePayment(
            accessToken,
            userId,
            reqWrapper
        )
    }

    /**
     * Requests a card payment for the given device ID.
     *
     * @param deviceId The device ID, sent as the payment hash.
     * @param cardData Card data for the payment.
     * @return An Observable emitting a ResponseBody from the network API.
     */
    fun submitCardPayment(deviceId: String, cardData: CardData): Single<Response<ResponseBody>> {
        // Built by hand with the same {"reqObj": {...}} nesting and base fields as the
        // wrapper-based calls, plus a nested creditCardData object holding the card fields.
        val reqObj = JSONObject().apply {
            put("gateway", "connexpay")
            put("deviceType", "android")
            put("hash", deviceId)
            put("purchaseType", "cart")
            put("creditCardData", JSONObject().apply {
                put("cardHolderName", cardData.cardHolderName)
                put("cardNumber", cardData.cardNumber)
                put("expirationDate", cardData.expirationDate)
                put("cvv2", cardData.cvv2)
            })
        }
        val payload = JSONObject().apply {
            put("reqObj", reqObj)
        }
        // Sent as a raw JSON body, unlike the other payments, which pass the wrapper object.
        val jsonBody = toJsonBody(payload.toString())
        return service.createConnexpayPayment(
            accessToken,
            userId,
            jsonBody
        )
    }

    /**
     * Requests a payhub payment for the given device ID.
     *
     * @param deviceId The device ID, sent as the payment hash.
     * @return An Observable emitting a ResponseBody from the network API.
     */
    fun requestPayhubPayment(deviceId: String): Single<Response<ResponseBody>> {
        val reqWrapper = ReqWrapper().apply {
            reqObj = ReqObj(
                "payhub", "android", deviceId, "cart", true, null, null, null, null
            )
        }
        return service.createPayhubPayment(
            accessToken,
            userId,
            reqWrapper
        )
    }

    /**
     * Requests a yapily payment for the given device ID and bank.
     *
     * @param deviceId The device ID, sent as the payment hash.
     * @return An Observable emitting a ResponseBody from the network API.
     */
    fun requestYapilyPayment(
        deviceId: String,
        countryIso: String?,
        bank: BankInfo
    ): Single<Response<ResponseBody>> {
        val reqWrapper = ReqWrapper().apply {
            reqObj = ReqObj(
                "yapily", "android", deviceId, "cart", true, null, null, null, null
            ).apply {
                setIban(bank.iban)
                setInstitutionId(bank.id)
                // Lowercased here; a null countryIso stays null.
                setCountry(countryIso?.lowercase())
                setUserAccount(UserAccount(
                    bank.userName, bank.surName, null, null, null
                ).apply {
                    // Only the first true flag is honoured, in this order: PSU ID, corporate ID,
                    // IP address. If none is set, inputValue is not assigned to any field.
                    when {
                        bank.isPsuIdRequired -> setPsuId(bank.inputValue)
                        bank.isPsuCorporateRequired -> setPsuCorporateId(bank.inputValue)
                        bank.isPsuIpAddressRequired -> setPsuIpAddress(bank.inputValue)
                    }
                })
            }
        }
        return service.createYapilyPayment(
            accessToken,
            userId,
            reqWrapper
        )
    }

    /**
     * Retrieves the institutions available for a given country.
     *
     * @param country The country for which to retrieve the institutions.
     * @return An Observable emitting a ResponseBody from the network API.
     */
    fun fetchInstitutions(country: String): Single<Response<ResponseBody>> {
        // Lowercased as for the payment country, so "ES" and "es" are sent identically.
        val countryName = country.lowercase()
        return service.getYapilyInstitutions(
            countryName,
            accessToken,
            userId
        )
    }

    /**
     * Rejects the refund for a given transaction ID.
     *
     * @param txnId The transaction ID.
     * @return An Observable emitting an AcceptRefundResponse from the network request.
     */
    fun fetchTransaction(txnId: Int): Single<AcceptRefundResponse> {
        return service.rejectRefund(
            txnId,
            accessToken,
            userId
        )
    }

    /**
     * Requests a refund for a given transaction ID and refund option.
     *
     * @param id The ID of the transaction to be refunded.
     * @param refundOption The refund option to be chosen by the user.
     * @return An Observable emitting the response from the network API.
     */
    fun requestRefund(
        id: Int,
        refundOption: String
    ): Single<AcceptRefundResponse> {
        // refundOption is passed through unchecked as the type value.
        return service.acceptRefund(
            id,
            refundOption,
            accessToken,
            userId
        )
    }

    /**
     * Retrieves the refundable transactions.
     *
     * @return An Observable emitting the response from the network API.
     */
    fun fetchAccountState(): Single<RefundableTransactionResponse> {
        return service.getRefundableTransactions(
            accessToken,
            userId
        )
    }

    private data class RepositoryKey(
        val localeIso: String,
        val userId: String,
        val accessToken: String
    )

    /**
     * Companion object that caches PayRepository instances per key.
     */
    companion object {
        /**
         * Keyed by region, user and token: a refreshed token gets a new instance while the old one
         * stays in the map, since entries are never removed.
         */
        private val instances = mutableMapOf<RepositoryKey, PayRepository>()

        /**
         * Returns the cached PayRepository for the given values, creating it if needed.
         *
         * @param localeIso The region of the service.
         * @param userId The user ID.
         * @param accessToken The access token for the user.
         * @return A PayRepository instance for the given key.
         */
        fun getOrCreate(localeIso: String, userId: String, accessToken: String): PayRepository {
            val key = RepositoryKey(localeIso, userId, accessToken)
            return instances.getOrPut(key) {
                PayRepository(localeIso, userId, accessToken)
            }
        }
    }
}
