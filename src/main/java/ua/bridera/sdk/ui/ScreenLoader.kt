/*
 * Draws a full-screen overlay with an optional dark tint and a centred white spinner, passing taps
 * on the overlay to onClick.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ua.bridera.sdk.utils.compose.clickableOnce

@Composable
fun ScreenLoader(
    modifier: Modifier = Modifier,
    showTint: Boolean = false,
    show: Boolean = true,
    showProgress: Boolean = true,
    onClick: () -> Unit = {}
) {
    // When show is false nothing is emitted, so callers can leave the loader in place and toggle
    // it with a flag.
    if (show) {
        Box(
            modifier
                .fillMaxSize()
                .background(if (showTint) Color(0x34000000) else Color.Transparent)
                .clickableOnce(true) { onClick() },
            contentAlignment = Alignment.Center
        ) {

            if (showProgress) {
                CircularProgressIndicator(
                    brush = Brush.horizontalGradient(listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF), Color(0x00FFFFFF))),
                    diameter = 40.dp,
                    backGroundCircleColor = Color.Transparent,
                    modifier = Modifier.size(40.dp),
                    strokeWidth = 2.dp
                )
            }
        }
    }
}
