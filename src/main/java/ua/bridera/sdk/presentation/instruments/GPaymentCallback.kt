/*
 * A stable function object that passes a token string to the view model's makeGPayment.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.runtime.Stable

@Stable
private class GPaymentCallback(
    private val viewModel: PaymentInstrumentViewModel
) : Function1<String, Unit> {
    override fun invoke(token: String) = viewModel.makeGPayment(token)
}
