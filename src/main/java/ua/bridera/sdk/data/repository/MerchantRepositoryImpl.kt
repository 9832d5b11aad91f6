package ua.bridera.sdk.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.ktor.http.ContentType
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ua.bridera.sdk.data.api.ApiService
import ua.bridera.sdk.data.model.createOrder.CreateOrderRequestRaw
import ua.bridera.sdk.data.model.createOrder.OrderRequestRaw
import ua.bridera.sdk.data.model.createOrder.UserInfoRaw
import ua.bridera.sdk.data.model.mapper.toDomain
import ua.bridera.sdk.data.model.payment.PaymentRequestRaw
import ua.bridera.sdk.data.model.payment.toSubmitInstrument
import ua.bridera.sdk.data.model.userCards.AddCardRequestRaw
import ua.bridera.sdk.data.model.userCards.CreateTokenizationRequestRaw
import ua.bridera.sdk.data.model.userCards.TokenizationUrlsRaw
import ua.bridera.sdk.di.Platform
import ua.bridera.sdk.domain.model.PanIssuerInfo
import ua.bridera.sdk.domain.model.SystemSettings
import ua.bridera.sdk.domain.model.createOrder.CreateOrderResponse
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.domain.model.payment.PaymentResponse
import ua.bridera.sdk.domain.model.payment.PaymentResult
import ua.bridera.sdk.domain.model.userCards.AddCardResponse
import ua.bridera.sdk.domain.model.userCards.UserCard
import ua.bridera.sdk.tokenizationSessionExpire
import ua.bridera.sdk.utils.formatTimestampForApi
import ua.bridera.sdk.utils.getString
import ua.bridera.sdk.utils.api.UnknownException
import ua.bridera.sdk.utils.api.encodeToSha256Base64
import ua.bridera.sdk.utils.api.getLastPathSegment

