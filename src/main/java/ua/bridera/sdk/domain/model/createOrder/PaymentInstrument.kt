/*
 * Models one payment option for an order, with its limits and commission plus card, phone and
 * token fields; its payment system is read from instrumentValue, falling back to the entered pan.
 */
package ua.bridera.sdk.domain.model.createOrder

import ua.bridera.sdk.domain.model.PanIssuerInfo
import ua.bridera.sdk.utils.getCardPaymentSystem

/**
 * The var fields can be set after construction, and as a data class its equals and hashCode
 * include them, so changing one changes equality.
 */
data class PaymentInstrument(
    val instrumentId: Int,
    val instrumentType: String,
    val instrumentValue: String?,
    val alias: String?,
    val commission: Double,
    val amountMax: Double?,
    val amountMin: Double?,
    val isEnabled: Boolean = true,
    val cardGuid: String? = null,

    var pan: String? = null,
    var expireDate: String? = null,
    var cvv: String? = null,
    val saveCard: Boolean? = null,

    var phone: String? = null,
    var panIssuerInfo: PanIssuerInfo? = null,
    val publicKey: String? = null,
    val appleMerchantId: String? = null,
    var obtainedToken: String? = null
) {
    /** Платежная система карты по instrumentValue, а если его нет — по pan. */
    fun paymentSystem(): String = getCardPaymentSystem(instrumentValue ?: pan)
}
