package ua.bridera.sdk.presentation.instruments

import androidx.compose.runtime.Stable

/**
 * Тип содержимого элемента в LazyColumn: не задаётся, всегда null.
 */
@Stable
private class PaymentDetailsItemContentType(private val items: List<Any>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, even though null is returned.
        items[index]
        return null
    }
}
