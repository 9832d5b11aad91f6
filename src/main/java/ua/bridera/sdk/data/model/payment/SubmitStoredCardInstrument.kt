/*
 * Serializable payment instrument for submitting a stored card, carrying its cardGuid, expiry and
 * CVV alongside the inherited instrument id and type.
 */
package ua.bridera.sdk.data.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class SubmitStoredCardInstrument(
    override val instrumentId: Int,
    override val instrumentType: String,
    val cardGuid: String,
    val expire: String,
    val cvv: String
) : SubmitPaymentInstrument()
