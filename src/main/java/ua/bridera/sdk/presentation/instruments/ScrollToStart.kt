/*
 * Animates the scroll back to offset zero and suspends until the animation ends.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.foundation.ScrollState

private suspend fun scrollToStart(scrollState: ScrollState) {
    scrollState.animateScrollTo(0)
}
