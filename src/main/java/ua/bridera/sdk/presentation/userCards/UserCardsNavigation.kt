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
import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.ui.theme.SdkTheme
import ua.bridera.sdk.utils.compose.BackHandlerCustom

@Composable
fun UserCardsNavigation(
    args: SdkCardsContractArgs,
    onFinished: () -> Unit,
) {
    SdkTheme {
        // This scope belongs to this composable, not to any one destination. Work launched from
        // AddCard or Mpi3dsConfirm keeps running across navigation and is cancelled only when the
        // whole flow leaves composition.
        val scope = rememberCoroutineScope()
        val navController = rememberNavController()
        // Back on the root screen closes the whole flow
        BackHandlerCustom {
            if (navController.previousBackStackEntry == null) {
                onFinished()
            }
        }
        // Kept above the NavHost so a guid reported by AddCard or Mpi3dsConfirm is still there
        // when CardsList shows again. CardsList resets it to null once consumed, so it is handled
        // only once.
        var newlyAddedCardGuid by remember { mutableStateOf<String?>(null) }

        // Set by AddCard and only read by Mpi3dsConfirm. It stays null until AddCard reports an
        // action.
        var mpi3dsAction by remember { mutableStateOf<String?>(null) }

        NavHost(
            navController = navController,
            startDestination = "CardsList",
            modifier = Modifier.fillMaxSize(),
        ) {
            composable("CardsList") {
                CardsListContent(
                    args = args,
                    navController = navController,
                    finish = onFinished,
                    newlyAddedCardGuid = newlyAddedCardGuid,
                    onNewCardGuidConsumed = {
                        newlyAddedCardGuid = null
                    },
                )
            }

            composable("AddCard") {
                AddCardContent(
                    args = args,
                    navController = navController,
                    scope = scope,
                    onMpi3dsActionReceived = { action ->
                        mpi3dsAction = action
                    },
                    onNewCardGuidReceived = { newGuid ->
                        newlyAddedCardGuid = newGuid
                    },
                )
            }

            // A card added through 3DS confirmation reports its guid here instead of through
            // AddCard.
            composable("Mpi3dsConfirm") {
                Mpi3dsConfirmContent(
                    navController = navController,
                    scope = scope,
                    mpi3dsAction = mpi3dsAction,
                    onNewCardGuidReceived = { newGuid ->
                        newlyAddedCardGuid = newGuid
                    },
                )
            }
        }
    }
}
