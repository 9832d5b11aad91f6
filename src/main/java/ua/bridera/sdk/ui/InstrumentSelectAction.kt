/*
 * Bundles one instrument with its callbacks into a no-argument click handler that can be passed
 * anywhere a plain lambda is expected.
 */
package ua.bridera.sdk.ui

import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument

/**
 * Processes a click on an instrument.
 */
internal class InstrumentSelectAction(
    private val onInstrumentSelected: (PaymentInstrument) -> Unit,
    private val instrument: PaymentInstrument,
    private val onDismissRequest: () -> Unit,
) : () -> Unit {
    /**
     * The selection is reported before the dismiss request, so the choice is delivered first.
     */
    override fun invoke() {
        onInstrumentSelected(instrument)
        onDismissRequest()
    }
}
