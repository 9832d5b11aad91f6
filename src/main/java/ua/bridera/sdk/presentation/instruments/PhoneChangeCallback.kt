/*
 * A stable function object that forwards each edited phone string to the view model's
 * onPhoneChange.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.runtime.Stable

@Stable
private class PhoneChangeCallback(
    private val viewModel: PaymentInstrumentViewModel
) : Function1<String, Unit> {
    override fun invoke(phone: String) = viewModel.onPhoneChange(phone)
}
