/*
 * Serializable SubmitPaymentInstrument subtype carrying one token alongside the inherited
 * instrument id and type.
 */
package ua.bridera.sdk.data.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class SubmitGPayApplePayInstrument(
    override val instrumentId: Int,
    override val instrumentType: String,
    val token: String,
) : SubmitPaymentInstrument()
