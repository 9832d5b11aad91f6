/*
 * Renders the body of the CVV info sheet as a single button with the localized got-it label.
 * Pressing the button calls the dismiss callback the sheet was created with.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.got_it
import org.jetbrains.compose.resources.stringResource

internal class CvvInfoSheetContent(
    private val onDismissRequest: () -> Unit,
) {
    /**
     * Wraps the callback so the button's lambda goes through this class rather than capturing the
     * parameter directly.
     */
    private fun dismiss() {
        onDismissRequest()
    }

    @Composable
    fun ColumnScope.Content() {
        // The remembered click lambda is recreated only when onDismissRequest changes, keeping the
        // button's handler stable across recompositions.
        FlatButton(
            modifier = Modifier.padding(top = 34.dp),
            name = stringResource(Res.string.got_it),
            onBtnClick = remember(onDismissRequest) {
                {
                    dismiss()
                }
            }
        )
    }
}
