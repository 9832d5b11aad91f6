/*
 * Serializable submit instrument that carries a nullable cvv alongside the inherited id and type.
 */
package ua.bridera.sdk.data.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class SubmitRCardInstrument(
    override val instrumentId: Int,
    override val instrumentType: String,
    val cvv: String?,
) : SubmitPaymentInstrument()
