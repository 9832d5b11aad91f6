/*
 * Defines three Compose buttons that share the same look: the default 44 dp height, flat zero
 * elevation, and the theme's button typography with `defaultFontFamily` and 0.25 sp letter
 * spacing. Each one applies the caller's modifier first and then adds its own height. `FlatButton`
 * and `FlatButtonWithProgress` draw white text on a `colorBlue` fill with a 5 dp corner radius.
 * `FlatButtonWithProgress` can swap its label for a spinner. `OutlinedButton` draws a grey border,
 * takes its colors from `buttonOutlinedColors`, and can show an icon before its text.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ua.bridera.sdk.ui.theme.buttonOutlinedColors
import ua.bridera.sdk.ui.theme.colorBlue
import ua.bridera.sdk.ui.theme.colorDisabled
import ua.bridera.sdk.ui.theme.colorGreyLight
import ua.bridera.sdk.ui.theme.defaultFontFamily

/**
 * Height shared by all three buttons. `OutlinedButton` always uses it and has no parameter to
 * change it.
 */
val DEFAULT_BTN_HEIGHT = 44.dp

@Composable
fun FlatButton(
    modifier: Modifier = Modifier,
    isEnable: Boolean = true,
    btnHeight: Dp = DEFAULT_BTN_HEIGHT,
    name: String,
    fontSize: TextUnit = 16.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    fillWidth: Boolean = true,
    onBtnClick: () -> Unit
) {
    // The caller's modifier comes first in the chain, so a height the caller sets there constrains
    // the button before this one does.
    val btnHeightModifier = Modifier
        .height(btnHeight)
    // Only the default and pressed elevations are set to zero here. The other states keep the
    // library's defaults.
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp
    )

    // Remembered so the same interaction source, and the press state it tracks, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // A `TextButton` is normally transparent. Passing `buttonColors` gives it the blue fill, and
    // when `isEnable` is false the fill switches to `colorDisabled`.
    TextButton(
        modifier = modifier.then(btnHeightModifier)
            .then(if (fillWidth) Modifier.fillMaxWidth() else Modifier),
        onClick = onBtnClick,
        enabled = isEnable,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorBlue,
            disabledBackgroundColor = colorDisabled
        )
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The text stays white even when the button is disabled, because the color is fixed
            // rather than taken from the button colors.
            Text(
                text = name,
                color = Color.White,
                style = MaterialTheme.typography.button.copy(
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    fontFamily = defaultFontFamily,
                    letterSpacing = 0.25.sp
                )
            )
        }
    }
}

@Composable
fun FlatButtonWithProgress(
    modifier: Modifier = Modifier,
    isEnable: Boolean = true,
    btnHeight: Dp = DEFAULT_BTN_HEIGHT,
    name: String,
    fontSize: TextUnit = 16.sp,
    showProgress: Boolean = false,
    onBtnClick: () -> Unit
) {
    // Full width is always applied here, unlike `FlatButton` where `fillWidth` can turn it off.
    val btnHeightModifier = Modifier
        .height(btnHeight)
        .fillMaxWidth()
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp
    )
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(5.dp)
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = colorBlue,
        disabledBackgroundColor = colorDisabled
    )
    // Clicks are ignored while the progress indicator is shown
    val onClick = remember(showProgress, onBtnClick) {
        {
            // The button stays enabled while `showProgress` is true, as long as `isEnable` is
            // true, so this check is the only thing that blocks clicks. Because the lambda is
            // remembered with `showProgress` as a key, it is rebuilt when that flag changes and
            // never reads an outdated value.
            if (!showProgress) {
                onBtnClick()
            }
        }
    }

    TextButton(
        modifier = modifier.then(btnHeightModifier),
        onClick = onClick,
        enabled = isEnable,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = shape,
        colors = colors
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The spinner takes the label's place inside the same row. The button's height is
            // fixed by `btnHeight` and its width by `fillMaxWidth`, so its size stays the same
            // when the content switches.
            if (showProgress) {
                CircularProgressIndicator(
                    Modifier.size(20.dp),
                    Brush.horizontalGradient(
                        listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF), Color(0x00FFFFFF))
                    ),
                    2.dp,
                    20.dp,
                    Color.Transparent
                )
            } else {
                // The weight is fixed at W400, since this variant has no `fontWeight` parameter.
                Text(
                    text = name,
                    color = Color.White,
                    style = MaterialTheme.typography.button.copy(
                        fontSize = fontSize,
                        fontWeight = FontWeight.W400,
                        fontFamily = defaultFontFamily,
                        letterSpacing = 0.25.sp
                    )
                )
            }
        }
    }
}

/**
 * Unlike the other two buttons, `modifier` has no default, so every caller must pass one.
 */
@Composable
fun OutlinedButton(
    modifier: Modifier,
    name: String,
    fontSize: TextUnit = 14.sp,
    enabled: Boolean = true,
    shape: RoundedCornerShape = RoundedCornerShape(5.dp),
    icon: (@Composable () -> Unit)? = null,
    onBtnClick: () -> Unit
) {
    val btnHeightModifier = Modifier
        .height(DEFAULT_BTN_HEIGHT)

    // All five elevation states are zeroed, so the button stays flat when pressed, hovered,
    // focused or disabled.
    Button(
        modifier = modifier.then(btnHeightModifier),
        onClick = onBtnClick,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        ),
        shape = shape,
        border = BorderStroke(1.dp, colorGreyLight),
        colors = buttonOutlinedColors,
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 0.dp)
    ) {
        // Filling the whole content area lets the centered arrangement put the icon and text in
        // the middle of the button.
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The 6 dp spacer is added only when an icon is given, so a button with text only has
            // no extra space on its left.
            if (icon != null) {
                icon()
                Spacer(Modifier.width(6.dp))
            }
            // The color is read from the same `buttonOutlinedColors` object with the current
            // `enabled` flag, so the text follows the enabled and disabled content colors.
            Text(
                text = name,
                color = buttonOutlinedColors.contentColor(enabled).value,
                style = MaterialTheme.typography.button.copy(
                    fontSize = fontSize,
                    fontWeight = FontWeight.W400,
                    fontFamily = defaultFontFamily,
                    letterSpacing = 0.25.sp
                )
            )
        }
    }
}
