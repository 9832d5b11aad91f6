/*
 * Exposes the view model's onCardPanChange method as a string callback.
 */
package ua.bridera.sdk.presentation.userCards.addCard

internal fun cardPanChangeHandler(
    viewModel: AddCardViewModel
): (String) -> Unit = viewModel::onCardPanChange
