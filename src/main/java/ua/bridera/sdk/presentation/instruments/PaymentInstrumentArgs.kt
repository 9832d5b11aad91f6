/*
 * Holds the order data for the payment instrument flow as one kotlinx-serializable value.
 */
package ua.bridera.sdk.presentation.instruments

import kotlinx.serialization.Serializable

/**
 * The nullable fields default to null, so decoding succeeds when they are absent.
 */
@Serializable
internal data class PaymentInstrumentArgs(
    val serviceKey: String,
    val orderId: String,
    val amount: Double,
    val description: String,
    val additionalItems: Map<String, String>? = null,
    val phoneNumber: String? = null
) {
}
