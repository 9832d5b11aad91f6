/*
 * Draws Material's experimental outlined text-field border: the five properties are fixed at
 * construction and passed unchanged to TextFieldDefaults.BorderBox each time the instance is
 * invoked inside a composition.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

class OutlinedBorderBox(
    val enabled: Boolean,
    val isError: Boolean,
    val interactionSource: MutableInteractionSource,
    val colors: TextFieldColors,
    val shape: Shape
) {
    /**
     * BorderBox is experimental Material API, so this opt-in is required to call it.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        TextFieldDefaults.BorderBox(
                enabled = enabled,
                isError = isError,
                interactionSource = interactionSource,
                colors = colors,
                shape = shape,
        )
    }
}
