/*
 * Waits 400 ms, then brings the requester's content into view; cancellation during the wait skips
 * the scroll.
 */
package ua.bridera.sdk.presentation.userCards.addCard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
suspend fun bringIntoViewEffect(
    requester: BringIntoViewRequester
) {
    delay(400)
    requester.bringIntoView()
}
