/*
 * Modifier helpers for Compose: a click guard, a ripple-free click, a dp-to-sp conversion and a
 * scroll-into-view on focus. clickableOnce wraps the caller's handler behind a flag kept in
 * composition state and hands it to either click variant. scrollOnFocus attaches the requester and
 * launches bringIntoView in the given scope when focus arrives.
 */
package ua.bridera.sdk.utils.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.clickableOnce(noInteraction: Boolean, onClick: () -> Unit): Modifier =
    composed(
        inspectorInfo = {
            name = "clickableOnce"
            value = onClick
        }
    ) {
        val enableAgain = remember { mutableStateOf(true) }
        // Re-enables the click after it has been consumed
        LaunchedEffect(enableAgain.value) {
            if (!enableAgain.value) {
                enableAgain.value = true
            }
        }
        // Only the first click before the effect resets the flag reaches onClick; further taps in
        // that window are dropped.
        val onClickOnce = {
            if (enableAgain.value) {
                enableAgain.value = false
                onClick()
            }
        }
        if (noInteraction) {
            this.then(Modifier.clickableNoInteraction(onClickOnce))
        } else {
            this.then(Modifier.clickable(onClick = onClickOnce))
        }
    }

/**
 * Passing indication null with its own remembered interaction source means no ripple or press
 * effect is drawn.
 */
fun Modifier.clickableNoInteraction(onClick: () -> Unit) = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = true,
        onClick = onClick
    )
}

@Composable
fun Dp.toSp() = dpToSp(dp = this)

/**
 * Inside with, dp.toSp() resolves to the Density member rather than the Dp.toSp above, so it
 * divides by fontScale: 20.dp at fontScale 1.25 gives 16.sp.
 */
@Composable
fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }

@OptIn(ExperimentalFoundationApi::class)
fun Modifier.scrollOnFocus(
    requester: BringIntoViewRequester,
    coroutineScope: CoroutineScope
): Modifier {
    return this
        .bringIntoViewRequester(requester)
        .onFocusEvent { focusState ->
            if (focusState.isFocused) {
                // Each focus gain launches a new job; the request runs after a 100 ms delay and is
                // dropped if the scope is cancelled first.
                coroutineScope.launch {
                    delay(100)
                    requester.bringIntoView()
                }
            }
        }
}
