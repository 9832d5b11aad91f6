/*
 * Forwards each expiry text change to the view model as a `(String) -> Unit`; instances wrapping
 * the same view model compare equal.
 */
package ua.bridera.sdk.presentation.instruments

@ConsistentCopyVisibility
internal data class CardExpireChangeFunction(
    private val viewModel: PaymentInstrumentViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onCardExpireChange(value)
    }

}
