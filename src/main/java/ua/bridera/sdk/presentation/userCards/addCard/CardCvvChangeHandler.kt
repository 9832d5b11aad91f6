package ua.bridera.sdk.presentation.userCards.addCard

/**
 * Bound to this view model; each raw CVV edit is forwarded unchanged.
 */
fun cardCvvChangeHandler(
    viewModel: AddCardViewModel
): (String) -> Unit = viewModel::onCardCvvChange
