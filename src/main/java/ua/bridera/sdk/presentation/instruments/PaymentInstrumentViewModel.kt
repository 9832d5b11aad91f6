/*
 * Drives the payment screen. setArguments stores the caller's arguments once, requests the order
 * and fills the details list. The order reply picks the first instrument that is neither Google
 * Pay nor Apple Pay, plus any wallet instruments. Each field edit copies the selected instrument,
 * revalidates it with isPaymentAllowed and publishes the copy through one StateFlow of
 * PaymentInstrumentsViewState. makePayment sends the chosen instrument, and handlePaymentResponse
 * either hands 3-D Secure arguments to the view or fetches the final result. Results and errors
 * reach the view as uiEvent values, which it clears with onUiEventHandled.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ua.bridera.sdk.data.model.arguments.SdkPaymentContractArgs
import ua.bridera.sdk.domain.model.VisaToken
import ua.bridera.sdk.domain.model.createOrder.CreateOrderResponse
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import ua.bridera.sdk.domain.model.payment.PaymentResponse
import ua.bridera.sdk.domain.model.payment.PaymentResult
import ua.bridera.sdk.domain.payment.CreateOrderUseCase
import ua.bridera.sdk.domain.payment.GetPanIssuerUseCase
import ua.bridera.sdk.domain.payment.GetPaymentResultUseCase
import ua.bridera.sdk.domain.payment.GetTestDataUseCase
import ua.bridera.sdk.domain.payment.GetVisaTokensUseCase
import ua.bridera.sdk.domain.payment.PaymentUseCase
import ua.bridera.sdk.presentation.threeDS.ThreeDSArgs
import ua.bridera.sdk.utils.InstrumentValidationResult
import ua.bridera.sdk.utils.cutPhoneCode
import ua.bridera.sdk.utils.formatAmount
import ua.bridera.sdk.utils.formatPhoneNumber
import ua.bridera.sdk.utils.isPaymentAllowed
import ua.bridera.sdk.utils.printLog
import ua.bridera.sdk.utils.api.HandledException
import ua.bridera.sdk.utils.compose.UiEvent

/**
 * getTestData and getVisaTokens are injected but not called by any method here; the other four use
 * cases each back one network step.
 */
