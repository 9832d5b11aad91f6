/*
 * Copies a raw payment response into PaymentResponse, substituting "unknown" when actionType is
 * null; every other field passes through unchanged.
 */
package ua.bridera.sdk.data.model.mapper

import ua.bridera.sdk.data.model.payment.PaymentResponseRaw
import ua.bridera.sdk.domain.model.payment.PaymentResponse

internal fun PaymentResponseRaw.toDomain() = PaymentResponse(
    actionType = actionType ?: "unknown",
    action  = action,
    status  = status,
    actionContent  = actionContent,
    alternativeRedirectUrl = alternativeRedirectUrl,
    actionConfirm = actionConfirm
)
