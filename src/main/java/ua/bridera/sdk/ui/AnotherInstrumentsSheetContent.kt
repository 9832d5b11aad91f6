/*
 * Shows the given payment instruments as a vertically spaced lazy list inside a sheet's column.
 * Content keeps one list-building lambda for as long as the list, both callbacks and the selection
 * stay the same. Each index then gets its own AnotherInstrumentsItem, which receives the whole
 * list, both callbacks and the current selection.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument

/**
 * The selection may be null, in which case no row has a match to compare against; an empty list
 * produces an empty column.
 */
internal class AnotherInstrumentsSheetContent(
    private val instruments: List<PaymentInstrument>,
    private val onInstrumentSelected: (PaymentInstrument) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val selectedInstrument: PaymentInstrument?,
) {
    /**
     * Builds a fresh AnotherInstrumentsItem for every index each time items are composed, so rows
     * always see the latest callbacks and selection.
     */
    private fun LazyListScope.buildInstrumentList() {
        // Items are keyed by position; the row reads its instrument by index and works out its
        // own selected mark.
        itemsIndexed(instruments) { index, _ ->
            with(AnotherInstrumentsItem(
                items = instruments,
                onInstrumentSelected = onInstrumentSelected,
                onDismissRequest = onDismissRequest,
                selectedInstrument = selectedInstrument,
                instruments = instruments,
            )) { Content(index) }
        }
    }

    @Composable
    fun ColumnScope.Content() {
        // The remember keys cover all four constructor values, so changing any one of them
        // rebuilds the item lambda; callers that pass new lambda instances on every recomposition
        // cause a rebuild each time.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(
                top = 16.dp,
                bottom = 16.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = remember<LazyListScope.() -> Unit>(
                instruments,
                onInstrumentSelected,
                onDismissRequest,
                selectedInstrument,
            ) {
                {
                    buildInstrumentList()
                }
            },
        )
    }
}
