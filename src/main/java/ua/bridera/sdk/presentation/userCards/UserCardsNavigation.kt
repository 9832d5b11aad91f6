/*
 * Runs the saved-cards flow as a three-route Compose navigation graph: a card list, an add-card
 * form and a 3DS confirmation screen. Two remembered values above the NavHost carry data between
 * routes. AddCard stores the 3DS action before it opens the confirmation route, which reads it. A
 * direct add or a confirmed 3DS sets the new-card guid, which the list takes and then clears.
 */
package ua.bridera.sdk.presentation.userCards

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.confirmation
import org.jetbrains.compose.resources.stringResource
import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.presentation.threeDS.ThreeDSArgs
import ua.bridera.sdk.presentation.threeDS.ThreeDsScreen
import ua.bridera.sdk.presentation.userCards.addCard.AddCardScreen
import ua.bridera.sdk.presentation.userCards.cardsList.CardsListScreen
import ua.bridera.sdk.ui.theme.SdkTheme
import ua.bridera.sdk.utils.compose.BackHandlerCustom

@Composable
fun UserCardsNavigation(
    args: SdkCardsContractArgs,
    onFinished: () -> Unit,
) {
    SdkTheme {
        val scope = rememberCoroutineScope()
        val navController = rememberNavController()
        // Back on the root screen closes the whole flow
        BackHandlerCustom {
            // A null previous entry means the current route is the bottom of the stack, which is
            // CardsList at start.
            if (navController.previousBackStackEntry == null) {
                onFinished()
            }
        }
        // Kept outside the NavHost so it survives route changes. It holds a guid until the list
        // calls onNewCardGuidConsumed, so each new card is handed over once.
        var newlyAddedCardGuid by remember { mutableStateOf<String?>(null) }

        // The action must be assigned before navigate() runs, or the confirmation route would
        // build its arguments from the old value.
        var mpi3dsAction by remember { mutableStateOf<String?>(null) }

        // The stack grows from CardsList to AddCard and then, optionally, to Mpi3dsConfirm.
        NavHost(
            navController = navController,
            startDestination = "CardsList",
            modifier = Modifier.fillMaxSize(),
        ) {
            composable("CardsList") {
                CardsListScreen(
                    args = args,
                    onBackClicked = onFinished,
                    onAddClicked = { navController.navigate("AddCard") },
                    newCardGuid = newlyAddedCardGuid,
                    onNewCardGuidConsumed = {
                        newlyAddedCardGuid = null
                    },
                )
            }

            composable("AddCard") {
                // A direct success pops back to the list with the guid set. When 3DS is needed,
                // AddCard stays on the stack beneath the confirmation route.
                AddCardScreen(
                    phone = args.phoneNumber,
                    urlToNotifyMerchant = args.urlToNotifyMerchant,
                    args = args,
                    onBackClicked = { navController.popBackStack() },
                    on3dsConfirm = { action ->
                        mpi3dsAction = action
                        navController.navigate("Mpi3dsConfirm")
                    },
                    onCardAdded = { newGuid ->
                        newlyAddedCardGuid = newGuid
                        navController.popBackStack()
                    },
                )
            }

            // On success this route pops to CardsList with inclusive false, which removes both
            // Mpi3dsConfirm and AddCard. Back here only returns to AddCard.
            composable("Mpi3dsConfirm") {
                ThreeDsScreen(
                    args = ThreeDSArgs(actionUrl = mpi3dsAction),
                    forCardAdding = true,
                    showToolbar = true,
                    toolbarTitle = stringResource(Res.string.confirmation),
                    // ThreeDsScreen hands back no guid: the action stands in for it, so the list
                    // reloads and shows the card-added snackbar.
                    onSuccess = {
                        newlyAddedCardGuid = mpi3dsAction
                        navController.popBackStack("CardsList", inclusive = false)
                    },
                    onBackClick = { navController.popBackStack() },
                )
            }
        }
    }
}
