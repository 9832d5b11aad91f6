/*
 * Renders the payment details as a collapsible, animated list in Compose and asks the caller to
 * collapse it when the list moves up on screen. PaymentDetails lists every entry except the first
 * in a LazyColumn whose height is capped, with a divider below it. The caller owns isExpanded. It
 * gets collapse requests through onChangeExpandingState and a delayed notice through
 * onExpandFinished. Position callbacks first wait for the list's window Y to settle before they
 * watch for upward movement. PaymentDetailsItem draws one label/value row, and LabeledCheckbox
 * pairs a checkbox with a text label.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ua.bridera.sdk.ui.theme.TextSm
import ua.bridera.sdk.ui.theme.TextXs
import ua.bridera.sdk.ui.theme.colorBodyText
import ua.bridera.sdk.ui.theme.colorCheckboxUnchecked
import ua.bridera.sdk.ui.theme.colorDivider
import ua.bridera.sdk.ui.theme.colorPaymentLabel
import ua.bridera.sdk.ui.theme.colorPrimary
import ua.bridera.sdk.utils.ScreenUtils

/**
 * Distance in window pixels that the list must rise above its settled position before collapse is
 * requested.
 */
const val OFFSET_TO_HIDE = 15F

/**
 * Delay in milliseconds before onExpandFinished runs, which is longer than the 700 ms shrink
 * animation below.
 */
const val EXPAND_DELAY = 800L

// Shows the payment details (all but the first entry) in an animated list. When the list is
// collapsed while several entries are present, waits briefly and then reports that via onExpandFinished.
@Composable
fun PaymentDetails(
    paymentDetails: Map<String, String?>,
    onChangeExpandingState: (Boolean) -> Unit,
    isExpanded: Boolean = false,
    onExpandFinished: () -> Unit = {}
) {
    // An empty map renders nothing, not even the divider.
    if (paymentDetails.isNotEmpty()) {
        // The key changes only when the visibility condition flips, so each flip restarts the
        // effect. Expanding again within the delay cancels a pending onExpandFinished. With two or
        // more entries and isExpanded false on first composition, onExpandFinished still fires
        // once after the delay.
        LaunchedEffect(
            key1 = isExpanded && paymentDetails.size > 1,
            block = {
                if (isExpanded.not() && paymentDetails.size > 1) {
                    // The delay is a cancellable suspension, so a key change here stops the
                    // callback from running.
                    delay(EXPAND_DELAY)
                    onExpandFinished.invoke()
                }
            }
        )

        // At least two entries are needed because the first entry is never listed, so two entries
        // show one row.
        AnimatedVisibility(
            visible = isExpanded && paymentDetails.size > 1,
            enter = fadeIn() + expandVertically(animationSpec = tween(700)),
            exit = shrinkVertically(animationSpec = tween(700))
        ) {
            // Float.MIN_VALUE is the smallest positive float, so the first real positive Y always
            // counts as a move down and gets recorded.
            var listY by remember {
                mutableStateOf(Float.MIN_VALUE)
            }
            // Becomes true once two callbacks in a row report the same positive Y, meaning the
            // layout has stopped moving.
            var invalidatingCompleted by remember { mutableStateOf(false) }

            LazyColumn(

                modifier = Modifier
                    .padding(bottom = 18.dp)
                    .fillMaxWidth()
                    .heightIn(
                        max = (ScreenUtils.getScreenHeight() - ScreenUtils.getNavigationBarHeight())
                    )
                    .onGloballyPositioned(
                        remember(onChangeExpandingState) {
                            {
                                // After settling, for example with listY 400 and a new Y of 380,
                                // the difference of 20 is at least 15, so collapse is requested.
                                if (invalidatingCompleted && listY - it.positionInWindow().y >= OFFSET_TO_HIDE) {
                                    onChangeExpandingState.invoke(false)
                                }

                                // A repeated positive Y marks the list as settled. A lower Y
                                // leaves the flag as it is.
                                if (it.positionInWindow().y == listY && it.positionInWindow().y > 0F) {
                                    invalidatingCompleted = true // Invalidation done, now can go to next condition
                                } else if (it.positionInWindow().y > listY) {
                                    invalidatingCompleted =
                                        false // Need to make invalidation one more time
                                }

                                // The baseline freezes once the list has settled, so upward
                                // movement keeps being measured against the settled Y.
                                if (invalidatingCompleted.not()) {
                                    listY = it.positionInWindow().y
                                }
                            }
                        }
                    ),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = remember(paymentDetails) {
                    {
                        // The first entry is skipped
                        paymentDetails.toList().drop(1).let {
                            // Rows follow the map's iteration order and are tracked by position
                            // only.
                            itemsIndexed(it) { _, item ->
                                PaymentDetailsItem(key = item.first, value = item.second)
                            }
                        }
                    }
                }
            )
        }
        // Drawn whenever the map has entries, whether the list is expanded or not.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorDivider,
            thickness = 1.dp
        )
    }
}

@Composable
fun PaymentDetailsItem(key: String, value: String?) {
    Row(
        modifier = Modifier
            .padding(horizontal = 18.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Label text comes from paymentDetailsTitle for the key.
        Text(
            text = paymentDetailsTitle(key),
            color = colorPaymentLabel,
            fontWeight = FontWeight.Medium,
            fontSize = TextXs
        )
        // A null value shows as empty text. The start padding keeps a gap from a long label.
        Text(
            modifier = Modifier.padding(start = 20.dp),
            text = value.orEmpty(),
            color = colorBodyText,
            fontWeight = FontWeight.Medium,
            fontSize = TextSm,
            textAlign = TextAlign.End
        )
    }
}

@Composable
private fun LabeledCheckbox(
    modifier: Modifier = Modifier,
    content: String,
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The new checked value from Checkbox is dropped, so the caller has to toggle its own
        // state.
        Checkbox(
            checked = checked,
            onCheckedChange = {
                onCheckedChange.invoke()
            },
            colors = CheckboxDefaults.colors(
                checkedColor = colorPrimary,
                uncheckedColor = colorCheckboxUnchecked
            ),
            enabled = enabled,
            modifier = Modifier.size(18.dp)
        )

        Text(
            text = content,
            fontSize = TextXs,
            color = colorBodyText,
            fontStyle = FontStyle.Normal,
            textAlign = TextAlign.Start
        )
    }
}
