/*
 * Backs an add-card form. One immutable state snapshot sits in a StateFlow that the UI observes,
 * and every change replaces it with a copy. Field edits store the input, re-run the PAN and CVV
 * checks, recompute save enablement, and may start an issuer lookup. Saving sends the stored
 * fields and routes the reply to a 3-DS action, a confirm-code dialog or the added card's guid. A
 * session is requested on construction, and any uiEvent stays set until onUiEventHandled resets it
 * to Idle.
 */
package ua.bridera.sdk.presentation.userCards.addCard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.domain.model.PanIssuerInfo
import ua.bridera.sdk.domain.payment.GetPanIssuerUseCase
import ua.bridera.sdk.domain.userCards.AddUserCardUseCase
import ua.bridera.sdk.domain.userCards.CreateCardAddingSessionUseCase
import ua.bridera.sdk.utils.api.HandledException
import ua.bridera.sdk.utils.compose.UiEvent
import ua.bridera.sdk.utils.isCvvValid
import ua.bridera.sdk.utils.isPanValid

internal class AddCardViewModel(
    private val args: SdkCardsContractArgs,
    private val getPanIssuer: GetPanIssuerUseCase,
    private val addUserCard: AddUserCardUseCase,
    private val createCardAddingSession: CreateCardAddingSessionUseCase
) : ViewModel() {
    data class AddCardViewState(
        val cardPan: String = "",
        val isPanValid: Boolean = false,
        val cardExpire: String = "",
        val cvv: String = "",
        val isCvvValid: Boolean = false,
        val panIssuerInfo: PanIssuerInfo? = null,
        val saveEnable: Boolean = false,
        val showConfirmCodeDialog: Boolean = false,
        val mpi3dsAction: String? = null,
        val addedCardGuid: String? = null,
        val uiEvent: UiEvent = UiEvent.Idle,
        val showProgress: Boolean = false
    )
    private val _viewState = MutableStateFlow(AddCardViewState())
    val viewState: StateFlow<AddCardViewState> = _viewState.asStateFlow()

    init {
        createSession()
    }

    fun createSession() {
        viewModelScope.launch {
            // A successful result changes no state; only a failure reaches the UI, as an error
            // event.
            createCardAddingSession(args.phoneNumber, args.urlToNotifyMerchant)
                .onSuccess {

                }.onFailure { ex ->
                    if (ex is HandledException)
                        _viewState.update { it.copy(uiEvent = UiEvent.Error(ex.errorModel), showProgress = false) }
                    else
                        _viewState.update { it.copy(uiEvent = UiEvent.UnhandledError, showProgress = false) }
                }
        }
    }

    fun onCardPanChange(value: String) {
        _viewState.update { it.copy(cardPan = value, isPanValid = isPanValid(value)) }
        // The lookup runs in a coroutine, so the issuer can arrive after validate has already run.
        loadPanIssuer(value)
        validate()
    }

    fun onCardExpireChange(value: String) {
        _viewState.update { it.copy(cardExpire = value) }
        validate()
    }

    fun onCardCvvChange(value: String) {
        _viewState.update { it.copy(cvv = value, isCvvValid = isCvvValid(value)) }
        validate()
    }

    fun saveCard(confirmCode: String? = null) {
        viewModelScope.launch {
            _viewState.update { it.copy(showProgress = true) }
            addUserCard(
                phone = args.phoneNumber,
                pan = _viewState.value.cardPan,
                expire = _viewState.value.cardExpire,
                cvv = _viewState.value.cvv,
                confirmCode = confirmCode
            ).onSuccess { resp ->
                _viewState.update { it.copy(showProgress = false) }
                // A null redirectUrl counts as no failure; one such as "...?success=false" yields
                // UnhandledError.
                if (resp.redirectUrl?.contains("success=false") ?: false){
                    _viewState.update { it.copy(uiEvent = UiEvent.UnhandledError) }
                } else when (resp.activateCodeType){
                    "Mpi3Ds" -> {
                        // The action is a one-shot signal: clear it again after a short pause
                        _viewState.update { it.copy(mpi3dsAction = resp.action) }
                        // The UI has about half a second to react to the action before it is
                        // cleared.
                        delay(500)
                        _viewState.update { it.copy(mpi3dsAction = null) }
                    }
                    "Code" -> {
                        // Only the flag is set here; an entered code reaches the server only when
                        // saveCard is called again with confirmCode.
                        showConfirmCodeDialog(true)
                    }
                    else -> {
                        // A missing guid is stored as an empty string, so addedCardGuid is
                        // non-null after this branch.
                        _viewState.update { it.copy(addedCardGuid = resp.cardGuid?:"") }
                    }
                }
            }.onFailure { ex ->
                if (ex is HandledException)
                    _viewState.update { it.copy(uiEvent = UiEvent.Error(ex.errorModel), showProgress = false) }
                else
                    // Any other failure ends the progress too, with the general error.
                    _viewState.update { it.copy(uiEvent = UiEvent.UnhandledError, showProgress = false) }
            }
        }
    }

    fun showConfirmCodeDialog(show: Boolean) {
        _viewState.update { it.copy(showConfirmCodeDialog = show) }
    }

    fun onUiEventHandled() {
        _viewState.update { it.copy(uiEvent = UiEvent.Idle) }
    }

    fun loadPanIssuer(pan: String) {
        // No request is made below six characters or when the first six match the known issuer.
        // For example, after "411111" has been looked up, typing more digits sends nothing new.
        if (pan.length < 6 || pan.take(6) == _viewState.value.panIssuerInfo?.panForIcon?.take(6)) return
        viewModelScope.launch {
            getPanIssuer(pan).onSuccess {
                if (it != null && it.panForIcon != null)
                    // A response is dropped if the PAN has since been edited and no longer
                    // contains the returned panForIcon.
                    if (_viewState.value.cardPan.contains(it.panForIcon ?: "ignore"))
                        _viewState.update { vS -> vS.copy(panIssuerInfo = it) }
            }.onFailure {

            }
        }
    }

    fun validate() {
        val cardValid = isPanValid(_viewState.value.cardPan)
        val cvvValid = isCvvValid(_viewState.value.cvv)
        // The expiry is only required to be non-empty; its format is not checked here.
        val expireValid = _viewState.value.cardExpire.length > 0
        _viewState.update { it.copy(saveEnable = cardValid && cvvValid && expireValid) }
    }
}
