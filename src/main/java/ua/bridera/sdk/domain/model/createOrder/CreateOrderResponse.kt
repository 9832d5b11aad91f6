package ua.bridera.sdk.domain.model.createOrder

/**
 * The order's amounts and its payment instruments, sorted and filtered by the mapper.
 */
data class CreateOrderResponse(
    val bankingDetails: BankingDetails?,
    val amount: Double?,
    val amountMin: Double?,
    val amountMax: Double?,
    val paymentInstruments: List<PaymentInstrument>?,
    val actionType: String?,
    val transactionId: Long?,
)
