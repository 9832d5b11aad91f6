/*
 * Serializable request body carrying card number, expiry, CVV, an optional verification code and
 * browser details for adding a card.
 */
package ua.bridera.sdk.data.model.userCards

import kotlinx.serialization.Serializable
import ua.bridera.sdk.data.model.BrowserInfo

/**
 * Under default kotlinx Json settings, resultUrl is left out of encoded output while it keeps its
 * default.
 */
@Serializable
data class AddCardRequestRaw(
    val pan: String?,
    val expire: String,
    val cvv: String,
    val vCode: String?,
    val browserInfo: BrowserInfo,
    val resultUrl: String = "easypay://dummy-payment-result-url"
)
