/*
 * Shows a message with an icon in an elevated rounded card that slides down from above its slot
 * and fades in while visible is true, then slides back up and fades out. The caller places it
 * through modifier and drives it only by flipping visible; the text and icon are drawn as given.
 */
package ua.bridera.sdk.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBackground

/**
 * A message bar that slides in from the top while visible is true and slides back out when it
 * turns false.
 */
@Composable
fun TopSnackBarAnimated(
    modifier: Modifier = Modifier,
    visible: Boolean,
    text: String,
    icon: DrawableResource,
) {
    // The offset lambdas receive the content's full height, so -it starts the card wholly above
    // its slot (a 60 px card starts at -60), and exit moves it back there.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = { -it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { -it }) + fadeOut(),
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            shape = RoundedCornerShape(8.dp),
            backgroundColor = colorBackground,
            elevation = 4.dp,
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Unspecified tint keeps the drawable's own colours; with no content description,
                // screen readers rely on the text alone.
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified,
                )
                // The 12 dp start padding keeps the text clear of the 24 dp icon.
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 12.dp),
                    style = SdkTextStyle.bodyStyle,
                )
            }
        }
    }
}
