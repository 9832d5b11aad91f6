package ua.bridera.sdk.data.model.mapper

import ua.bridera.sdk.data.model.payment.PaymentResultResponseRaw
import ua.bridera.sdk.domain.model.payment.PaymentResult

/**
 * Plain field copy; nothing is defaulted.
 */
internal fun PaymentResultResponseRaw.toDomain() = PaymentResult(
    paymentState = paymentState,
    transactionId = transactionId,
    serviceKey = serviceKey,
    serviceId = serviceId,
    serviceDescription = serviceDescription,
    categoryKey = categoryKey,
    amount = amount,
    commission = commission
)
