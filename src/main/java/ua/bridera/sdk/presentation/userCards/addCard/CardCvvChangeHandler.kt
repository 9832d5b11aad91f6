/*
 * Exposes the view model's CVV change method as a string callback.
 */
package ua.bridera.sdk.presentation.userCards.addCard

internal fun cardCvvChangeHandler(
    viewModel: AddCardViewModel
): (String) -> Unit = viewModel::onCardCvvChange
