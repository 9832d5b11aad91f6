/*
 * Renders one row of a payment details list, looking up a title–value pair by index. The title
 * line goes through paymentDetailsTitle, which maps three known keys to localized strings and
 * shows any other title as it is. The value line is printed below the title.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.order_details
import dradator.composeapp.generated.resources.order_number
import dradator.composeapp.generated.resources.phone_number
import org.jetbrains.compose.resources.stringResource
import ua.bridera.sdk.ui.theme.SdkTextStyle

/**
 * Контент элемента списка деталей платежа: пара label–value выровнена по левому краю.
 */
@Stable
private class PaymentDetailsItemContent(
    private val items: List<Pair<String, String>>
) {
    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException, so the item count the caller
        // gives the list must match items.size.
        val (title, value) = items[index]
        Column(modifier = Modifier.fillMaxWidth()) {
            // The title is clipped to a single line, while the value has no line limit and wraps.
            Text(
                text = paymentDetailsTitle(title),
                maxLines = 1,
                style = SdkTextStyle.bodyStyleSecondary
            )
            Text(
                text = value,
                style = SdkTextStyle.bodyStyle,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}

// Известные ключи заменяются локализованными подписями
@Composable
internal fun paymentDetailsTitle(title: String): String = when (title) {
    "key_phone" -> stringResource(Res.string.phone_number)
    "key_order_id" -> stringResource(Res.string.order_number)
    "key_description" -> stringResource(Res.string.order_details)
    else -> title
}
