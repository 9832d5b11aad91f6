/*
 * Shows a form for entering a new card's number, expiry date and CVV and saving it, with every
 * value read from the state of an `AddCardViewModel` and every edit sent back to that view model.
 * The screen collects the view model's state and draws the card form, a save button, a CVV help
 * sheet, a confirmation-code sheet and a loader from it. Some state fields are turned into side
 * effects: a new card guid becomes `onCardAdded`, a 3DS URL becomes `on3dsConfirm`, and a UI event
 * becomes a toast. Saving starts from the button, and a later `saveCard(code)` call comes from the
 * confirmation-code sheet.
 */
package ua.bridera.sdk.presentation.userCards.addCard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.card_adding
import dradator.composeapp.generated.resources.save
import dradator.composeapp.generated.resources.unhandled_error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.ui.FlatButton
import ua.bridera.sdk.ui.CardItem
import ua.bridera.sdk.ui.CvvInfoDialog
import ua.bridera.sdk.ui.GeneralToolbar
import ua.bridera.sdk.ui.OtpDialog
import ua.bridera.sdk.ui.ScreenLoader
import ua.bridera.sdk.ui.theme.SdkTheme
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.ui.theme.colorDivider
import ua.bridera.sdk.utils.ScreenUtils
import ua.bridera.sdk.utils.ToastHelper
import ua.bridera.sdk.utils.compose.MultipleEventsCutter
import ua.bridera.sdk.utils.compose.UiEvent
import ua.bridera.sdk.utils.compose.get

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
public fun AddCardScreen(
    phone: String,
    urlToNotifyMerchant: String?,
    args: SdkCardsContractArgs,
    onBackClicked: () -> Unit = {},
    on3dsConfirm: (acsUrl: String) -> Unit = {},
    onCardAdded: (guid: String) -> Unit = {},
) {
    SdkTheme {
        // The view model is resolved through Koin with `args` passed as its construction
        // parameter, so the view model receives the contract arguments.
        val viewModel: AddCardViewModel = koinViewModel(parameters = { parametersOf(args) })
        val viewState = viewModel.viewState.collectAsState()
        val toastHelper: ToastHelper = koinInject()
        val scope: CoroutineScope = rememberCoroutineScope()
        val keyboardController = LocalSoftwareKeyboardController.current
        // Remembered so a single cutter instance handles every save click across recompositions.
        val multipleEventsCutter = remember { MultipleEventsCutter.get() }
        // Passing true skips the partially expanded state, so both sheets open fully or not at
        // all.
        val cvvInfoDialogState = rememberModalBottomSheetState(true)
        val confirmDialogState = rememberModalBottomSheetState(true)
        var showCvvInfoDialog: Boolean by remember { mutableStateOf(false) }

        // Keyed on the guid, this effect runs again only when the guid changes, so `onCardAdded`
        // fires once per distinct non-null value, and a null guid does nothing.
        LaunchedEffect(viewState.value.addedCardGuid) {
            viewState.value.addedCardGuid?.let {
                onCardAdded.invoke(it)
            }
        }
        // Follows the same rule as the guid effect: each new non-null 3DS URL in the state is
        // passed once to `on3dsConfirm`.
        LaunchedEffect(viewState.value.mpi3dsAction) {
            viewState.value.mpi3dsAction?.let {
                on3dsConfirm.invoke(it)
            }
        }
        // Resolved during composition because `stringResource` is composable and cannot be called
        // inside the effect's coroutine below.
        val unhandledError = stringResource(Res.string.unhandled_error)
        // The event is reported as handled before it is shown, and only the two error kinds
        // produce a toast; any other event is consumed silently.
        LaunchedEffect(viewState.value.uiEvent) {
            viewState.value.uiEvent?.let {
                viewModel.onUiEventHandled()
                when (it) {
                    is UiEvent.Error -> toastHelper.showToast(it.errorModel.title, it.errorModel.getDisplayMessage())
                    UiEvent.UnhandledError -> toastHelper.show(unhandledError)
                    else -> {}
                }
            }
        }
        // The box stacks the form and the two sheets, and it is padded for the system bars and the
        // keyboard so the save button stays above the keyboard.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorBackground)
                .systemBarsPadding()
                .imePadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // The height cap of the screen height gives the weighted spacer a bounded space to
            // fill, which keeps the button at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .heightIn(min = 1.dp, max = ScreenUtils.getScreenHeight()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val scroller = rememberScrollState()
                GeneralToolbar(
                    toolbarTitle = stringResource(Res.string.card_adding),
                    onBackClick = {
                        keyboardController?.hide()
                        onBackClicked.invoke()
                    },
                )
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = colorDivider,
                    thickness = 1.dp
                )
                val coroutineScope = rememberCoroutineScope()
                val requester = remember { BringIntoViewRequester() }
                CardItem(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp
                        )
                        .fillMaxWidth()
                        .aspectRatio(1.64f)
                        .bringIntoViewRequester(requester)
                        .onFocusChanged {
                            // Any focus gained inside the card brings the card into view, and
                            // `bringIntoView` suspends, so it is launched in the remembered scope.
                            if (it.hasFocus) {
                                coroutineScope.launch {
                                    requester.bringIntoView()
                                }
                            }
                        },
                    cardPan = viewState.value.cardPan,
                    cardExpire = viewState.value.cardExpire,
                    cardCvv = viewState.value.cvv,
                    bankInfo = viewState.value.panIssuerInfo,
                    isNewCardPanValid = viewState.value.isPanValid,
                    onPanChanged = { newPan ->
                        viewModel.onCardPanChange(newPan)
                    },
                    onExpireChanged = { exp ->
                        viewModel.onCardExpireChange(exp)
                    },
                    onCvvChanged = { cvv ->
                        viewModel.onCardCvvChange(cvv)
                    },
                    onShowCvvInfoDialog = {
                        keyboardController?.hide()
                        showCvvInfoDialog = true
                    }
                )
                // The spacer takes all remaining height, pushing the save button to the bottom of
                // the column.
                Spacer(Modifier.weight(weight = 1f))
                FlatButton(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    ),
                    isEnable = viewState.value.saveEnable,
                    name = stringResource(Res.string.save),
                    onBtnClick = {
                        multipleEventsCutter.processEvent {
                            // The tap first passes through the cutter, then the keyboard is hidden
                            // before the view model is asked to save.
                            scope.launch {
                                keyboardController?.hide()
                                viewModel.saveCard()
                            }

                        }
                    })
            }
            // The CVV sheet is controlled by local state only; it is set by the card's info action
            // and cleared on dismissal.
            if (showCvvInfoDialog) {
                CvvInfoDialog(
                    sheetState = cvvInfoDialogState,
                    onDismissRequest = {
                        scope.launch {
                            // The hide animation runs only if the sheet is still visible.
                            if (cvvInfoDialogState.isVisible) {
                                cvvInfoDialogState.hide()
                            }
                        }.invokeOnCompletion {
                            // The flag is cleared only after the hide has finished and the sheet
                            // is really invisible, so the sheet is not removed from composition
                            // while it is still animating.
                            if (!cvvInfoDialogState.isVisible) {
                                showCvvInfoDialog = false
                            }
                        }
                    }
                )
            }
            // This sheet is driven by view model state, and its `onConfirm` passes the entered
            // code to the `saveCard` overload that takes it.
            if (viewState.value.showConfirmCodeDialog) {
                OtpDialog(
                    sheetState = confirmDialogState,
                    phone = phone,
                    onConfirm = {
                        viewModel.saveCard(it)
                    },
                    onDismissRequest = {
                        scope.launch {
                            if (confirmDialogState.isVisible) {
                                confirmDialogState.hide()
                            }
                        }.invokeOnCompletion {
                            // As with the CVV sheet, the view model is told to drop the dialog
                            // only once the hide has actually completed.
                            if (!confirmDialogState.isVisible) {
                                viewModel.showConfirmCodeDialog(show = false)
                            }
                        }
                    }
                )
            }
        }
        // The loader is placed after the box so it draws over the whole screen whenever
        // `showProgress` is set.
        ScreenLoader(Modifier, true, viewState.value.showProgress)
    }
}
