package ua.bridera.sdk.utils.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml

/**
 * Shows HTML markup as styled text; the markup is parsed again only when html changes.
 */
@Composable
fun HtmlText(
    html: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle,
) {
    val text = remember(html) { AnnotatedString.fromHtml(html) }
    Text(
        text = text,
        modifier = modifier,
        style = textStyle
    )
}
