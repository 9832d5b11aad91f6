/*
 * Defines the closed set of one-off events a screen can emit: idle, errors, payment and receipt
 * results, navigation, toasts and a free-form Custom event; because the class is sealed, a when
 * over it can cover every case without an else.
 */
package ua.bridera.sdk.utils.compose

import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.domain.model.payment.PaymentResult

sealed class UiEvent {
    data object Idle : UiEvent()
    data class Error(
        val errorModel: ErrorModel,
        val leaveFragmentAfterErrorDialog: Boolean = false
    ) : UiEvent()

    data class Custom(
        val type: String,
        val data: Any? = null
    ) : UiEvent()

    /**
     * Unlike the two screen events below, this event's result may be null.
     */
    data class PaymentResultSucceed(val result: PaymentResult?) : UiEvent()
    data class ShowResultScreen(val result: PaymentResult) : UiEvent()
    data class ShowReceiptScreen(val result: PaymentResult) : UiEvent()
    data class ReceiptDownloaded(val fileName: String) : UiEvent()
    data object ReceiptDownloadError : UiEvent()
    data object UnhandledError : UiEvent()
    data class NavigateToInstruments(val error: String? = null) : UiEvent()
    data class ShowToast(val message: String) : UiEvent()
}
