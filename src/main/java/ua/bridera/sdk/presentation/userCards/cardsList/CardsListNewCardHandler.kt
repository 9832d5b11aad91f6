/*
 * Logs a new card guid and reloads the user's cards, passing it along.
 */
package ua.bridera.sdk.presentation.userCards.cardsList

import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.utils.printLog

internal fun handleNewCardGuid(
    viewModel: CardsListViewModel,
    args: SdkCardsContractArgs,
    newCardGuid: String?,
) {
    printLog("CardsListScreen: newCardGuid handled $newCardGuid")
    // A null guid triggers no reload.
    newCardGuid?.let { guid ->
        viewModel.getUserCards(args.phoneNumber, guid)
    }
}
