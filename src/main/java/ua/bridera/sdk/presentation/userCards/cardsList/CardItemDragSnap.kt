/*
 * Instantly shifts the card offset by a drag delta, without animation.
 */
package ua.bridera.sdk.presentation.userCards.cardsList

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun cardItemDragSnap(
    offsetX: Animatable<Float, AnimationVector1D>,
    delta: Float,
    maxSwipe: Float,
) {
    // For maxSwipe 100, the range is -150 to 0.
    val newOffset = (offsetX.value + delta).coerceIn(-maxSwipe * 1.5f, 0f)
    offsetX.snapTo(newOffset)
}
