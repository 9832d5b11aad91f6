/*
 * Serializable outcome of an SDK payment flow: success and cancel flags, plus an optional payment
 * result, code and message, each null by default.
 */
package ua.bridera.sdk

import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.payment.PaymentResult

@Serializable
class EPaySdkResult(
    val succeed: Boolean,
    val isCanceled: Boolean = false,
    val paymentResult: PaymentResult? = null,
    val code: String? = null,
    val message: String? = null
) {
    /**
     * Lists every field, with paymentResult wrapped in parentheses.
     */
    override fun toString(): String {
        return "succeed: $succeed," +
                " isCanceled: $isCanceled," +
                " code: $code," +
                " message: $message," +
                " paymentResult: ($paymentResult)"
    }
}
