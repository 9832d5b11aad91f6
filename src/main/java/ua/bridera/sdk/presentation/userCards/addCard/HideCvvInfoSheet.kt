package ua.bridera.sdk.presentation.userCards.addCard

import androidx.compose.material3.SheetState

suspend fun hideCvvInfoSheet(
    cvvInfoDialogState: SheetState
) {
    // Suspends until the sheet finishes hiding, so follow-up steps run afterwards.
    cvvInfoDialogState.hide()
}
