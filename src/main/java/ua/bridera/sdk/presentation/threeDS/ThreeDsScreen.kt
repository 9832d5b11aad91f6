/*
 * Shows a payment 3-D Secure step in a WebView inside a Compose screen, with an optional toolbar
 * and a loader overlay. The page source is chosen once from the args and loaded either as a URL or
 * as inline HTML. The WebView's clients turn navigation into screen results: when the shared
 * shouldOverrideUrlLoading check accepts a URL, the screen calls onSuccess, or, when adding a card
 * and containsFail matches, shows an error toast and goes back. Page progress drives the shared
 * showProgress state, and a finished page may schedule a delayed load of the confirm URL.
 */
package ua.bridera.sdk.presentation.threeDS

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.viewinterop.AndroidView

import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.unhandled_error

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ua.bridera.sdk.ui.GeneralToolbar
import ua.bridera.sdk.ui.ScreenLoader
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.utils.ToastHelper
import ua.bridera.sdk.utils.api.UrlValidator
import ua.bridera.sdk.utils.printLog

@Composable
fun ThreeDsScreen(
    args: ThreeDSArgs,
    forCardAdding: Boolean,
    showToolbar: Boolean,
    toolbarTitle: String,
    onSuccess: () -> Unit,
    onBackClick: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val toastHelper = koinInject<ToastHelper>()
    // Resolved here during composition because stringResource is composable and cannot be called
    // from the WebViewClient callbacks that use the message.
    val errorMessage = stringResource(Res.string.unhandled_error)
    // Written by the WebChromeClient and read at the end of the Box, so progress updates recompose
    // the loader overlay.
    val showProgress = remember { mutableStateOf(false) }
    // Captured by the WebViewClient closure, so the confirm fallback in onPageFinished is
    // scheduled at most once for the WebView built by the factory.
    var alternateUrlWasHandled = false

    // Picks the first non-null source in order: actionUrl, then actionContentHtml, then
    // alternativeRedirectUrl, else an empty string; for example, with actionUrl null and HTML
    // present, the HTML wins. Recomputed only when args change.
    val data =
        remember(args) {
            args.actionUrl ?: args.actionContentHtml ?: args.alternativeRedirectUrl ?: ""
        }

    //region UI
    Box(
        modifier = Modifier.fillMaxSize().background(colorBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (showToolbar) {
                // The back handler hides the soft keyboard before leaving.
                GeneralToolbar(
                    modifier = Modifier.systemBarsPadding(),
                    toolbarTitle = toolbarTitle,
                    onBackClick = {
                        keyboardController?.hide()
                        onBackClick.invoke()
                    },
                )
            }
            // The factory runs when the view is first created, so clients, settings and the
            // initial load are set up once for this WebView.
            AndroidView(
                factory = { context: Context ->
                    WebView(context).apply {
                        layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                            )
                        settings.apply {
                            javaScriptEnabled = true
                            domStorageEnabled = true
                            // An HTTPS page may not load HTTP subresources.
                            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                            useWideViewPort = false
                        }
                        webChromeClient =
                            object : WebChromeClient() {
                                override fun onProgressChanged(
                                    view: WebView?,
                                    newProgress: Int,
                                ) {
                                    // Progress runs from 0 to 100; at 40 the loader shows, and at
                                    // 100 it hides.
                                    showProgress.value = newProgress < 100
                                    super.onProgressChanged(view, newProgress)
                                }
                            }
                        webViewClient =
                            object : WebViewClient() {
                                override fun onPageFinished(
                                    view: WebView?,
                                    url: String,
                                ) {
                                    // Reset after every finished page so each newly loaded page
                                    // also keeps the wide viewport off.
                                    settings.useWideViewPort = false
                                    super.onPageFinished(view, url)
                                    // Applies only when both an alternative redirect URL and a
                                    // confirm URL are present.
                                    if (args.alternativeRedirectUrl != null && args.actionConfirm != null && !alternateUrlWasHandled) {
                                        alternateUrlWasHandled = true
                                        // Fall back to the confirm URL if no redirect happened in time
                                        scope.launch {
                                            // The coroutine runs in the composition scope, so
                                            // leaving the screen before the ten seconds pass
                                            // cancels the confirm load.
                                            delay(10_000)
                                            view?.loadUrl(args.actionConfirm)
                                        }
                                    }
                                }

                                // String-based overload that older WebView versions call; it
                                // shares its logic with the request-based overload below.
                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    url: String?,
                                ): Boolean {
                                    // Returning true stops the WebView from loading the URL and
                                    // leaves the result to this screen; a null URL is checked as
                                    // an empty string.
                                    val should = ua.bridera.sdk.presentation.threeDS.shouldOverrideUrlLoading(url ?: "")
                                    if (should) {
                                        // Only card adding checks for a failure URL; in other
                                        // flows every intercepted URL counts as success.
                                        if (forCardAdding) {
                                            if (containsFail(url ?: "")) {
                                                toastHelper.showToast(null, errorMessage)
                                                onBackClick.invoke()
                                                // Returning here skips onSuccess, so a failed card
                                                // add only shows the toast and navigates back.
                                                return should
                                            }
                                        }
                                        onSuccess.invoke()
                                    }
                                    return should
                                }

                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                ): Boolean {
                                    // Same decision as the string overload, with the URL read from
                                    // the request; a missing request or URL becomes an empty
                                    // string.
                                    val should = ua.bridera.sdk.presentation.threeDS.shouldOverrideUrlLoading(request?.url?.toString() ?: "")
                                    if (should) {
                                        if (forCardAdding) {
                                            if (containsFail(request?.url?.toString() ?: "")) {
                                                toastHelper.showToast(null, errorMessage)
                                                onBackClick.invoke()
                                                return should
                                            }
                                        }
                                        onSuccess.invoke()
                                    }
                                    return should
                                }

                                // Load errors are only logged and then passed to the default
                                // handling; the screen state does not change.
                                override fun onReceivedError(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                    error: WebResourceError?,
                                ) {
                                    printLog("WebView, onReceivedError(): " + error?.description)
                                    super.onReceivedError(view, request, error)
                                }

                                // HTTP error statuses are logged with their code and do not end
                                // the flow.
                                override fun onReceivedHttpError(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                    errorResponse: WebResourceResponse?,
                                ) {
                                    printLog("WebView, onReceivedHttpError(), statusCode: " + errorResponse?.statusCode)
                                    super.onReceivedHttpError(view, request, errorResponse)
                                }
                            }
                        // A string that passes URL validation is navigated to; anything else is
                        // rendered as HTML markup with no encoding given.
                        if (UrlValidator.isUrlValid(data)) {
                            loadUrl(data)
                        } else {
                            loadData(data, "text/html", null)
                        }
                    }
                },
                modifier = Modifier.weight(1f),
            )
        }

        // Drawn after the Column inside the Box, so the loader sits on top of the WebView while a
        // page loads.
        if (showProgress.value) ScreenLoader()
    }
    //endregion
}
