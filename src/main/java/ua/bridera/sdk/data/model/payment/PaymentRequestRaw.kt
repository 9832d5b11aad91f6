/*
 * Serializable payment request that pairs the submitted payment instrument with browser details
 * and a result URL.
 */
package ua.bridera.sdk.data.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ua.bridera.sdk.data.model.BrowserInfo

/**
 * paymentInstrument is written under the key userPaymentInstrument; kotlinx Json leaves out
 * resultUrl's default value unless encodeDefaults is enabled.
 */
@Serializable
internal data class PaymentRequestRaw (
    @SerialName("userPaymentInstrument")
    val paymentInstrument: SubmitPaymentInstrument,
    val browserInfo: BrowserInfo,
    val resultUrl: String = "easypay://dummy-payment-result-url"
)
