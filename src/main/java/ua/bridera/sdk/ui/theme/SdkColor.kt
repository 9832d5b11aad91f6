/*
 * Defines the SDK palette as top-level colors, then names text, divider, status, payment and
 * checkbox roles as aliases of those base colors, so changing a base color changes every role
 * assigned from it. The two composable getters at the end build a card gradient brush and outlined
 * button colors from the palette.
 */
package ua.bridera.sdk.ui.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val colorBlue = Color(0xFF1F83FE)
val colorDisabled = Color(0xFF8FC1FF)

val colorBackground = Color.White
val colorRed = Color(0xFFE8242B)
val colorGrey = Color(0xFF9E9E9E)

val colorGreyLight = Color(0xFFEAECF6)
val colorGreyMedium = Color(0xFFD9D9D9)
val ColorGreyDark = Color(0xFF616161)

val colorBlack = Color(0xFF000000)

// text colors
val colorTextMain = Color(0xFF212121)
val colorTextMainNoNight = Color(0xFF212121)
/**
 * Same value as colorGrey, and colorPaymentLabel takes this value too, so editing colorGrey
 * recolors secondary text, payment labels and unchecked checkboxes together.
 */
val ColorTextSecondary = colorGrey

// divider colors
val colorDivider = colorGreyLight

// status colors
val colorStatusGreen = Color(0xFF98D5AA)
val colorStatusRed = Color(0xFFF46B4D)
val colorStatusYellow = Color(0xFFFFCA80)

// payment details and checkbox colors
val colorPrimary = colorBlue
val colorPaymentLabel = ColorTextSecondary
val colorBodyText = colorTextMain
val colorCheckboxUnchecked = colorGrey


/**
 * The area before the 0.08 stop is drawn in the first stop's color, and an infinite end offset
 * stretches the gradient diagonally from the top-left corner to the bottom-right corner of the
 * drawn area.
 */
val colorCardGradient: Brush
    @Composable get() = Brush.linearGradient(
        0.08f to Color(0xFFEFF4FF),
        1f to Color(0xFFB1CFF1),
        start = Offset.Zero,
        end = Offset.Infinite
    )

/**
 * The white colorBackground and the blue content apply in the enabled state.
 */
val buttonOutlinedColors: ButtonColors
    /**
     * Only the disabled content color is overridden, to colorBlue at 60% alpha. The disabled
     * background keeps the library default.
     */
    @Composable get() = ButtonDefaults.outlinedButtonColors(
        backgroundColor = colorBackground,
        contentColor = colorBlue,
        disabledContentColor = colorBlue.copy(alpha = 0.6f)
    )
