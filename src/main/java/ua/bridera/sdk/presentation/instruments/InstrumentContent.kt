/*
 * Renders the currently selected payment instrument and chooses the card view by matching its
 * instrumentType string. A "Card" instrument gets an editable card form whose edits flow back
 * through the callback parameters, while a "StoredCard" gets a read-only summary showing the given
 * token. The coroutine scope and the bring-into-view requester are remembered once and shared by
 * the form's focus handler. Any selected instrument also shows its commission line; with no
 * selection nothing is drawn.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package ua.bridera.sdk.presentation.instruments

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.commission_formated
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import ua.bridera.sdk.domain.model.VisaToken
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import ua.bridera.sdk.ui.CardItem
import ua.bridera.sdk.ui.SimpleCard
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.utils.formatAmount
import ua.bridera.sdk.utils.isPanValid
import ua.bridera.sdk.utils.printLog

// Draws the payment instrument: a full card form, a stored card summary, and the commission text.
@Composable
fun InstrumentContent(
    selectedInstrument: PaymentInstrument? = null,
    isInstrumentValid: Boolean = false,
    cardToken: VisaToken? = null,
    onPanChanged: (String) -> Unit = { },
    onExpireChanged: (String) -> Unit = { },
    onCvvChanged: (String) -> Unit = { },
    onScanNewCard: () -> Unit = {},
    onShowCvvInfoDialog: () -> Unit = {},
    onPhoneNumberChange: (String) -> Unit = {}
) {
    // Logs only the instrument type so card data stays out of the logs
    LaunchedEffect(selectedInstrument) {
        // The effect is keyed on selectedInstrument, so it reruns whenever a different instrument
        // value arrives and prints "null" when the selection is cleared.
        printLog("OwnLogger: ${selectedInstrument?.instrumentType}")
    }

    // This scope belongs to the composition, so the scroll coroutines launched on focus are
    // cancelled when this content leaves the screen.
    val scope = rememberCoroutineScope()
    // remember keeps one requester across recompositions, so the instance attached by the modifier
    // is the same one the focus handler calls.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // This can be null when no keyboard controller is available, which is why it is later called
    // with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The spacer, the card and the commission text all depend on a non-null selection, so a null
    // instrument renders nothing.
    selectedInstrument?.let {
        Spacer(Modifier.height(24.dp))
    }

    // Only these two exact strings draw a card; any other type skips the card, but its commission
    // text is still shown.
    when (selectedInstrument?.instrumentType) {
        "Card" -> {
            // Missing PAN, expiry or CVV values are passed as empty strings. When the CVV hint is
            // tapped, the keyboard is hidden before the CVV info dialog opens.
            CardItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.64f)
                    .bringIntoViewRequester(bringIntoViewRequester)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Each focus gain launches a separate coroutine, and the earlier ones
                            // are not cancelled.
                            scope.launch {
                                // The request waits 200 ms after focus before asking the scrolling
                                // parent to reveal the card.
                                delay(200)
                                bringIntoViewRequester.bringIntoView()
                            }
                        }
                    },
                cardPan = selectedInstrument.pan ?: "",
                cardExpire = selectedInstrument.expireDate ?: "",
                cardCvv = selectedInstrument.cvv ?: "",
                bankInfo = selectedInstrument.panIssuerInfo,
                isNewCardPanValid = isPanValid(selectedInstrument.pan),
                onPanChanged = onPanChanged,
                onExpireChanged = onExpireChanged,
                onCvvChanged = onCvvChanged,
                onScanClick = onScanNewCard,
                onShowCvvInfoDialog = {
                    keyboardController?.hide()
                    onShowCvvInfoDialog()
                },
            )
        }

        "StoredCard" -> {
            // The number shown prefers instrumentValue and falls back to pan only when
            // instrumentValue is null.
            SimpleCard(
                modifier = Modifier,
                offset = { 0f },
                cardToken = cardToken,
                bankInfo = selectedInstrument.panIssuerInfo,
                cardPanValue = selectedInstrument.instrumentValue ?: selectedInstrument.pan,
                cardExpireValue = selectedInstrument.expireDate,
            )
        }
    }

    // commission is read from the instrument through the apply receiver, then formatted and
    // inserted into the resource string on a single line.
    selectedInstrument?.apply {
        Text(
            modifier = Modifier.padding(top = 8.dp, bottom = 12.dp),
            text = stringResource(
                Res.string.commission_formated,
                formatAmount(commission)
            ),
            maxLines = 1,
            style = SdkTextStyle.captionStyleSecondary
        )
    }
}
