/*
 * Forwards each card number text change to the view model as a `(String) -> Unit`; instances
 * wrapping the same view model compare equal.
 */
package ua.bridera.sdk.presentation.instruments

@ConsistentCopyVisibility
internal data class CardPanChangeFunction(
    private val viewModel: PaymentInstrumentViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onCardPanChange(value)
    }

}
