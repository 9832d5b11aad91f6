/*
 * Suspending action that hides the CVV input bottom sheet; the opt-in is needed because
 * `SheetState` is experimental Material 3 API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package ua.bridera.sdk.presentation.instruments

import androidx.compose.material3.SheetState

@ConsistentCopyVisibility
internal data class HideCvvInputDialogAction(
    private val cvvInputDialogState: SheetState
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        cvvInputDialogState.hide()
    }

}
