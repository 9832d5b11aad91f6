/*
 * Shared text sizes and the inner padding used by SDK input fields.
 */
package ua.bridera.sdk.ui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// text sizes
val TextXs = 12.sp
val TextSm = 14.sp

object Dimens {
    val fieldContentPadding = 12.dp
}
