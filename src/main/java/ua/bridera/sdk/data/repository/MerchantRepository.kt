package ua.bridera.sdk.data.repository

import io.ktor.http.ContentType
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument

/**
 * Every call returns Result<Any>, so callers must cast the success value to the type they expect.
 */
interface MerchantRepository {
    suspend fun systemSettings(): Result<Any>

    suspend fun createOrder(
        merchantId: String,
        description: String,
        amount: Double,
        currency: String,
        params: Map<String, Any?>,
        language: String?,
    ): Result<Any>

    suspend fun getPanIssuer(pan: String): Result<Any>

    suspend fun payment(paymentInstrument: PaymentInstrument): Result<Any>

    suspend fun result(): Result<Any>

    suspend fun receipt(
        orderId: Int,
        amount: Double,
        type: ContentType,
    ): Result<Any>

    suspend fun getUserCards(
        jwtToken: String,
    ): Result<Any>

    suspend fun addUserCard(
        pan: String,
        expMonth: String,
        expYear: String,
        securityCode: String,
        birthday: String,
    ): Result<Any>

    suspend fun deleteUserCard(
        jwtToken: String,
        index: String,
    ): Result<Any>

    /**
     * Only this method gives language a default of null; createOrder requires it to be passed
     * explicitly, even when null.
     */
    suspend fun createCardAddingSession(
        jwtToken: String,
        language: String? = null,
    ): Result<Any>
}
