/*
 * Suspends while the given sheet state animates to hidden, closing the CVV info sheet.
 */
package ua.bridera.sdk.presentation.userCards.addCard

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun hideCvvInfoSheet(
    cvvInfoDialogState: SheetState
) {
    cvvInfoDialogState.hide()
}
