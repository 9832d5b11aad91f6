/*
 * Renders one tappable row of a payment-instrument list inside a lazy list. The caller passes an
 * index, and the row looks up that instrument in items to show its logo, alias and commission,
 * plus a check mark when it matches selectedInstrument. A tap reports the instrument through
 * onInstrumentSelected and then calls onDismissRequest. Whether a divider follows the row is
 * decided against the separate instruments list, not items.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.commission_formated
import dradator.composeapp.generated.resources.ic_done_enabled
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBlue
import ua.bridera.sdk.ui.theme.colorGreyLight
import ua.bridera.sdk.ui.theme.colorTextMain
import ua.bridera.sdk.utils.compose.clickableOnce
import ua.bridera.sdk.utils.formatAmount

/**
 * Holds the data and callbacks shared by every row; items supplies each row's content, while
 * instruments is only used to decide where dividers stop.
 */
class AnotherInstrumentsItem(
    private val items: List<PaymentInstrument>,
    private val onInstrumentSelected: (PaymentInstrument) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val selectedInstrument: PaymentInstrument?,
    private val instruments: List<PaymentInstrument>,
) {
    /**
     * Being an extension on LazyItemScope, this can only be called from inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within items, otherwise this lookup throws IndexOutOfBoundsException.
        val instrument = items[index]

        // The click lambda is remembered with the callbacks and instrument as keys, so the same
        // lambda is reused until one of them changes.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickableOnce(true, onClick = remember(onInstrumentSelected, instrument, onDismissRequest) {
                    {
                        // Selection is reported before dismissal, so the caller already has the
                        // new instrument when onDismissRequest runs.
                        onInstrumentSelected(instrument)
                        onDismissRequest()
                    }
                })
        ) {
            // Stored cards are matched by card GUID, other instruments by instrument id
            val instrumentIsSelected by remember {
                // remember has no keys here, so this flag is computed on the item's first
                // composition and then kept.
                mutableStateOf(
                    if (selectedInstrument?.instrumentType == "StoredCard") {
                        // selectedInstrument is smart-cast to non-null here because a null
                        // selection fails the type check; a null GUID never matches, even against
                        // another null GUID.
                        selectedInstrument.cardGuid != null && selectedInstrument.cardGuid == instrument.cardGuid
                    } else {
                        // A StoredCard item never matches a selection of another type: a selection
                        // of type "Card" with id 7 against a StoredCard item with id 7 gives
                        // false.
                        selectedInstrument?.instrumentId != null &&
                            selectedInstrument.instrumentId == instrument.instrumentId &&
                            instrument.instrumentType != "StoredCard"
                    }
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed 70 dp logo column matches the 70 dp start padding of the commission
                // text, so the commission lines up under the alias.
                Box(modifier = Modifier.width(70.dp), contentAlignment = Alignment.TopStart) {
                    // Only RCard logos are tinted with the main text colour; every other logo
                    // keeps its own colours.
                    Image(
                        painter = painterResource(getOtherInstrumentLogo(instrument)),
                        contentDescription = "drawable end",
                        modifier = Modifier
                            .size(getAnotherInstrumentLogoSize(instrument))
                            .align(Alignment.Center),
                        contentScale = ContentScale.Fit,
                        colorFilter = if (instrument.instrumentType == "RCard") ColorFilter.tint(colorTextMain) else null
                    )
                }
                // Weight 1 makes the alias take the remaining width, which pushes the check icon
                // to the end of the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = getOtherInstrumentAlias(instrument),
                    textAlign = TextAlign.Start,
                    maxLines = 2,
                    style = SdkTextStyle.contentStyle.copy(
                        fontSize = 18.sp,
                        lineHeight = 18.sp
                    )
                )
                if (instrumentIsSelected) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_done_enabled),
                        contentDescription = "nextBtn",
                        tint = colorBlue,
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .size(24.dp)
                    )
                }
            }
            // The commission is formatted by formatAmount and inserted into the
            // commission_formated string resource.
            Text(
                modifier = Modifier
                    .padding(start = 70.dp, top = 8.dp),
                text = stringResource(Res.string.commission_formated, instrument.commission.formatAmount()),
                style = SdkTextStyle.bodyStyleSecondary,
                textAlign = TextAlign.Start,
                maxLines = 1
            )
            // This compares against instruments.lastIndex, not items; with three instruments,
            // index 2 gets no divider.
            if (index != instruments.lastIndex) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp),
                    color = colorGreyLight,
                    thickness = 1.dp
                )
            }
        }
    }
}
