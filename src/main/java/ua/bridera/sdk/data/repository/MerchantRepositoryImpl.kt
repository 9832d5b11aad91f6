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
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.tokenizationSessingExpire
import ua.bridera.sdk.utils.formatTimestampForApi
import ua.bridera.sdk.utils.getString
import ua.bridera.sdk.utils.api.UnknownException
import ua.bridera.sdk.utils.api.encodeToSha256Base64
import ua.bridera.sdk.utils.api.getLastPathSegment

class MerchantRepositoryImpl(
    private val apiService: ApiService,
    private val platform: Platform,
    private val configuredJson: Json,
    private val dataStore: DataStore<Preferences>
) : MerchantRepository {

    private suspend fun getPartnerSecret(): String =
        dataStore.getString("pref_partner_secret") ?: ""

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
        orderId: String,
        description: String,
        amount: Double,
        currency: String,
        params: Map<String, String>?,
        phoneNumber: String?
    ): Result<OrderSettings> {
        val request = CreateOrderRequestRaw(
            OrderRequestRaw(orderId, description, amount, currency, params),
            platform.getBrowserInfo(),
            phoneNumber?.let { UserInfoRaw(phoneNumber) }
        )

        // The order signature is computed over the default Json encoding
        val serializedRequest = Json.encodeToString(request)
        val partnerSecret = getPartnerSecret()
        val XSIGN = encodeToSha256Base64(partnerSecret + serializedRequest)

        return apiService.createOrder(request, XSIGN)
            .mapCatching { response ->
                val isGPayAvailable =  platform.isGPayAvailable()
                response.toDomain(isGPayAvailable, getAppleMerchantId())
            }
    }

    override suspend fun getPanIssuer(pan: String): Result<PanIssuerSettings> =
        apiService.getPanIssuer(pan)
            .mapCatching { response ->
                response.toDomain()
            }

    override suspend fun payment(instrument: PaymentInstrument): Result<PaymentResult> {
        val request = PaymentRequestRaw(
            instrument.toSubmitInstrument(),
            platform.getBrowserInfo()
        )

        val serializedRequest = configuredJson.encodeToString(request)
        val partnerSecret = getPartnerSecret()
        val XSIGN = encodeToSha256Base64(partnerSecret + serializedRequest)

        return apiService.payment(request, XSIGN)
            .mapCatching { response ->
                response.toDomain()
            }
    }


    override suspend fun result(): Result<PaymentResult> =
        apiService.paymentResult()
            .mapCatching { response ->
                response.toDomain()
            }

    override suspend fun receipt(orderId: Int, amount: Double, type: ContentType) =
        apiService.getReceipt(orderId, amount, type)


    override suspend fun getUserCards(phone: String): Result<List<CardToken>> {
        val partnerSecret = getPartnerSecret()
        val XSIGN = encodeToSha256Base64(partnerSecret)
        return apiService.getUserCards(phone, XSIGN).mapCatching { response -> response.toDomain() }
    }

    override suspend fun addUserCard(
        phone: String,
        cardNumber: String,
        expiryMonth: String,
        expiryYear: String,
        cardholderName: String,
    ): Result<AddCardResponse> {
        val request = AddCardRequestRaw(
            cardNumber,
            expiryMonth,
            expiryYear,
            cardholderName,
            platform.getBrowserInfo()
        )
        val serializedRequest = configuredJson.encodeToString(request)
        val partnerSecret = getPartnerSecret()
        val XSIGN = encodeToSha256Base64(partnerSecret + serializedRequest)

        return apiService.addUserCards(request, XSIGN).mapCatching { response -> response.toDomain() }
    }

    override suspend fun deleteUserCard(phone: String, cardGuid: String): Result<BaseResponse> {
        val partnerSecret = getPartnerSecret()
        val XSIGN = encodeToSha256Base64(partnerSecret)
        return apiService.deleteUserCards(phone, cardGuid, XSIGN)
    }

    override suspend fun createCardAddingSession(
        merchantRef: String,
        urlToNotify: String?,
    ): Result<AddCardResponse> {
        val request = CreateTokenizationRequestRaw(
            orderId = merchantRef,
            expireIn = formatTimestampForApi(
                Clock.System.now().plus(tokenizationSessingExpire, DateTimeUnit.MINUTE)
            ),
            urls = urlToNotify?.let { TokenizationUrlsRaw(urlToNotify) }
        )

        val partnerSecret = getPartnerSecret()
        val serializedRequest = configuredJson.encodeToString(request)
        val XSIGN = encodeToSha256Base64(partnerSecret + serializedRequest)
        val forwardUrl = apiService.createTokenizationSession(request, XSIGN).getOrNull()?.forwardUrl
        val orderId = forwardUrl.getLastPathSegment()
            ?: throw UnknownException(ErrorModel("orderId should not be null"))
        val signToGetAddedCard = encodeToSha256Base64(getPartnerSecret())
        return apiService.getTokenCardInfo(orderId, signToGetAddedCard)
    }
}
