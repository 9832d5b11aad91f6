/*
 * Serializable payment instrument holding only the inherited instrument id and type, with no card
 * details.
 */
package ua.bridera.sdk.data.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class UnknownInstrument(
    override val instrumentId: Int,
    override val instrumentType: String
) : SubmitPaymentInstrument()
