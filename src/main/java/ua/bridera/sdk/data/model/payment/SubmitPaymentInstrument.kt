/*
 * Serializable sealed base that gives every submit instrument an id and a type.
 */
package ua.bridera.sdk.data.model.payment

import kotlinx.serialization.Serializable

@Serializable
 sealed class SubmitPaymentInstrument {
    abstract val instrumentId: Int
    abstract val instrumentType: String
}
