/*
 * Exposes the view model's expiry change method as a string callback.
 */
package ua.bridera.sdk.presentation.userCards.addCard

internal fun cardExpireChangeHandler(
    viewModel: AddCardViewModel
): (String) -> Unit = viewModel::onCardExpireChange
