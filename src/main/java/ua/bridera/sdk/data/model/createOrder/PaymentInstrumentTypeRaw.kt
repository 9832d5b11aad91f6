/*
 * Internal serializable model of a payment instrument type, with its nested lists of user
 * instruments and stored cards.
 */
package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.Serializable

/**
 * Decoding fails if instrumentType or userPaymentInstruments is absent; every other field defaults
 * to null.
 */
@Serializable
internal data class PaymentInstrumentTypeRaw(
    val amountMax: Double? = null,
    val amountMin: Double? = null,
    val commission: Double? = null,
    val instrumentType: String,
    val priorityIndex: Int? = null,
    val userPaymentInstruments: List<UserPaymentInstrumentRaw>,
    val storedCards: List<StoredCard?>? = null
)