internal class MerchantRepositoryImpl(
    private val apiService: ApiService,
    private val platform: Platform,
    private val configuredJson: Json,
    private val dataStore: DataStore<Preferences>
) : MerchantRepository {

    /**
     * Read from DataStore on every call, so each signature uses the currently stored secret. A
     * missing key falls back to an empty string instead of failing.
     */
    private suspend fun getPartnerSecret(): String =
        dataStore.getString("pref_partner_secret") ?: ""

    /**
     * DataStore is only read when Apple Pay is available. Otherwise null reaches the order
     * mapping.
     */
    private suspend fun getAppleMerchantId(): String? =
        if (platform.isApplePayAvailable()) {
            dataStore.getString("pref_apple_merchant_id")
        } else {
            null
        }

    override suspend fun systemSettings(): Result<SystemSettings> =
        apiService.systemSettings()
            .mapCatching { response ->
                response.toDomain()
            }


    override suspend fun createOrder(
        serviceKey: String,
        orderId: String,
        amount: Double,
        description: String,
        additionalItems: Map<String, String>?,
        phoneNumber: String?
    ): Result<CreateOrderResponse> {
        // User info is built only when a phone number is given. Otherwise that field is null.
        val request = CreateOrderRequestRaw(
            OrderRequestRaw(serviceKey, orderId, amount, description, additionalItems),
            platform.getBrowserInfo(),
            phoneNumber?.let { UserInfoRaw(phoneNumber) }
        )

        // The order signature is computed over the same encoding as the body that is sent
        val serializedRequest = configuredJson.encodeToString(request)
        val partnerSecret = getPartnerSecret()
        // The hashed input is the secret followed directly by the JSON. For example, secret s and
        // body {"a":1} hash the string s{"a":1}, so any change to the fields or to the Json
        // settings changes XSIGN.
        val XSIGN = (partnerSecret + serializedRequest).encodeToSha256Base64()

        return apiService.createOrder(request, XSIGN)
            .mapCatching { response ->
                val isGPayAvailable =  platform.isGPayAvailable()
                // Wallet availability is checked only after a successful response and inside
                // mapCatching, so an exception here also becomes a failure.
                response.toDomain(isGPayAvailable, getAppleMerchantId())
            }
    }

    override suspend fun getPanIssuer(pan: String): Result<PanIssuerInfo> =
        apiService.getPanIssuer(pan)
            .mapCatching { response ->
                response.toDomain()
            }

    override suspend fun payment(instrument: PaymentInstrument): Result<PaymentResponse> {
        val request = PaymentRequestRaw(
            instrument.toSubmitInstrument(),
            platform.getBrowserInfo()
        )

        val serializedRequest = configuredJson.encodeToString(request)
        val partnerSecret = getPartnerSecret()
        // Signed the same way as createOrder, over the encoded instrument and browser info.
        val XSIGN = (partnerSecret + serializedRequest).encodeToSha256Base64()

        return apiService.payment(request, XSIGN)
            .mapCatching { response ->
                response.toDomain()
            }
    }


    /**
     * No signature is computed for the result query. sign is passed as null.
     */
    override suspend fun result(): Result<PaymentResult> =
        apiService.paymentResult(sign = null)
            .mapCatching { response ->
                response.toDomain()
            }

    /**
     * The receipt result is returned as ApiService gives it, without domain mapping.
     */
    override suspend fun receipt(orderId: Int, amount: Double, type: ContentType) =
        apiService.getReceipt(orderId, amount, type)


    override suspend fun getUserCards(phone: String): Result<List<UserCard>> {
        val partnerSecret = getPartnerSecret()
        // With no body, the signature depends only on the secret and not on the phone.
        val XSIGN = partnerSecret.encodeToSha256Base64()
        return apiService.getUserCards(phone, XSIGN).mapCatching { response -> response.toDomain() }
    }

    override suspend fun addUserCard(
        phone: String,
        pan: String,
        expire: String,
        cvv: String,
        confirmCode: String?,
    ): Result<AddCardResponse> {
        val request = AddCardRequestRaw(
            pan,
            expire,
            cvv,
            confirmCode,
            platform.getBrowserInfo()
        )
        val serializedRequest = configuredJson.encodeToString(request)
        val partnerSecret = getPartnerSecret()
        val XSIGN = (partnerSecret + serializedRequest).encodeToSha256Base64()

        return apiService.addUserCards(request, XSIGN).mapCatching { response -> response.toDomain() }
    }

    /**
     * The response is passed through unmapped, and its value may be null.
     */
    override suspend fun deleteUserCard(phone: String, cardGuid: String): Result<BaseResponse?> {
        val partnerSecret = getPartnerSecret()
        val XSIGN = partnerSecret.encodeToSha256Base64()
        return apiService.deleteUserCards(phone, cardGuid, XSIGN)
    }

    override suspend fun createCardAddingSession(
        phone: String,
        urlToNotify: String?,
    ): Result<BaseResponse> {
        // The expiry is the current instant plus tokenizationSessionExpire minutes. If that were
        // 15, a call at 12:00 UTC would send 12:15.
        val request = CreateTokenizationRequestRaw(
            phone = phone,
            expire = formatTimestampForApi(
                Clock.System.now().plus(tokenizationSessionExpire, DateTimeUnit.MINUTE)
            ),
            urls = urlToNotify?.let { TokenizationUrlsRaw(urlToNotify) }
        )

        val partnerSecret = getPartnerSecret()
        val serializedRequest = configuredJson.encodeToString(request)
        val XSIGN = (partnerSecret + serializedRequest).encodeToSha256Base64()
        // getOrElse returns the session failure at once, so the second request is never made.
        val forwardUrl = apiService.createTokenizationSession(request, XSIGN).getOrElse { return Result.failure(it) }.forwardUrl
        // The order id is the last path segment of forwardUrl, for example 12345 from …/pay/12345.
        // When there is none, UnknownException is thrown to the caller instead of being returned
        // as a failure.
        val orderId = forwardUrl.getLastPathSegment()
            ?: throw UnknownException(ErrorModel("orderId should not be null"))
        // The secret is read again here and hashed alone, as in the other calls without a body.
        val signToGetAddedCard = getPartnerSecret().encodeToSha256Base64()
        // The card info lookup result becomes the result of the whole session call.
        return apiService.getTokenCardInfo(orderId, signToGetAddedCard)
    }
}
