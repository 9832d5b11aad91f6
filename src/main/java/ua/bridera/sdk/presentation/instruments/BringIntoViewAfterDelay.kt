/*
 * Suspends briefly, then scrolls the requester's element into the visible area.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

/**
 * Прокручивает элемент в видимую область после короткой задержки.
 */
@OptIn(ExperimentalFoundationApi::class)
private suspend fun bringIntoViewAfterDelay(requester: BringIntoViewRequester) {
    // Cancelling the coroutine during this wait skips the scroll.
    delay(400L)
    requester.bringIntoView()
}
