/*
 * A stable function object that forwards the expanded flag to the view model's
 * expandPaymentDetails.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.runtime.Stable

@Stable
private class ExpandPaymentDetailsCallback(
    private val viewModel: PaymentInstrumentViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(expanded: Boolean) = viewModel.expandPaymentDetails(expanded)
}
