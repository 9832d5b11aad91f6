/*
 * Renders the payment checkout from one view state, collected from a Koin-provided view model
 * created with the SDK arguments. User input and button taps call view model methods, and their
 * effects come back as new view state. A keyed effect consumes one-shot UI events and turns them
 * into toasts or calls to onResult. While 3-D Secure arguments are present, the 3DS screen
 * replaces the payment content, and its success asks the view model for the payment result. The
 * result and receipt screens are emitted after the main Box while their events stay set in the
 * state.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.insufficient_funds
import dradator.composeapp.generated.resources.payment_confirmation
import ua.bridera.sdk.EPaySdkResult
import ua.bridera.sdk.data.model.arguments.SdkPaymentContractArgs
import ua.bridera.sdk.presentation.paymentResult.PaymentResultScreen
import ua.bridera.sdk.presentation.receipt.ReceiptScreen
import ua.bridera.sdk.presentation.threeDS.ThreeDsScreen
import ua.bridera.sdk.ui.AnotherInstrumentsDialog
import ua.bridera.sdk.ui.CvvInfoDialog
import ua.bridera.sdk.ui.CvvInputDialog
import ua.bridera.sdk.ui.GeneralToolbar
import ua.bridera.sdk.ui.ScreenLoader
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.ui.theme.colorDivider
import ua.bridera.sdk.ui.theme.colorRed
import ua.bridera.sdk.utils.ALLOWED_INSTRUMENTS
import ua.bridera.sdk.utils.ScreenUtils
import ua.bridera.sdk.utils.ToastHelper
import ua.bridera.sdk.utils.compose.ApplePayContent
import ua.bridera.sdk.utils.compose.GPayContent
import ua.bridera.sdk.utils.compose.UiEvent
import ua.bridera.sdk.utils.printLog

/**
 * Padding in dp shared by the scrolling content column (horizontal and bottom) and by MainButtons
 * (horizontal only), so their side edges line up.
 */
private const val MAINBUTTONS_PADDING = 16

