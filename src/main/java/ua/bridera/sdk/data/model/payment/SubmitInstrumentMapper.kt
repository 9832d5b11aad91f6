/*
 * Converts a domain PaymentInstrument into the serializable submit model. It picks the subclass by
 * a case-insensitive match on instrumentType, and throws IllegalArgumentException when a field
 * that subclass needs is null.
 */
package ua.bridera.sdk.data.model.payment

import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument

internal fun PaymentInstrument.toSubmitInstrument(): SubmitPaymentInstrument {
    return when {
        // Both sides are lowercased, so "card" or "CARD" also select this branch. Here pan,
        // expireDate and cvv must all be non-null.
        instrumentType.lowercase() == "Card".lowercase() -> {
            SubmitCardInstrument(
                instrumentId = instrumentId,
                instrumentType = instrumentType,
                pan = pan ?: throw IllegalArgumentException("INVALID PAN"),
                expire = expireDate ?: throw IllegalArgumentException("INVALID EXPIRE DATE"),
                cvv = cvv ?: throw IllegalArgumentException("INVALID CVV"),
                isSaveCard = saveCard
            )
        }
        instrumentType.lowercase() == "StoredCard".lowercase() -> {
            // A stored card is identified by cardGuid instead of a pan, and it is submitted with
            // instrumentType "Card" rather than the incoming "StoredCard".
            SubmitStoredCardInstrument(
                instrumentId = instrumentId,
                instrumentType = "Card",
                cardGuid = cardGuid ?: throw IllegalArgumentException("INVALID GUID"),
                expire = expireDate ?: throw IllegalArgumentException("INVALID EXPIRE DATE"),
                cvv = cvv ?: throw IllegalArgumentException("INVALID CVV"),
            )
        }
        (instrumentType.lowercase() == "GooglePay".lowercase()) || (instrumentType.lowercase() == "ApplePay".lowercase()) -> {
            // The wallet token must already be set in obtainedToken, and the incoming
            // instrumentType is passed through unchanged.
            SubmitGPayApplePayInstrument(
                instrumentId = instrumentId,
                instrumentType = instrumentType,
                token = obtainedToken
                    ?: throw IllegalArgumentException("card token from GPay/ApplePay need to be obtained before payment")
            )
        }
        else -> {
            // Unrecognised types do not throw; only the id and the type are carried over.
            UnknownInstrument(this.instrumentId, this.instrumentType)
        }
    }
}