internal class PaymentInstrumentViewModel(
    private val getTestData: GetTestDataUseCase,
    private val createOrder: CreateOrderUseCase,
    private val getVisaTokens: GetVisaTokensUseCase,
    private val getPanIssuer: GetPanIssuerUseCase,
    private val makePayment: PaymentUseCase,
    private val getPaymentResult: GetPaymentResultUseCase,
) : ViewModel() {

    /**
     * Set only by setArguments, so reading it earlier (for example from obtainPaymentResult or
     * getTotalPaymentAmount) throws UninitializedPropertyAccessException.
     */
    lateinit var args: SdkPaymentContractArgs
    lateinit var paymentArgs: PaymentInstrumentArgs

    private val _viewState = MutableStateFlow(PaymentInstrumentsViewState())
    val viewState: StateFlow<PaymentInstrumentsViewState> = _viewState.asStateFlow()

    /**
     * Keyed by cardGuid, so the selected instrument's token is found with
     * cardTokens.value?.get(cardGuid). While the map is null every lookup yields a null cardToken.
     */
    private val _cardTokens = MutableStateFlow<ImmutableMap<String?, VisaToken>?>(null)
    private val cardTokens = _cardTokens.asStateFlow()

    /**
     * Besides feeding the view state, its instrument list is what onInstrumentSelected clears CVVs
     * on.
     */
    var createOrderResponse: CreateOrderResponse? = null
    /**
     * Set before the payment request suspends and reset in both outcomes, so a second tap while a
     * request is pending returns without sending.
     */
    private var isPaymentInProgress: Boolean = false

    /**
     * Builds the collapsible details list. linkedMapOf keeps insertion order, so the view shows
     * amount, order id, phone and description in that order. The phone entry is left out when
     * phoneNumber is null.
     */
    private fun handlePaymentDetails() {
        val info = linkedMapOf<String, String>()
        info["key_amount"] = formatAmount(amount = paymentArgs.amount)
        info["key_order_id"] = paymentArgs.orderId
        paymentArgs.phoneNumber?.let { info["key_phone"] = formatPhoneNumber(paymentArgs.phoneNumber) }
        info["key_description"] = paymentArgs.description
        // Runs right after callCreateOrder has only launched its request, so selectedInstrument is
        // normally still null here. The total is then just the amount, and the order reply later
        // replaces it with the commission included.
        _viewState.update { prevState ->
            prevState.copy(
                paymentDetails = info,
                totalPaymentAmount = this.getTotalPaymentAmount(),
            )
        }
    }

    /**
     * Progress is switched on before the suspending request and switched off in the success state
     * update or the handled-error update.
     */
    private fun callCreateOrder() {
        viewModelScope.launch {
            _viewState.update { prevState ->
                prevState.copy(showProgress = true)
            }

            createOrder.invoke(
                serviceKey = paymentArgs.serviceKey,
                orderId = paymentArgs.orderId,
                amount = paymentArgs.amount,
                description = paymentArgs.description,
                additionalItems = paymentArgs.additionalItems,
                phoneNumber = paymentArgs.phoneNumber
            )
                .onSuccess { resp ->
                    printLog("PaymentInstrumentViewModel: callCreateOrder() succeed")

                    // Stays null until the order request has succeeded.
                    createOrderResponse = resp

                    // The first non-wallet instrument becomes the default selection. For example,
                    // with [GooglePay, StoredCard, Card] it is the StoredCard.
                    val selectedInstrument =
                        resp.paymentInstruments?.firstOrNull { it.instrumentType != "GooglePay" && it.instrumentType != "ApplePay" }
                    // Google Pay is offered only when the instrument carries a public key
                    val gPayInstrument = resp.paymentInstruments
                        ?.firstOrNull { it.instrumentType == "GooglePay" }
                        ?.takeIf { !it.publicKey.isNullOrEmpty() }
                    // Unlike Google Pay, Apple Pay is kept without any public key check.
                    val applePayInstrument =
                        resp.paymentInstruments?.firstOrNull { it.instrumentType == "ApplePay" }

                    // Only non-wallet instruments count. [Card, StoredCard, GooglePay] gives 2,
                    // which is more than 1, so the switch button is shown; [Card, GooglePay] gives
                    // 1, so it is hidden.
                    val isAnotherBtnAvailable =
                        (resp.paymentInstruments?.filter { it.instrumentType != "GooglePay" && it.instrumentType != "ApplePay" }?.size
                            ?: 0) > 1
                    // Validated once here so the button state and the insufficient-funds flag come
                    // from the same result.
                    val isPaymentAllowed = isPaymentAllowed(selectedInstrument)

                    _viewState.update { prevState ->
                        prevState.copy(
                            selectedInstrument = selectedInstrument,
                            gPayInstrument = gPayInstrument,
                            applePayInstrument = applePayInstrument,
                            cardToken = cardTokens.value?.get(selectedInstrument?.cardGuid),
                            paymentBtnEnabled = isPaymentAllowed is InstrumentValidationResult.VALID,
                            showAnotherInstrumentBtn = isAnotherBtnAvailable,
                            toolbarTitle = resp.bankingDetails?.payee?.name ?: "",
                            totalPaymentAmount = getTotalPaymentAmount(selectedInstrument),
                            showInsufficientFundError = (isPaymentAllowed as? InstrumentValidationResult.INVALID)?.errorType == "insufficient_funds",
                            showProgress = false
                        )
                    }
                }
                .onFailure { e ->
                    printLog("PaymentInstrumentViewModel: callCreateOrder() failed")
                    // Only a HandledException carries an errorModel, so only that kind is turned
                    // into an Error event for the view.
                    if (e is HandledException) {
                        _viewState.update { prevState ->
                            prevState.copy(
                                uiEvent = UiEvent.Error(e.errorModel),
                                showProgress = false
                            )
                        }
                    }
                }
        }
    }

    /**
     * The lookup runs only when at least six characters are entered and the first six differ from
     * those of the already resolved issuer. Typing more digits after a resolved prefix "411111"
     * therefore sends no new request. An instrument with no issuer yet compares against null, so
     * its first six digits always trigger a lookup.
     */
    private fun loadPanIssuer(pan: String, instrument: PaymentInstrument) {
        if (pan.length >= 6 && pan.take(6) != instrument.panIssuerInfo?.panForIcon?.take(6)) {
            viewModelScope.launch {
                getPanIssuer.invoke(pan = pan)
                    .onSuccess { issuer ->
                        val id = issuer?.panForIcon ?: "ignore"
                        // The answer is applied only if the current instrument's PAN still contains
                        // the returned panForIcon, so a reply that no longer matches the entered
                        // number is dropped.
                        if (issuer != null && issuer.panForIcon != null && viewState.value.selectedInstrument?.pan?.contains(
                                id
                            ) == true
                        ) {
                            // A fresh copy of the current instrument gets the issuer, so the expiry
                            // and CVV typed meanwhile are kept and the state holds a new instance.
                            _viewState.update { prevState ->
                                prevState.copy(
                                    selectedInstrument = prevState.selectedInstrument?.copy(panIssuerInfo = issuer),
                                    updatedValue = (0..10000).random().toString()
                                )
                            }
                        }
                    }
            }
        }
    }

    /**
     * Each redirect type needs status "Need3Ds" and its own payload: action for UrlRedirect,
     * alternativeRedirectUrl for FrameRedirect, actionContent for FormRedirect. If any part is
     * missing, the payment is treated as finished and the result is requested instead.
     * "ConfirmCode" and any unlisted type change nothing.
     */
    private fun handlePaymentResponse(resp: PaymentResponse) {
        when (resp.actionType) {
            "UrlRedirect" -> {
                if (resp.status != null && resp.status == "Need3Ds" && resp.action != null) {
                    _viewState.update { prevState ->
                        prevState.copy(threeDSArgs = ThreeDSArgs(actionUrl = resp.action))
                    }
                } else {
                    obtainPaymentResult()
                }
            }

            "FrameRedirect" -> {
                if (resp.status != null && resp.status == "Need3Ds" && resp.alternativeRedirectUrl != null) {
                    _viewState.update { prevState ->
                        prevState.copy(
                            threeDSArgs = ThreeDSArgs(
                                alternativeRedirectUrl = resp.alternativeRedirectUrl,
                                actionConfirm = resp.actionConfirm
                            )
                        )
                    }
                } else {
                    obtainPaymentResult()
                }
            }

            "FormRedirect" -> {
                if (resp.status != null && resp.status == "Need3Ds" && resp.actionContent != null) {
                    _viewState.update { prevState ->
                        prevState.copy(threeDSArgs = ThreeDSArgs(actionContentHtml = resp.actionContent))
                    }
                } else {
                    obtainPaymentResult()
                }
            }

            "ConfirmCode" -> Unit
        }
    }

    /**
     * Only the first call takes effect, so repeated calls with the same or new arguments neither
     * reset the state nor send a second order request. paymentArgs is assigned before the two
     * calls because both read it.
     */
    fun setArguments(args: SdkPaymentContractArgs) {
        if (!this::args.isInitialized) {
            this.args = args
            paymentArgs = args.paymentInstrumentArgs
            callCreateOrder()
            handlePaymentDetails()
        }
    }

    /**
     * Also called with false at the start of every payment attempt.
     */
    fun expandPaymentDetails(expand: Boolean) {
        _viewState.update { prevState ->
            prevState.copy(paymentDetailsExpanded = expand)
        }
    }

    /**
     * Skips the update when the flag already has the requested value.
     */
    fun showCvvDialog(show: Boolean) {
        if (_viewState.value.showCvvDialog != show) {
            _viewState.update { prevState ->
                prevState.copy(showCvvDialog = show)
            }
        }
    }

    fun showCvvInfoDialog(show: Boolean) {
        _viewState.update { prevState ->
            prevState.copy(showCvvInfoDialog = show)
        }
    }

    fun showAnotherInstrumentsDialog(show: Boolean) {
        _viewState.update { prevState ->
            prevState.copy(showAnotherInstrumentsDialog = show)
        }
    }

    /**
     * The default argument is read from the state at call time. For example, an amount of 100.0
     * with a commission of 1.5 gives 101.5, and an instrument without a commission, or no
     * instrument, gives 100.0.
     */
    private fun getTotalPaymentAmount(instrument: PaymentInstrument? = viewState.value.selectedInstrument): Double {
        val commission = instrument?.commission ?: 0.0
        return paymentArgs.amount + commission
    }

    /**
     * Only a "Card" instrument accepts a typed number; for stored cards and wallets the edit is
     * ignored.
     */
    fun onCardPanChange(value: String) {
        val curInstrument = viewState.value.selectedInstrument?.copy()
        if (curInstrument != null && curInstrument.instrumentType == "Card") {
            curInstrument.pan = value
            val isPaymentAllowed = isPaymentAllowed(curInstrument)

            _viewState.update { prevState ->
                prevState.copy(
                    selectedInstrument = curInstrument,
                    paymentBtnEnabled = isPaymentAllowed is InstrumentValidationResult.VALID,
                    showInsufficientFundError = (isPaymentAllowed as? InstrumentValidationResult.INVALID)?.errorType == "insufficient_funds",
                    updatedValue = (0..10000).random().toString()
                )
            }

            // The issuer lookup receives the copy just put in state to compare its resolved prefix.
            loadPanIssuer(value, curInstrument)
        }
    }

    /**
     * Slashes are removed, so "MM/YY" input is stored as four digits before validation.
     */
    fun onCardExpireChange(value: String) {
        val curInstrument = viewState.value.selectedInstrument?.copy()
        if (curInstrument != null && curInstrument.instrumentType == "Card") {
            curInstrument.expireDate = value.replace("/", "")
            val isPaymentAllowed = isPaymentAllowed(curInstrument)

            _viewState.update { prevState ->
                prevState.copy(
                    selectedInstrument = curInstrument,
                    paymentBtnEnabled = isPaymentAllowed is InstrumentValidationResult.VALID,
                    showInsufficientFundError = (isPaymentAllowed as? InstrumentValidationResult.INVALID)?.errorType == "insufficient_funds",
                    updatedValue = (0..10000).random().toString()
                )
            }
        }
    }

    /**
     * The CVV is stored as typed; isPaymentAllowed decides whether its length makes the button
     * active.
     */
    fun onCardCvvChange(value: String) {
        val curInstrument = viewState.value.selectedInstrument?.copy()
        if (curInstrument != null && curInstrument.instrumentType == "Card") {
            curInstrument.cvv = value
            val isPaymentAllowed = isPaymentAllowed(curInstrument)

            _viewState.update { prevState ->
                prevState.copy(
                    selectedInstrument = curInstrument,
                    paymentBtnEnabled = isPaymentAllowed is InstrumentValidationResult.VALID,
                    showInsufficientFundError = (isPaymentAllowed as? InstrumentValidationResult.INVALID)?.errorType == "insufficient_funds",
                    updatedValue = (0..10000).random().toString()
                )
            }
        }
    }

    /**
     * Applies only to the three phone-based wallet types listed below; input for any other
     * instrument is dropped.
     */
    fun onPhoneChange(value: String) {
        val curInstrument = viewState.value.selectedInstrument?.copy() ?: return

        if (curInstrument.instrumentType == "LifeMoney" || curInstrument.instrumentType == "VodafoneMoney" || curInstrument.instrumentType == "KSMoney") {
            // If the raw input already starts with "380", the trimmed result from cutPhoneCode is
            // stored as is; otherwise "380" is put in front of that result.
            val phoneNumber = value.cutPhoneCode()
            val phoneWithCode = if (value.startsWith("380")) phoneNumber else "380" + phoneNumber
            curInstrument.phone = phoneWithCode
            val isPaymentAllowed = isPaymentAllowed(curInstrument)
            _viewState.update { prevState ->
                prevState.copy(
                    selectedInstrument = curInstrument,
                    paymentBtnEnabled = isPaymentAllowed is InstrumentValidationResult.VALID,
                    showInsufficientFundError = (isPaymentAllowed as? InstrumentValidationResult.INVALID)?.errorType == "insufficient_funds",
                    updatedValue = (0..10000).random().toString()
                )
            }
        }
    }

    /**
     * A null selection is ignored and leaves the current state unchanged.
     */
    fun onInstrumentSelected(instrument: PaymentInstrument?) {
        if (instrument != null) {
            // Clears the CVV on every Card and StoredCard object in the order's list, in place.
            // When the chosen instrument is one of those objects, it starts without an old CVV and
            // a stored card asks for it again at payment time.
            createOrderResponse?.paymentInstruments?.filter { it.instrumentType == "Card" || it.instrumentType == "StoredCard" }
                ?.forEach { item -> item.cvv = null }

            val isPaymentAllowed = isPaymentAllowed(instrument)

            _viewState.update { prevState ->
                prevState.copy(
                    selectedInstrument = instrument,
                    cardToken = cardTokens.value?.get(instrument.cardGuid),
                    totalPaymentAmount = getTotalPaymentAmount(instrument),
                    paymentBtnEnabled = isPaymentAllowed is InstrumentValidationResult.VALID,
                    showInsufficientFundError = (isPaymentAllowed as? InstrumentValidationResult.INVALID)?.errorType == "insufficient_funds"
                )
            }
        }
    }

    /**
     * Called from the CVV dialog. The state gets the instrument with the CVV before makePayment
     * runs, because makePayment reads selectedInstrument from the state. Pays only if the CVV
     * makes the instrument valid; otherwise the dialog just closes.
     */
    fun onCvvSet(cvv: String) {
        val curInstrument = viewState.value.selectedInstrument?.copy(cvv = cvv)

        _viewState.update { prevState ->
            prevState.copy(
                selectedInstrument = curInstrument,
                showCvvDialog = false
            )
        }

        val isPaymentAllowed = isPaymentAllowed(curInstrument)

        if (isPaymentAllowed is InstrumentValidationResult.VALID) {
            makePayment()
        }
    }

    /**
     * The token is written onto the wallet instrument object held in the state, without a state
     * update, and makePayment then sends that same object.
     */
    fun makeGPayment(token: String) {
        viewState.value.gPayInstrument?.obtainedToken = token
        makePayment(isGPay = true)
    }

    fun makeApplePayment(token: String) {
        viewState.value.applePayInstrument?.obtainedToken = token
        makePayment(isApplePay = true)
    }

    /**
     * When both flags are true, Google Pay wins. With no matching instrument the call returns
     * without showing progress or changing any state.
     */
    fun makePayment(isGPay: Boolean = false, isApplePay: Boolean = false) {
        expandPaymentDetails(false)

        viewModelScope.launch {
            if (isPaymentInProgress) return@launch

            val instrument = when {
                isGPay -> viewState.value.gPayInstrument
                isApplePay -> viewState.value.applePayInstrument
                else -> viewState.value.selectedInstrument
            } ?: return@launch

            // Stored cards need the CVV to be entered before paying
            if ((instrument.instrumentType == "StoredCard" || instrument.instrumentType == "RCard") && instrument.cvv.isNullOrEmpty()) {
                // The dialog's result comes back through onCvvSet, which calls makePayment again
                // with the CVV now set.
                showCvvDialog(true)
                return@launch
            }

            isPaymentInProgress = true

            _viewState.update { prevState ->
                prevState.copy(showProgress = true)
            }

            // The flag is cleared in both branches. An error that is not a HandledException only
            // clears it and leaves the progress flag unchanged.
            makePayment.invoke(instrument = instrument)
                .onSuccess { resp ->
                    handlePaymentResponse(resp)
                    _viewState.update { prevState ->
                        prevState.copy(showProgress = false)
                    }
                    isPaymentInProgress = false
                }
                .onFailure { e ->
                    isPaymentInProgress = false
                    if (e is HandledException) {
                        _viewState.update { prevState ->
                            prevState.copy(
                                uiEvent = UiEvent.Error(e.errorModel),
                                showProgress = false
                            )
                        }
                    }
                }
        }
    }

    /**
     * Resetting to Idle keeps an event that the view has already handled from being handled again
     * when the state is emitted for another reason.
     */
    fun onUiEventHandled() {
        _viewState.update { prevState ->
            prevState.copy(uiEvent = UiEvent.Idle)
        }
    }

    /**
     * Reached when handlePaymentResponse decides no 3-D Secure step is needed.
     * args.showPaymentResult chooses between the SDK's own result screen and handing the result
     * straight back.
     */
    fun obtainPaymentResult() {
        viewModelScope.launch {
            _viewState.update { prevState ->
                prevState.copy(showProgress = true)
            }

            getPaymentResult.invoke()
                .onSuccess { resp ->
                    printLog("getPaymentResult() -> onSuccess()")
                    _viewState.update { prevState ->
                        prevState.copy(
                            uiEvent = if (args.showPaymentResult) UiEvent.ShowResultScreen(
                                resp
                            ) else UiEvent.PaymentResultSucceed(resp),
                            showProgress = false
                        )
                    }
                }
                .onFailure { e ->
                    printLog("getPaymentResult() -> onFailure()")
                    if (e is HandledException) {
                        _viewState.update { prevState ->
                            prevState.copy(
                                uiEvent = UiEvent.Error(e.errorModel),
                                showProgress = false
                            )
                        }
                    }
                }
        }
    }

    /**
     * Only emits the event; clearing it is left to onUiEventHandled like every other uiEvent.
     */
    fun showReceiptScreen(result: PaymentResult) {
        _viewState.update { prevState ->
            prevState.copy(uiEvent = UiEvent.ShowReceiptScreen(result))
        }
    }

    /**
     * StateFlow emits only when the new value is not equal to the current one, and this data class
     * compares all fields. The random updatedValue therefore decides whether an edit that leaves
     * the other fields equal reaches the view. The initial marker is negative while updates use
     * 0..10000, so the first update always differs from the starting state.
     */
    data class PaymentInstrumentsViewState(
        val selectedInstrument: PaymentInstrument? = null,
        val gPayInstrument: PaymentInstrument? = null,
        val applePayInstrument: PaymentInstrument? = null,
        val cardToken: VisaToken? = null,
        val paymentBtnEnabled: Boolean = false,
        val paymentDetails: Map<String, String> = emptyMap(),
        val paymentDetailsExpanded: Boolean = false,
        val saveNewCard: Boolean = false,
        val showAnotherInstrumentBtn: Boolean = false,
        val showCvvDialog: Boolean = false,
        val showCvvInfoDialog: Boolean = false,
        val showAnotherInstrumentsDialog: Boolean = false,
        val toolbarTitle: String = "",
        val showInsufficientFundError: Boolean = false,
        val totalPaymentAmount: Double = 0.0,
        val threeDSArgs: ThreeDSArgs? = null,
        val uiEvent: UiEvent = UiEvent.Idle,
        val showProgress: Boolean = false,
        // Random marker that makes otherwise equal states emit again
        val updatedValue: String = (-1000..-1).random().toString()
    )
}
