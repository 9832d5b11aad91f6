/*
 * Module-internal serializable arguments pairing a required PaymentInstrumentArgs value with a
 * required showPaymentResult flag.
 */
package ua.bridera.sdk.data.model.arguments

import kotlinx.serialization.Serializable
import ua.bridera.sdk.presentation.instruments.PaymentInstrumentArgs

@Serializable
internal data class SdkPaymentContractArgs(
    val paymentInstrumentArgs: PaymentInstrumentArgs,
    val showPaymentResult: Boolean,
)
