/*
 * Provides the SDK typography as composable getters: four base styles (title, content, caption,
 * bottom field hint) copy LocalTextStyle.current and set color, size, weight, defaultFontFamily
 * and line height. The other styles copy a base style and change one attribute. Because the base
 * styles read a composition local, the result depends on where in the composition it is read, and
 * it can only be read from composable code.
 */
package ua.bridera.sdk.ui.theme

import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object SdkTextStyle {

    /**
     * Gives 22sp text on a 28sp line height, with medium weight.
     */
    val titleStyle: TextStyle
        @Composable get() = LocalTextStyle.current.copy(
            color = colorTextMain,
            fontSize = 22.sp,
            fontWeight = FontWeight.W500,
            fontFamily = defaultFontFamily,
            lineHeight = 28.sp
        )

    /**
     * Same as contentStyle (16sp on a 20sp line) but with medium weight.
     */
    val toolbarTitle: TextStyle
        @Composable get() = contentStyle.copy(fontWeight = FontWeight.W500)

    val contentStyle: TextStyle
        @Composable get() = LocalTextStyle.current.copy(
            color = colorTextMain,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            fontFamily = defaultFontFamily,
            lineHeight = 20.sp
        )

    /**
     * Differs from contentStyle only in color, and the same holds for the other Secondary variants
     * and their base styles.
     */
    val contentStyleSecondary: TextStyle
        @Composable get() = contentStyle.copy(color = ColorTextSecondary)

    /**
     * Only the size drops to 14sp, so the 20sp line height from contentStyle is kept.
     */
    val bodyStyle: TextStyle
        @Composable get() = contentStyle.copy(fontSize = 14.sp)

    val bodyStyleSecondary: TextStyle
        @Composable get() = bodyStyle.copy(color = ColorTextSecondary)

    val captionStyle: TextStyle
        @Composable get() = LocalTextStyle.current.copy(
            color = colorTextMain,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            fontFamily = defaultFontFamily,
            lineHeight = 16.sp
        )

    val captionStyleSecondary: TextStyle
        @Composable get() = captionStyle.copy(color = ColorTextSecondary)

    /**
     * Has the secondary color built in and no secondary variant: 10sp text on a 16sp line height.
     */
    val bottomFieldHintStyle: TextStyle
        @Composable get() = LocalTextStyle.current.copy(
            color = ColorTextSecondary,
            fontSize = 10.sp,
            fontWeight = FontWeight.W400,
            fontFamily = defaultFontFamily,
            lineHeight = 16.sp
        )
}
