/*
 * Holds the outcome of one payment as a serializable value, keeping amount and commission apart so
 * the total is derived on demand.
 */
package ua.bridera.sdk.domain.model.payment

import kotlinx.serialization.Serializable

@Serializable
class PaymentResult (
    val transactionId: Int,
    val paymentState: String,
    val serviceKey: String? = null,
    val serviceId: Int? = null,
    val serviceDescription: String? = null,
    val categoryKey: String? = null,
    val amount: Double,
    val commission: Double,
) {
    /**
     * Sums both parts, e.g. amount 100.0 plus commission 2.5 gives 102.5.
     */
    fun getTotalPayed(): Double {
        return this.amount + this.commission
    }

    /**
     * Unset optional fields print as the text null.
     */
    override fun toString(): String {
        return "transactionId: $transactionId, paymentState: $paymentState, serviceKey: $serviceKey, serviceId: $serviceId, " +
                "serviceDescription: $serviceDescription, " +
                "categoryKey: $categoryKey, " +
                "amount: $amount, " +
                "commission: $commission"
    }
}
