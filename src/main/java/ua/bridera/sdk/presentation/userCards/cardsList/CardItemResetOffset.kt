/*
 * Suspends while animating the card offset back to zero, closing any revealed swipe.
 */
package ua.bridera.sdk.presentation.userCards.cardsList

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun cardItemResetOffset(offsetX: Animatable<Float, AnimationVector1D>) {
    offsetX.animateTo(0f)
}
