/*
 * Suspending action that asks the view model to show the other-instruments dialog after a pause.
 */
package ua.bridera.sdk.presentation.instruments

import kotlinx.coroutines.delay

@ConsistentCopyVisibility
internal data class ShowAnotherInstrumentsDialogAction(
    private val viewModel: PaymentInstrumentViewModel
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // The pause lasts one second and runs before the dialog is shown.
        delay(1000L)
        viewModel.showAnotherInstrumentsDialog(true)
    }

}
