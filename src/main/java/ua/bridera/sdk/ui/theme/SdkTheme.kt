package ua.bridera.sdk.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.roboto_bold
import dradator.composeapp.generated.resources.roboto_medium
import dradator.composeapp.generated.resources.roboto_regular
import org.jetbrains.compose.resources.Font
import ua.bridera.sdk.utils.compose.applyAndroidSpecificTheme

/**
 * Roboto from the bundled font resources: regular (W400), medium (W500) and bold (W700).
 */
val defaultFontFamily: FontFamily
    @Composable get() = FontFamily(
        Font(Res.font.roboto_regular, FontWeight.Normal),
        Font(Res.font.roboto_medium, FontWeight.Medium),
        Font(Res.font.roboto_bold, FontWeight.Bold)
    )

/**
 * Light Material theme with the SDK colours and the Roboto family; the window is set up for the
 * light background first.
 */
@Composable
fun SdkTheme(content: @Composable () -> Unit) {
    applyAndroidSpecificTheme()
    MaterialTheme(
        colors = lightColors(
            primary = colorPrimary,
            background = colorBackground,
            surface = colorBackground,
            error = colorRed
        ),
        typography = Typography(defaultFontFamily = defaultFontFamily),
        content = content
    )
}
