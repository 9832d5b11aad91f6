/*
 * Serializable card submission extending SubmitPaymentInstrument with PAN, expiry, CVV and an
 * optional save-card flag that defaults to null.
 */
package ua.bridera.sdk.data.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class SubmitCardInstrument(
    override val instrumentId: Int,
    override val instrumentType: String,
    val pan: String,
    val expire: String,
    val cvv: String,
    val isSaveCard: Boolean? = null
) : SubmitPaymentInstrument()