/**
 * The opt-in is required by rememberModalBottomSheetState, which is an experimental Material3 API;
 * onResult defaults to a no-op, so results are dropped unless the caller passes a handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PaymentInstrumentScreen(
    onResult: (result: EPaySdkResult) -> Unit = {},
    args: SdkPaymentContractArgs,
) {
    // The view model receives args at creation, and setArguments below receives them
    // again.
    val viewModel = koinViewModel<PaymentInstrumentViewModel> { parametersOf(args) }
    // Every emission from viewState recomposes the screen; all UI and the event effect below read
    // from this one snapshot.
    val viewState by viewModel.viewState.collectAsState()
    val toastHelper = koinInject<ToastHelper>()

    val coroutineScope = rememberCoroutineScope()

    val keyboardController = LocalSoftwareKeyboardController.current
    // Each bottom sheet has its own state, and skipPartiallyExpanded makes each one open straight
    // to full height; the dismiss handlers below animate these states closed.
    val cvvInfoSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val cvvInputSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val instrumentsSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on Unit, this runs once each time the screen enters composition, not on recomposition;
    // if the screen leaves and re-enters composition, setArguments runs again.
    LaunchedEffect(Unit) {
        viewModel.setArguments(args)
    }

    // Keyed on the event object, so the block reruns only when a different event is set. Setting
    // the same event instance again does not show it a second time. Each event handled here is
    // then marked handled; the result and receipt screens below stay on their events.
    LaunchedEffect(viewState.uiEvent) {
        when (val event = viewState.uiEvent) {
            is UiEvent.NavigateToInstruments -> {
                // The same filter is repeated for the instruments dialog below; here the result is
                // used only for the empty check.
                val instruments = viewModel.createOrderResponse?.paymentInstruments?.filter {
                    it.instrumentType in ALLOWED_INSTRUMENTS
                }
                when {
                    // The first matching branch wins, so a missing order response reports the
                    // generic message even when the event carries its own error; if the order
                    // exists, there is no error and at least one allowed instrument remains,
                    // nothing is reported.
                    viewModel.createOrderResponse == null -> {
                        onResult(
                            EPaySdkResult(
                                succeed = false,
                                message = "Payment error occurred",
                            ),
                        )
                    }
                    event.error != null -> {
                        onResult(
                            EPaySdkResult(
                                succeed = false,
                                message = event.error,
                            ),
                        )
                    }
                    // Covers both a missing list and a list where every instrument was filtered
                    // out by ALLOWED_INSTRUMENTS. No message is returned then.
                    instruments.isNullOrEmpty() -> {
                        onResult(
                            EPaySdkResult(
                                succeed = false,
                            ),
                        )
                    }
                }
                // Runs after every branch, including the case where nothing matched, so this event
                // is cleared in every case.
                viewModel.onUiEventHandled()
            }

            is UiEvent.ShowToast -> {
                // The toast is shown with a null title and only the event message.
                toastHelper.showToast(null, event.message)
                viewModel.onUiEventHandled()
            }

            // Order, payment and result failures are shown as a toast; the screen stays open.
            is UiEvent.Error -> {
                // The title and message both come from the error model's display getters.
                toastHelper.showToast(event.errorModel.getDisplayTitle(), event.errorModel.getDisplayMessage())
                viewModel.onUiEventHandled()
            }

            // Without the result screen, the result goes straight back to the caller.
            is UiEvent.PaymentResultSucceed -> {
                // The event is cleared first, and then the caller gets succeed = true with the
                // event's payment result.
                viewModel.onUiEventHandled()
                onResult(EPaySdkResult(succeed = true, paymentResult = event.result))
            }
            else -> {}
        }
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(colorBackground)
            .systemBarsPadding()
            .imePadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The height is capped at the screen height, so the weighted inner column fills only the
        // space left between the amount header and MainButtons and scrolls within it, keeping the
        // buttons in view.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .heightIn(min = 1.dp, max = ScreenUtils.getScreenHeight()),
            horizontalAlignment = Alignment.Start,
        ) {

            val scrollState = rememberScrollState()

            // While 3DS is active, the title becomes the payment confirmation string; the same
            // title is passed into ThreeDsScreen, whose own toolbar is hidden.
            val title =
                if (viewState.threeDSArgs != null) stringResource(Res.string.payment_confirmation)
                else viewState.toolbarTitle

            // This toolbar stays on screen during 3DS as well, so back here always hides the
            // keyboard and reports a cancel (succeed = false, isCanceled = true).
            GeneralToolbar(
                toolbarTitle = title,
                onBackClick = {
                    keyboardController?.hide()
                    onResult(
                        EPaySdkResult(
                            succeed = false,
                            isCanceled = true
                        )
                    )
                },
            )

            if (viewState.threeDSArgs != null) {
                // The arguments are read from the same viewState snapshot checked just above.
                // onSuccess only asks for the result, which comes back later as a UI event; the
                // empty onBackClick leaves back handling to the outer toolbar.
                ThreeDsScreen(
                    args = viewState.threeDSArgs!!,
                    forCardAdding = false,
                    showToolbar = false,
                    toolbarTitle = title,
                    onSuccess = {
                        printLog("ThreeDsScreen onSuccess()")
                        viewModel.obtainPaymentResult()
                    },
                    onBackClick = {}
                )
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            1.dp, colorDivider,
                            RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp)
                        ),
                    horizontalAlignment = Alignment.Start
                ) {

                    // PaymentAmount and PaymentDetails share one expanded flag and one toggle, so
                    // both always show the same state.
                    PaymentAmount(
                        paymentDetails = viewState.paymentDetails,
                        onChangeExpandingState = viewModel::expandPaymentDetails,
                        isExpanded = viewState.paymentDetailsExpanded,
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = MAINBUTTONS_PADDING.dp)
                            .padding(bottom = MAINBUTTONS_PADDING.dp)
                            .verticalScroll(scrollState),
                        horizontalAlignment = Alignment.Start
                    ) {

                        // After the details finish expanding, the scroll state animates back to
                        // the top of the scrolling column.
                        PaymentDetails(
                            paymentDetails = viewState.paymentDetails,
                            onChangeExpandingState = viewModel::expandPaymentDetails,
                            isExpanded = viewState.paymentDetailsExpanded,
                            onExpandFinished = {
                                coroutineScope.launch {
                                    scrollState.animateScrollTo(0)
                                }
                            }
                        )

                        // Google Pay is offered only when the instrument has a non-null, non-empty
                        // public key, and the non-null assertion below relies on this check; the
                        // amount comes from the SDK arguments and the commission from the
                        // instrument.
                        if (!viewState.gPayInstrument?.publicKey.isNullOrEmpty()) {
                            viewState.gPayInstrument?.let {
                                GPayContent(
                                    amount = args.paymentInstrumentArgs.amount,
                                    commission = it.commission,
                                    publicKey = it.publicKey!!,
                                    onTokenObtained = viewModel::makeGPayment
                                )
                            }
                        }

                        // Apple Pay is shown whenever the instrument exists, with no key check; a
                        // null merchant id is passed on as an empty string.
                        viewState.applePayInstrument?.let {
                            ApplePayContent(
                                amount = args.paymentInstrumentArgs.amount,
                                commission = it.commission,
                                applePayMerchantId = it.appleMerchantId ?: "",
                                label = args.paymentInstrumentArgs.description,
                                onTokenObtained = viewModel::makeApplePayment
                            )
                        }

                        // Card field edits go to the view model, which recalculates
                        // paymentBtnEnabled; scanning a new card is a no-op here.
                        InstrumentContent(
                            selectedInstrument = viewState.selectedInstrument,
                            isInstrumentValid = viewState.paymentBtnEnabled,
                            cardToken = viewState.cardToken,
                            onCvvChanged = viewModel::onCardCvvChange,
                            onPanChanged = viewModel::onCardPanChange,
                            onExpireChanged = viewModel::onCardExpireChange,
                            onScanNewCard = {},
                            onShowCvvInfoDialog = { viewModel.showCvvInfoDialog(true) },
                        )

                        var showSaveCardSwitch by remember { mutableStateOf(false) }
                        // Reruns when the enabled flag or the selected instrument changes. For
                        // example, with a Card selected, the button enabled and the switch false,
                        // the two differ, so the switch becomes true; if a later run finds both
                        // equal, the switch is set back to false.
                        LaunchedEffect(viewState.paymentBtnEnabled, viewState.selectedInstrument) {
                            if (viewState.paymentBtnEnabled != showSaveCardSwitch) {
                                if (viewState.selectedInstrument?.instrumentType == "Card" && viewState.paymentBtnEnabled) {
                                    printLog("Show Save price List")
                                    showSaveCardSwitch = true
                                }
                            } else {
                                showSaveCardSwitch = false
                            }
                        }
                        // Read here so this content recomposes when the switch state changes
                        showSaveCardSwitch

                        // The insufficient funds line is centered and limited to one line.
                        if (viewState.showInsufficientFundError) {
                            Text(
                                text = stringResource(Res.string.insufficient_funds),
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .align(Alignment.CenterHorizontally),
                                maxLines = 1,
                                style = SdkTextStyle.contentStyle.copy(
                                    color = colorRed,
                                    fontWeight = FontWeight.W500
                                )
                            )
                        }
                    }

                    // For a Card, the pay button shows only once the card form is valid, and the
                    // verified-by image shows only while it is not; other instruments show the
                    // button unless funds are insufficient. The button spinner needs both the
                    // progress flag and a selected instrument.
                    MainButtons(
                        modifier = Modifier
                            .padding(horizontal = MAINBUTTONS_PADDING.dp)
                            .fillMaxWidth(),
                        totalPaymentAmount = viewState.totalPaymentAmount,
                        paymentBtnEnabled = viewState.paymentBtnEnabled,
                        showPaymentBtn = if (viewState.selectedInstrument?.instrumentType == "Card") viewState.paymentBtnEnabled else !viewState.showInsufficientFundError,
                        showAnotherInstrumentBtn = viewState.showAnotherInstrumentBtn,
                        showVerifiedByImg = viewState.selectedInstrument?.instrumentType == "Card" && !viewState.paymentBtnEnabled,
                        onChooseAnotherInstrumentClicked = {
                            viewModel.showAnotherInstrumentsDialog(true)
                        },
                        onMakePaymentClicked = {
                            viewModel.expandPaymentDetails(false)
                            coroutineScope.launch {
                                // The details are collapsed first; makePayment then runs in the
                                // composition scope, which is cancelled if the screen leaves
                                // composition.
                                viewModel.makePayment()
                            }
                        },
                        showProgress = viewState.showProgress && viewState.selectedInstrument != null
                    )
                }
            }
        }

        // Each dialog hides its sheet first and is dropped from the state once the sheet is gone
        if (viewState.showCvvInfoDialog) {
            CvvInfoDialog(
                sheetState = cvvInfoSheetState,
                onDismissRequest = {
                    coroutineScope.launch { cvvInfoSheetState.hide() }.invokeOnCompletion {
                        // invokeOnCompletion runs even when the hide animation is cancelled, so
                        // the dialog is dropped from the state only if the sheet is no longer
                        // visible.
                        if (!cvvInfoSheetState.isVisible) {
                            viewModel.showCvvInfoDialog(false)
                        }
                    }
                }
            )
        }

        if (viewState.showCvvDialog) {
            CvvInputDialog(
                sheetState = cvvInputSheetState,
                onDismissRequest = {
                    coroutineScope.launch { cvvInputSheetState.hide() }.invokeOnCompletion {
                        // Same hide-then-drop order as the CVV info sheet; the submitted CVV goes
                        // to onCvvSet.
                        if (!cvvInputSheetState.isVisible) {
                            viewModel.showCvvDialog(false)
                        }
                    }
                },
                onSubmitClicked = viewModel::onCvvSet
            )
        }

        if (viewState.showAnotherInstrumentsDialog) {
            // Recomputed on every recomposition while the dialog is open; it is null when there is
            // no order response or no instrument list.
            val instruments = viewModel.createOrderResponse?.paymentInstruments?.filter {
                it.instrumentType in ALLOWED_INSTRUMENTS
            }

            AnotherInstrumentsDialog(
                sheetState = instrumentsSheetState,
                onDismissRequest = {
                    coroutineScope.launch { instrumentsSheetState.hide() }.invokeOnCompletion {
                        if (!instrumentsSheetState.isVisible) {
                            viewModel.showAnotherInstrumentsDialog(false)
                        }
                    }
                },
                selectedInstrument = viewState.selectedInstrument,
                instruments = instruments,
                onInstrumentSelected = viewModel::onInstrumentSelected
            )
        }

        // The loader blocks touches while it shows.
        ScreenLoader(
            show = viewState.showProgress,
        )
    }

    // Show payment result
    when (val event = viewState.uiEvent) {
        is UiEvent.ShowResultScreen -> {
            // ShowResultScreen is not consumed by the event effect, so this screen stays while the
            // event is set. Back reports success with the result, and the receipt action asks the
            // view model to switch the event to ShowReceiptScreen.
            PaymentResultScreen(
                onBackClick = {
                    onResult(
                        EPaySdkResult(
                            succeed = true,
                            paymentResult = event.result
                        ),
                    )
                },
                navigateToReceipt = {
                    viewModel.showReceiptScreen(event.result)
                },
                paymentResult = event.result,
                paymentDescription = args.paymentInstrumentArgs.description
            )
        }

        is UiEvent.ShowReceiptScreen -> {
            // Back from the receipt reports the same successful result as back from the result
            // screen.
            ReceiptScreen(
                onBackClick = {
                    onResult(
                        EPaySdkResult(
                            succeed = true,
                            paymentResult = event.result
                        ),
                    )
                },
                paymentResult = event.result
            )
        }

        else -> {}
    }
}
