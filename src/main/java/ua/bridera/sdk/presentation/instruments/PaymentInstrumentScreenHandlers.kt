/*
 * Holds private helpers for a payment instrument screen: no-op and default-value lambdas, focus
 * handling that scrolls inputs into view, and click handlers that hide the software keyboard
 * before passing control to callbacks. Scrolling is suspending, so the focus handler launches it
 * in the caller's coroutine scope.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package ua.bridera.sdk.presentation.instruments

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ua.bridera.sdk.EPaySdkResult
import ua.bridera.sdk.utils.compose.MultipleEventsCutter

/**
 * Result callback that discards whatever result it receives.
 */
private val ignoreResult: (EPaySdkResult) -> Unit = {}

// Flips the expanded state of the payment amount block.
private fun toggleExpanding(onChangeExpandingState: (Boolean) -> Unit, isExpanded: Boolean) {
    onChangeExpandingState(!isExpanded)
}

private val emptyPaymentDetailsAction = {}

private val ignoreTextChange: (String) -> Unit = {}

private val emptyInstrumentAction = {}

private suspend fun scrollIntoViewOnFocus(bringIntoViewRequester: BringIntoViewRequester) {
    bringIntoViewRequester.bringIntoView()
}

// Scrolls the focused input into view once it gains focus.
private fun onInputFocusChanged(
    coroutineScope: CoroutineScope,
    bringIntoViewRequester: BringIntoViewRequester,
    focusState: FocusState,
) {
    // Only gaining focus triggers a scroll; losing focus does nothing.
    if (focusState.hasFocus) {
        // bringIntoView suspends, so it is launched in the given scope.
        coroutineScope.launch {
            scrollIntoViewOnFocus(bringIntoViewRequester)
        }
    }
}

private fun onCvvInfoClicked(
    keyboardController: SoftwareKeyboardController?,
    onShowCvvInfoDialog: () -> Unit,
) {
    // With a null controller the hide is skipped, but the dialog still opens.
    keyboardController?.hide()
    onShowCvvInfoDialog()
}

/**
 * Float supplier that always yields 0f.
 */
private val defaultZeroValue: () -> Float = { 0f }

// Ignores repeated taps on the pay button while a click is being handled.
private fun onPaymentButtonClicked(
    multipleEventsCutter: MultipleEventsCutter,
    keyboardController: SoftwareKeyboardController?,
    onMakePaymentClicked: () -> Unit,
) {
    // The keyboard hide and the payment callback both sit inside processEvent, so they pass
    // through the cutter together.
    multipleEventsCutter.processEvent {
        keyboardController?.hide()
        onMakePaymentClicked()
    }
}

/**
 * Forwards directly to the callback without hiding the keyboard.
 */
private fun onAnotherInstrumentClicked(onChooseAnotherInstrumentClicked: () -> Unit) {
    onChooseAnotherInstrumentClicked()
}
