/*
 * Draws a 56dp top bar on the SDK background colour. A back arrow and a one-line, ellipsized title
 * fill the left side, and an optional trailing composable sits at the right end.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.ic_arrow_back
import org.jetbrains.compose.resources.painterResource
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.utils.compose.clickableOnce

@Composable
fun GeneralToolbar(
    modifier: Modifier = Modifier,
    toolbarTitle: String,
    titleStyle: TextStyle = SdkTextStyle.toolbarTitle,
    onBackClick: () -> Unit,
    onTitleClick: () -> Unit = {},
    drawableEnd: (@Composable () -> Unit)? = null,
) {
    // requiredHeight keeps the bar at 56dp even if the parent's constraints ask for a different
    // height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .requiredHeight(56.dp)
            .background(colorBackground),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {

        // weight(1f) gives this inner row whatever width the trailing Box leaves, so a wide
        // trailing element squeezes the title instead of being pushed out.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp)
            ) {
                Icon(painter = painterResource(Res.drawable.ic_arrow_back), contentDescription = "back")
            }
            // The title's own weight takes the space after the back button, so long text is cut to
            // one line with an ellipsis; taps reach onTitleClick through clickableOnce.
            Text(
                modifier = Modifier
                    .clickableOnce(true) { onTitleClick() }
                    .weight(1f),
                text = toolbarTitle,
                style = titleStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }


        // No end padding when a trailing element is shown
        Box(
            modifier = Modifier.padding(end = if (drawableEnd != null) 0.dp else 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // When drawableEnd is null the Box is empty, and only its 16dp end padding takes
            // space.
            drawableEnd?.invoke()
        }
    }
}
