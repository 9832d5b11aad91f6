/*
 * Forwards payment contract arguments unchanged to the view model's setArguments.
 */
package ua.bridera.sdk.presentation.instruments

import ua.bridera.sdk.data.model.arguments.SdkPaymentContractArgs

private fun applyPaymentArguments(viewModel: PaymentInstrumentViewModel, args: SdkPaymentContractArgs) {
    viewModel.setArguments(args)
}
