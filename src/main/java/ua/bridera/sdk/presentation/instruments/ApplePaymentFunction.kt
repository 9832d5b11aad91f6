/*
 * Adapts the view model's Apple payment call to a `(String) -> Unit` data-class object, so
 * instances wrapping the same view model compare equal.
 */
package ua.bridera.sdk.presentation.instruments

@ConsistentCopyVisibility
internal data class ApplePaymentFunction(
    private val viewModel: PaymentInstrumentViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.makeApplePayment(value)
    }

}
