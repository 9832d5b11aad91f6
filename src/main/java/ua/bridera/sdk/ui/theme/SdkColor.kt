package ua.bridera.sdk.ui.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val ColorBlue = Color(0xFF1F83FE)
val ColorDisabled = Color(0xFF8FC1FF)

val ColorBackground = Color.White
val ColorRed = Color(0xFFE8242B)
val ColorGrey = Color(0xFF9E9E9E)

val ColorGreyLight = Color(0xFFEAECF6)
val ColorGreyMedium = Color(0xFFD9D9D9)
val ColorGreyDark = Color(0xFF616161)

val ColorBlack = Color(0xFF000000)

// text colors
val ColorTextMain = Color(0xFF212121)
val ColorTextMainNoNight = Color(0xFF212121)
val ColorTextSecondary = ColorGrey

// divider colors
val ColorDivider = ColorGreyLight

// status colors
val ColorStatusGreen = Color(0xFF98D5AA)
val ColorStatusRed = Color(0xFFF46B4D)
val ColorStatusYellow = Color(0xFFFFCA80)


/**
 * Offset.Infinite as the end stretches the gradient diagonally across whatever bounds it is drawn
 * in. The first 8% stays the lighter color.
 */
val ColorCardGradient: Brush
    @Composable get() = Brush.linearGradient(
        0.08f to Color(0xFFEFF4FF),
        1f to Color(0xFFB1CFF1),
        start = Offset.Zero,
        end = Offset.Infinite
    )

val ButtonOutlinedColors: ButtonColors
    /**
     * Only the disabled content color is overridden, to ColorBlue at 60% alpha. The disabled
     * background keeps the library default.
     */
    @Composable get() = ButtonDefaults.outlinedButtonColors(
        backgroundColor = ColorBackground,
        contentColor = ColorBlue,
        disabledContentColor = ColorBlue.copy(alpha = 0.6f)
    )
