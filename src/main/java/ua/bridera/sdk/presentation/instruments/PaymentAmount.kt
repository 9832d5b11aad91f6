/*
 * Renders one payment row in Compose: an amount, a currency sign and, when there are extra
 * details, an expand/collapse label whose state belongs to the caller.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.collapse
import dradator.composeapp.generated.resources.show_details
import org.jetbrains.compose.resources.stringResource
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBlue
import ua.bridera.sdk.utils.compose.clickableOnce

/**
 * Shows the first payment detail value with the hryvnia sign and, when there is more
 * than one detail, a control that toggles the expanded state.
 */
@Composable
fun PaymentAmount(paymentDetails: Map<String, String>, onChangeExpandingState: (Boolean) -> Unit, isExpanded: Boolean = false) {

    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Takes the value from the first entry in the map's iteration order; an empty map gives an
        // empty string, so only the sign is shown.
        val value = paymentDetails.entries.firstOrNull()?.value.orEmpty()

        Text(
            text = value,
            maxLines = 1,
            style = SdkTextStyle.titleStyle.copy(fontWeight = FontWeight.W400)
        )
        Text("\u20b4", modifier = Modifier.padding(start = 6.dp), style = SdkTextStyle.contentStyle.copy(fontSize = 22.sp, lineHeight = 28.sp))
        // With zero or one entry there is nothing to expand, so no toggle is drawn.
        if (paymentDetails.size > 1){
            val btnText = if (isExpanded) stringResource(Res.string.collapse) else stringResource(Res.string.show_details)
            // Weight 1f fills the rest of the row and TextAlign.End pushes the label to the right
            // edge.
            Text(

                text = btnText,
                modifier = Modifier.weight(1f)
                    .clickableOnce(true) {
                        // No state is kept here: the caller must store the flipped flag and pass
                        // it back as isExpanded for the label to change.
                        onChangeExpandingState(!isExpanded)
                    },
                style = SdkTextStyle.captionStyle.copy(color = colorBlue),
                textAlign = TextAlign.End,
            )
        }
    }
}
