/*
 * Builds a labelled Material switch row. SdkSwitch draws nothing itself: it returns a composable
 * lambda that captures its arguments, and the caller must invoke that lambda inside a composition.
 * The row holds a label, then a Switch coloured by defaultSwitchColors.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import ua.bridera.sdk.ui.theme.colorBlue
import ua.bridera.sdk.ui.theme.colorGrey
import ua.bridera.sdk.ui.theme.colorGreyLight
import ua.bridera.sdk.ui.theme.SdkTextStyle

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SdkSwitch(
        modifier: Modifier = Modifier,
        textModifier: Modifier = Modifier,
        onCheckedChanged: (Boolean) -> Unit,
        state: Boolean,
        text: String = "",
        enabled: Boolean = true,
        fontSize: TextUnit = SdkTextStyle.captionStyle.fontSize,
        textView: @Composable (() -> Unit)? = null,
): @Composable () -> Unit {
    return {
        Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically
        ) {
            // A supplied textView takes precedence, so text, textModifier and fontSize are unused
            // whenever it is given.
            if (textView != null) {
                textView()
            } else {
                Text(
                        text = text,
                        modifier = textModifier,
                        fontSize = fontSize,
                        style = SdkTextStyle.captionStyle
                )
            }
            // Enforcement is turned off only around the Switch, so Material does not pad it to the
            // minimum touch-target size and the row keeps the switch's own height.
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                Switch(
                        checked = state,
                        onCheckedChange = onCheckedChanged,
                        modifier = Modifier.padding(start = 10.dp),
                        enabled = enabled,
                        colors = defaultSwitchColors
                )
            }
        }
    }
}

val defaultSwitchColors: SwitchColors
    /**
     * The getter is composable, so the colours are rebuilt on each read. Unset slots keep Material
     * defaults. The checked track colour defaults to the checked thumb colour, so the checked
     * track is colorBlue at 30% alpha.
     */
    @Composable get() = SwitchDefaults.colors(
            checkedThumbColor = colorBlue,
            checkedTrackAlpha = 0.3F,
            uncheckedThumbColor = colorGreyLight,
            uncheckedTrackColor = colorGrey,
            uncheckedTrackAlpha = 1f,
            disabledCheckedThumbColor = colorGrey,
            disabledUncheckedThumbColor = colorGrey,
            disabledUncheckedTrackColor = colorGrey,
    )
