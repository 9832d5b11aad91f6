/*
 * Starts a payment through the view model as a parameterless `() -> Unit` data-class object.
 */
package ua.bridera.sdk.presentation.instruments

@ConsistentCopyVisibility
internal data class MakePaymentAction(
    private val viewModel: PaymentInstrumentViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.makePayment()
    }

}
