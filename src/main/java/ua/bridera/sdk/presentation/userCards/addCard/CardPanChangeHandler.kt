package ua.bridera.sdk.presentation.userCards.addCard

/**
 * Bound to this view model; each raw PAN edit is forwarded unchanged.
 */
fun cardPanChangeHandler(
    viewModel: AddCardViewModel
): (String) -> Unit = viewModel::onCardPanChange
