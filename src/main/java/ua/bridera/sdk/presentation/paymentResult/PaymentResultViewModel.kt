/*
 * Holds the payment result screen's state as one immutable ViewState, exposed read-only through a
 * StateFlow that wraps a private MutableStateFlow.
 */
package ua.bridera.sdk.presentation.paymentResult

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ua.bridera.sdk.utils.compose.UiEvent

class PaymentResultViewModel() : ViewModel() {
    data class ViewState(
        val paymentState: String = IdleState,
        val amount: Double = 0.0,
        val caption: String = "",
        val showDownloadReceipt: Boolean = false,
        val animationType: Int = 0,
        val showProgress: Boolean = false,
        val uiEvent: UiEvent = UiEvent.Idle,
    )

    private val _viewState = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

}

/**
 * Default paymentState for a new ViewState, before any payment state has been set.
 */
const val IdleState = "None"
