/*
 * Suspends while the delete dialog's bottom sheet hides; SheetState needs the experimental
 * Material3 opt-in.
 */
package ua.bridera.sdk.presentation.userCards.cardsList

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideDeleteDialog(deleteDialogState: SheetState) {
    deleteDialogState.hide()
}
