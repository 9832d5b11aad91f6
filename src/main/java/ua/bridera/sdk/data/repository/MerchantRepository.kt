/*
 * Declares suspend operations for system settings, order creation, issuer lookup by PAN, payment,
 * payment result, receipt bytes and a set of saved-card calls keyed by phone number. result()
 * takes no arguments, so which payment it reports depends on state that the implementation holds
 * between calls.
 */
package ua.bridera.sdk.data.repository

import io.ktor.http.ContentType
import ua.bridera.sdk.domain.model.PanIssuerInfo
import ua.bridera.sdk.domain.model.SystemSettings
import ua.bridera.sdk.domain.model.createOrder.CreateOrderResponse
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.payment.PaymentResponse
import ua.bridera.sdk.domain.model.payment.PaymentResult
import ua.bridera.sdk.domain.model.userCards.AddCardResponse
import ua.bridera.sdk.domain.model.userCards.UserCard

/**
 * Every call returns a Result, so failures arrive as values rather than exceptions.
 */
interface MerchantRepository {
    suspend fun systemSettings(): Result<SystemSettings>

    /**
     * additionalItems and phoneNumber are nullable and may be omitted; every other argument is
     * required.
     */
    suspend fun createOrder(
        serviceKey: String,
        orderId: String,
        amount: Double,
        description: String,
        additionalItems: Map<String, String>?,
        phoneNumber: String?,
    ): Result<CreateOrderResponse>

    suspend fun getPanIssuer(pan: String): Result<PanIssuerInfo>

    suspend fun payment(instrument: PaymentInstrument): Result<PaymentResponse>

    suspend fun result(): Result<PaymentResult>

    /**
     * The receipt arrives as raw bytes in the format chosen by type; unlike createOrder, the order
     * id here is an Int.
     */
    suspend fun receipt(
        orderId: Int,
        amount: Double,
        type: ContentType,
    ): Result<ByteArray>

    suspend fun getUserCards(
        phone: String,
    ): Result<List<UserCard>>

    /**
     * Card number, expiry and CVV are passed as plain strings; confirmCode is the only optional
     * argument.
     */
    suspend fun addUserCard(
        phone: String,
        pan: String,
        expire: String,
        cvv: String,
        confirmCode: String?,
    ): Result<AddCardResponse>

    /**
     * Unlike the other calls, a success here may carry a null body.
     */
    suspend fun deleteUserCard(
        phone: String,
        cardGuid: String,
    ): Result<BaseResponse?>

    /**
     * urlToNotify is optional; the result carries only base response fields.
     */
    suspend fun createCardAddingSession(
        phone: String,
        urlToNotify: String?,
    ): Result<BaseResponse>
}
