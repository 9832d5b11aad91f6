/*
 * Holds a payment result decoded from JSON with kotlinx.serialization, mapping each key named in
 * SerialName to a property and inheriting from BaseResponse.
 */
package ua.bridera.sdk.data.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

/**
 * The keys with no default (transactionId, paymentState, amount, commission) must be present, or
 * decoding throws; the service and category keys may be missing and then become null.
 */
@Serializable
internal data class PaymentResultResponseRaw(
    @SerialName("transactionId")
    val transactionId: Int,
    @SerialName("paymentState")
    val paymentState: String,
    @SerialName("serviceKey")
    val serviceKey: String? = null,
    @SerialName("serviceId")
    val serviceId: Int? = null,
    @SerialName("serviceDescription")
    val serviceDescription: String? = null,
    @SerialName("categoryKey")
    val categoryKey: String? = null,
    @SerialName("amount")
    val amount: Double,
    @SerialName("commission")
    val commission: Double
) : BaseResponse()
