/*
 * Turns the raw create-order response into CreateOrderResponse, mostly by flattening its payment
 * instrument types into one ordered PaymentInstrument list. Types are filtered by
 * ALLOWED_INSTRUMENTS and the caller's wallet settings, then sorted by priorityIndex. Each type
 * then expands into its valid stored cards followed by its user instruments. A missing commission
 * becomes 0.0, and missing amount limits become 0.01 and 24999.0.
 */
package ua.bridera.sdk.data.model.mapper

import ua.bridera.sdk.data.model.createOrder.CreateOrderResponseRaw
import ua.bridera.sdk.data.model.createOrder.PaymentInstrumentTypeRaw
import ua.bridera.sdk.domain.model.createOrder.CreateOrderResponse
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import ua.bridera.sdk.utils.ALLOWED_INSTRUMENTS

/**
 * The wallet arguments come from the caller, not the response. A null paymentInstrumentsTypes
 * leaves paymentInstruments null rather than empty.
 */
internal fun CreateOrderResponseRaw.toDomain(
    gPayEnabled: Boolean,
    applePayMerchantId: String?
): CreateOrderResponse {
    return CreateOrderResponse(
        bankingDetails = bankingDetails?.toDomain(),
        amount = amount,
        amountMin = amountMin,
        amountMax = amountMax,
        paymentInstruments = paymentInstrumentsTypes?.toPaymentInstrumentsSortedList(
            gPayEnabled = gPayEnabled,
            applePayMerchantId = applePayMerchantId
        ),
        actionType = actionType,
        transactionId = transactionId
    )
}

internal fun List<PaymentInstrumentTypeRaw>.toPaymentInstrumentsSortedList(
    gPayEnabled: Boolean,
    applePayMerchantId: String?
): List<PaymentInstrument> {
    return this
        // Keep types with instruments that are either always allowed or the enabled wallet
        .filter {
            // A type with no user instruments is dropped, even if it has stored cards. A type
            // outside ALLOWED_INSTRUMENTS passes only if it matches the single chosen wallet:
            // GooglePay when gPayEnabled, otherwise ApplePay when a merchant id is given. So with
            // gPayEnabled true and a merchant id set, an ApplePay type is still dropped.
            it.userPaymentInstruments.isNotEmpty() &&
                    if (it.instrumentType !in ALLOWED_INSTRUMENTS) {
                        it.instrumentType == if (gPayEnabled) "GooglePay"
                        else if (applePayMerchantId != null) "ApplePay" else "unsupported"
                    } else true
        }
        .sortedBy { it.priorityIndex }
        .flatMap { instrumentType ->
            val storedCards = instrumentType.storedCards?.mapNotNull { storedCard ->
                if (!storedCard?.cardPan.isNullOrEmpty() && !storedCard?.cardGuid.isNullOrEmpty()) {
                    // A stored card survives only when both cardPan and cardGuid are non-empty;
                    // null entries fail this check and are dropped.
                    storedCard
                } else {
                    null
                }
            }?.mapNotNull { card ->
                instrumentType.userPaymentInstruments.firstOrNull()?.let { parentInstrument ->
                    PaymentInstrument(
                        instrumentId = parentInstrument.instrumentId,
                        instrumentType = "StoredCard",
                        instrumentValue = null,
                        alias = null,
                        commission = parentInstrument.commission ?: 0.0,
                        amountMax = instrumentType.amountMax ?: 24999.0,
                        amountMin = instrumentType.amountMin ?: 0.01,
                        cardGuid = card.cardGuid,
                        pan = card.cardPan,
                        expireDate = card.cardExpire
                    )
                }
            }

            // Each stored card above takes its instrumentId and commission from the type's first
            // user instrument in unsorted order, and the filter guarantees that instrument exists.
            // User instruments are sorted by their own priorityIndex, and appleMerchantId is set
            // only for the ApplePay type.
            val userPaymentInstruments =
                instrumentType.userPaymentInstruments.sortedBy { it.priorityIndex }
                    .map { userInstrument ->
                        PaymentInstrument(
                            instrumentId = userInstrument.instrumentId,
                            instrumentType = userInstrument.instrumentType,
                            instrumentValue = userInstrument.instrumentValue,
                            alias = userInstrument.alias,
                            commission = userInstrument.commission ?: 0.0,
                            amountMin = instrumentType.amountMin ?: 0.01,
                            amountMax = instrumentType.amountMax ?: 24999.0,
                            publicKey = userInstrument.additionalParams?.publicKey,
                            appleMerchantId = if (instrumentType.instrumentType == "ApplePay") applePayMerchantId else null
                        )
                    }

            (storedCards ?: emptyList()) + userPaymentInstruments
        }
}
