/*
 * A stable function object that passes each expanded flag straight to the view model's
 * expandPaymentDetails.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.runtime.Stable

@Stable
private class ExpandPaymentDetailsToggle(
    private val viewModel: PaymentInstrumentViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(expanded: Boolean) = viewModel.expandPaymentDetails(expanded)
}
