/*
 * Backs a receipt screen: when it is created it loads the receipt HTML for the payment it was
 * given, and saveReceipt later fetches a PDF of the same receipt. Both requests set showProgress
 * in one shared ViewState flow and clear it once the use case's Result is settled. Outcomes the
 * screen must act on arrive as uiEvent, which stays set until onUiEventHandled puts it back to
 * Idle.
 */
package ua.bridera.sdk.presentation.receipt

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ua.bridera.sdk.domain.model.payment.PaymentResult
import ua.bridera.sdk.domain.payment.GetReceiptHtmlUseCase
import ua.bridera.sdk.domain.payment.GetReceiptPdfUseCase
import ua.bridera.sdk.utils.api.HandledException
import ua.bridera.sdk.utils.compose.UiEvent

internal class ReceiptViewModel(
  private val getReceiptHtml: GetReceiptHtmlUseCase,
  private val getReceiptPdf: GetReceiptPdfUseCase,
  private val paymentResult: PaymentResult,
) : ViewModel() {

  /**
   * These hold the last arguments passed to loadReceiptHtml; saveReceipt reads paymentResult
   * instead.
   */
  private var transactionId: Int? = null
  private var amount: Double? = null

  data class ViewState(
    val showProgress: Boolean = false,
    val receiptText: String = "",
    val enableShare: Boolean = !showProgress,
    val snackBarMessage: String? = null,
    val receiptFilePath: String? = null,
    val showSuccessMessage: Boolean = false,
    val topInsets: Dp = 0.dp,
    val uiEvent: UiEvent = UiEvent.Idle,
  ) {
    // Follows showProgress in every copy, so the download stays off while a load or save runs.
    val enableDownload: Boolean get() = !showProgress
  }

  private val _viewState = MutableStateFlow(ViewState())
  val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

  init {
    loadReceiptHtml(paymentResult.transactionId, paymentResult.amount)
  }

  fun loadReceiptHtml(transactionId: Int, amount: Double) {
    this.transactionId = transactionId
    this.amount = amount
    _viewState.update { it.copy(showProgress = true) }
    viewModelScope.launch {
      getReceiptHtml(transactionId, amount).run {
        onSuccess { receiptHtml ->
          _viewState.update { it.copy(receiptText = receiptHtml, showProgress = false) }
        }
        onFailure {
          _viewState.update { it.copy(showProgress = false) }
          // Only a HandledException produces an error event; any other failure just stops the
          // progress.
          if (exceptionOrNull() is HandledException) {
            _viewState.update {
              it.copy(
                showProgress = false,
                uiEvent = UiEvent.Error(
                  (exceptionOrNull() as HandledException).errorModel,
                ),
              )
            }
          }
        }
      }
    }
  }

  fun saveInsets(insets: Dp) {
    _viewState.update { it.copy(topInsets = insets) }
  }

  fun saveReceipt() {
    _viewState.update { it.copy(showProgress = true) }
    viewModelScope.launch {
      getReceiptPdf(paymentResult.transactionId, paymentResult.amount).run {
        onSuccess {
          val uiEvent =
            if (it.isNotEmpty()) {
              UiEvent.ReceiptDownloaded("EasyPay_id${paymentResult.transactionId}")
            } else {
              UiEvent.ReceiptDownloadError
            }
          _viewState.update { state ->
            state.copy(receiptFilePath = it, showProgress = false, uiEvent = uiEvent)
          }
        }
        onFailure {
          _viewState.update { it.copy(showProgress = false) }
          // A failure that is not a HandledException leaves uiEvent as it was, so the screen shows
          // no download error for it.
          if (exceptionOrNull() is HandledException) {
            _viewState.update {
              it.copy(
                showProgress = false,
                uiEvent = UiEvent.ReceiptDownloadError,
              )
            }
          }
        }
      }
    }
  }

  /**
   * The screen must call this after it consumes an event; otherwise the event stays in the state
   * and is seen again when the flow is collected later.
   */
  fun onUiEventHandled() {
    _viewState.update { it.copy(uiEvent = UiEvent.Idle) }
  }
}
