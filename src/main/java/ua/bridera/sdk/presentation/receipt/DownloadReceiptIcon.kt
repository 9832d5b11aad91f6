/*
 * Supplies a composable lambda that draws the 24 dp receipt-download icon tinted colorBlue. The
 * receipt screen's toolbar uses it as the content of its trailing download button.
 */
package ua.bridera.sdk.presentation.receipt

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.ic_file_download_enabled
import org.jetbrains.compose.resources.painterResource
import ua.bridera.sdk.ui.theme.colorBlue

/**
 * Declared as a value of composable function type, so callers can invoke it or pass it where a
 * composable slot lambda is expected.
 */
internal val downloadReceiptIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        painter = painterResource(Res.drawable.ic_file_download_enabled),
        contentDescription = "Back button",
        modifier = Modifier.size(24.dp),
        tint = colorBlue
    )
}
