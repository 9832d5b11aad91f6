package ua.bridera.sdk.presentation.userCards.cardsList

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Settles the swipe: stays open at [maxSwipe] when revealed at least that far, otherwise closes.
 */
internal suspend fun cardItemSettleSwipe(offsetX: Animatable<Float, AnimationVector1D>, maxSwipe: Float) {
    // Offsets are negative. With maxSwipe 100, -120 settles at -100 and -80 closes to 0.
    val target = if (offsetX.value <= -maxSwipe) -maxSwipe else 0f
    offsetX.animateTo(target)
}
