/*
 * Shows the receipt for one payment as scrollable HTML in a bordered panel, with a toolbar
 * download action and a home button below. The ViewModel is built for the given payment result,
 * and its ViewState drives the receipt text, whether download is enabled, a fallback top inset and
 * a progress overlay. Download first asks for storage permission and saves the receipt only if it
 * is granted. Outcomes return as UiEvents, which a LaunchedEffect turns into toasts before telling
 * the ViewModel to clear them.
 */
package ua.bridera.sdk.presentation.receipt

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.action_home
import dradator.composeapp.generated.resources.receipt
import dradator.composeapp.generated.resources.receipt_download_failed
import dradator.composeapp.generated.resources.receipt_download_succeed
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ua.bridera.sdk.domain.model.payment.PaymentResult
import ua.bridera.sdk.ui.FlatButton
import ua.bridera.sdk.ui.GeneralToolbar
import ua.bridera.sdk.ui.ScreenLoader
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.ui.theme.colorDivider
import ua.bridera.sdk.utils.ToastHelper
import ua.bridera.sdk.utils.compose.HtmlText
import ua.bridera.sdk.utils.compose.UiEvent
import ua.bridera.sdk.utils.compose.rememberStoragePermissionLauncher

@Composable
fun ReceiptScreen(
    onBackClick: () -> Unit,
    paymentResult: PaymentResult,
) {
    // Koin hands paymentResult to the ViewModel as a construction parameter, and those parameters
    // only take effect when the ViewModel instance is first created.
    val viewModel: ReceiptViewModel = koinViewModel { parametersOf(paymentResult) }
    // Each new ViewState emitted by the ViewModel triggers recomposition, which re-reads insets
    // and re-runs the event effect when uiEvent changes.
    val viewState by viewModel.viewState.collectAsState()
    val insets = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // Remember the last non-zero status bar inset for when the current one reads as zero
    if (insets > 0.dp) {
        // Only positive values are saved, so a zero reading never overwrites a good inset stored
        // earlier.
        viewModel.saveInsets(insets)
    }
    // The two messages are resolved here in composable scope because stringResource cannot be
    // called inside the LaunchedEffect coroutine.
    val toastHelper: ToastHelper = koinInject()
    val downloadSucceedMessage = stringResource(Res.string.receipt_download_succeed)
    val downloadFailedMessage = stringResource(Res.string.receipt_download_failed)

    // The effect restarts whenever uiEvent changes. Handled events are cleared so each download
    // result or error shows its toast once; other event types are left untouched.
    LaunchedEffect(viewState.uiEvent) {
        (viewState.uiEvent as? UiEvent.Error)?.let {
            // Error events carry their own title and message, while the receipt events below use
            // fixed strings with no title.
            toastHelper.showToast(it.errorModel.getDisplayTitle(), it.errorModel.getDisplayMessage())
            viewModel.onUiEventHandled()
        }
        if (viewState.uiEvent is UiEvent.ReceiptDownloaded) {
            toastHelper.showToast(null, downloadSucceedMessage)
            viewModel.onUiEventHandled()
        }
        if (viewState.uiEvent is UiEvent.ReceiptDownloadError) {
            toastHelper.showToast(null, downloadFailedMessage)
            viewModel.onUiEventHandled()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorBackground),
    ) {
        // The top padding uses the live inset when it is positive and otherwise the saved one; for
        // example, a live inset of 0.dp with a saved topInsets of 24.dp gives 24.dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .padding(top = if (insets > 0.dp) insets else viewState.topInsets),
        ) {
            // The launcher is the download button's click handler, and saving happens only in this
            // grant callback, so a denied permission does nothing and shows no toast.
            val requestPermissionLauncher =
                rememberStoragePermissionLauncher { isGranted ->
                    if (isGranted) {
                        viewModel.saveReceipt()
                    }
                }
            // The download icon is clickable only while viewState.enableDownload is true.
            GeneralToolbar(
                toolbarTitle = stringResource(Res.string.receipt),
                onBackClick = onBackClick,
                drawableEnd = {
                    IconButton(
                        onClick = requestPermissionLauncher,
                        modifier = Modifier.padding(end = 4.dp),
                        enabled = viewState.enableDownload,
                    ) {
                        downloadReceiptIcon()
                    }
                },
            )
            // With weight(1f), the receipt panel takes all height left between the toolbar and the
            // home button. Padding comes before verticalScroll, so the 16 dp gap stays fixed while
            // the HTML scrolls inside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .border(
                        width = 1.dp,
                        color = colorDivider,
                        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
                    )
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                HtmlText(
                    html = viewState.receiptText,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = SdkTextStyle.contentStyleSecondary.copy(fontSize = 14.sp),
                )
            }
            // The home button reuses onBackClick, so it leaves the screen exactly as the toolbar
            // back action does.
            FlatButton(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                name = stringResource(Res.string.action_home),
                onBtnClick = onBackClick,
            )
        }
        // Declared last in the Box, the loader draws on top of the whole column whenever
        // showProgress is true.
        ScreenLoader(show = viewState.showProgress)
    }
}
