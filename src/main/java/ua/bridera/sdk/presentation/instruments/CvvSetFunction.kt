/*
 * Passes a submitted CVV to the view model's `onCvvSet`; instances wrapping the same view model
 * compare equal.
 */
package ua.bridera.sdk.presentation.instruments

@ConsistentCopyVisibility
internal data class CvvSetFunction(
    private val viewModel: PaymentInstrumentViewModel
) : (String) -> Unit {
    override fun invoke(cvv: String) {
        viewModel.onCvvSet(cvv)
    }
}
