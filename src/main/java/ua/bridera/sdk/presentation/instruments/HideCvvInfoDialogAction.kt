/*
 * Suspending action that hides the CVV info bottom sheet; the opt-in is needed because
 * `SheetState` is experimental Material 3 API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package ua.bridera.sdk.presentation.instruments

import androidx.compose.material3.SheetState

@ConsistentCopyVisibility
internal data class HideCvvInfoDialogAction(
    private val cvvInfoDialogState: SheetState
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        cvvInfoDialogState.hide()
    }

}
