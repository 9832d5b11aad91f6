/*
 * Holds one user payment instrument for kotlinx serialization; decoding needs instrumentId and
 * instrumentType, while absent other fields become null.
 */
package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.Serializable

@Serializable
internal data class UserPaymentInstrumentRaw(
    val additionalParams: AdditionalParams? = null,
    val alias: String? = null,
    val commission: Double? = null,
    val instrumentId: Int,
    val instrumentType: String,
    val instrumentValue: String? = null,
    val priorityIndex: Int? = null
)
