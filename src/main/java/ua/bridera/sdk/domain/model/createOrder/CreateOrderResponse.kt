package ua.bridera.sdk.domain.model.createOrder

/**
 * The paymentInstruments list has no element type, so each item must be type-checked before use.
 */
data class CreateOrderResponse(
    val bankingDetails: BankingDetails?,
    val amount: Double?,
    val amountMin: Double?,
    val amountMax: Double?,
    val paymentInstruments: List<*>?,
    val actionType: String?,
    val transactionId: Long?,
)
