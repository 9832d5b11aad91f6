/*
 * Requests focus only while the sheet reports itself visible; a hidden sheet leaves focus
 * untouched.
 */
package ua.bridera.sdk.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.ui.focus.FocusRequester

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun focusIfSheetVisible(
    sheetState: SheetState,
    focusRequester: FocusRequester,
) {
    if (sheetState.isVisible) {
        focusRequester.requestFocus()
    }
}
