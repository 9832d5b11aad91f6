/*
 * Renders a test form whose five text fields and one switch feed one of two navigation callbacks.
 * All inputs live in remembered Compose state inside the Box, so they survive recomposition but
 * reset to their defaults when the screen leaves composition. An optional sdkResult from an
 * earlier SDK run is printed above the form. The confirm button turns the current field values
 * into payment args, while the cards button forwards only phoneNumber. Both buttons hide the
 * keyboard and clear focus before calling their callback.
 */
package ua.bridera.sdk.presentation.enterDataForTesting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.confirm
import dradator.composeapp.generated.resources.go_to_cards
import org.jetbrains.compose.resources.stringResource
import ua.bridera.sdk.EPaySdkResult
import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.data.model.arguments.SdkPaymentContractArgs
import ua.bridera.sdk.presentation.instruments.PaymentInstrumentArgs
import ua.bridera.sdk.ui.FlatButton
import ua.bridera.sdk.ui.GenericTextField
import ua.bridera.sdk.ui.SdkSwitch
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.SdkTheme
import ua.bridera.sdk.utils.ScreenUtils
import ua.bridera.sdk.utils.currentTimeMillis

/**
 * The screen never navigates by itself: it only calls onNavigateToPayment or onNavigateToCards
 * with args built from its own state. When sdkResult is null, the result line is left out.
 */
@Composable
internal fun EnterDataForTestingScreen(
    onBackClick: () -> Unit = {},
    onNavigateToPayment: (SdkPaymentContractArgs) -> Unit,
    sdkResult: EPaySdkResult? = null,
    onNavigateToCards: (SdkCardsContractArgs) -> Unit
) {
    // SdkTheme wraps the whole tree so the theme styles used below, such as
    // SdkTextStyle.contentStyle, are available inside it.
    SdkTheme {
        val scope = rememberCoroutineScope()
        // This controller is taken outside the Box and used by the serviceKey and orderId fields.
        // The remaining fields and both buttons use keyBoardController, which reads the same
        // composition local inside the Box.
        val keyboardController = LocalSoftwareKeyboardController.current
        // imePadding shrinks the Box while the soft keyboard is open, so the scrolling column
        // stays above it, and systemBarsPadding keeps it clear of the status and navigation bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorBackground)
                .systemBarsPadding()
                .imePadding()
        ) {
            val scrollState = rememberScrollState()
            val focusManager = LocalFocusManager.current
            val keyBoardController = LocalSoftwareKeyboardController.current
            // Each field starts prefilled with test values, so the form can be submitted without
            // typing anything.
            var serviceKey by remember { mutableStateOf("MERCHANT-TEST") }
            // Because of remember, the millisecond timestamp is taken only once per composition
            // entry, so recompositions keep the same id. A fresh entry gets
            // "androidSdkTestOrderId" followed by the current epoch millis, which makes each visit
            // distinct.
            var orderId by remember { mutableStateOf("androidSdkTestOrderId" + currentTimeMillis().toString()) }
            // The amount is held as raw text and is only turned into a number when confirm is
            // pressed.
            var amount by remember { mutableStateOf("1.0") }
            var description by remember { mutableStateOf("AndroidSdk test create order description") }
            var phoneNumber by remember { mutableStateOf("test-token-card") }
            // Defaults to false, so the payment args ask to skip the result screen unless the user
            // turns the switch on.
            var showPaymentResult by remember { mutableStateOf(false) }
            // heightIn caps the column at the screen height, and verticalScroll lets the fields
            // scroll when they do not fit, for example while the keyboard takes up space.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(1.dp, ScreenUtils.getScreenHeight())
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
                    .verticalScroll(scrollState)
            ) {
                // The whole result object is shown through its string form on one line, with the
                // overflow style set to ellipsis.
                sdkResult?.let {
                    Text(
                        text = "SDK Result: $it",
                        modifier = Modifier.padding(top = 16.dp),
                        style = SdkTextStyle.contentStyle,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // On any IME action the keyboard is hidden, but focus stays on the field; focus is
                // only cleared by the buttons.
                GenericTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    text = serviceKey,
                    onValueChange = { serviceKey = it },
                    label = "serviceKey",
                    placeHolder = "Enter merchant serviceKey",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onAny = { keyboardController?.hide() }),
                    maxLines = 1,
                    isError = false
                )
                GenericTextField(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    text = orderId,
                    onValueChange = { orderId = it },
                    label = "orderId",
                    placeHolder = "Enter unique orderId",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onAny = { keyboardController?.hide() }),
                    maxLines = 1,
                    isError = false
                )
                // The Number keyboard type only changes the soft keyboard shown; it does not stop
                // non-numeric text from reaching amount, and that case is handled at confirm time.
                GenericTextField(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    text = amount,
                    onValueChange = { amount = it },
                    label = "amount",
                    placeHolder = "Enter amount",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onAny = { keyBoardController?.hide() }),
                    maxLines = 1,
                    isError = false
                )

                GenericTextField(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    text = description,
                    onValueChange = { description = it },
                    label = "description",
                    placeHolder = "Enter description",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onAny = { keyBoardController?.hide() }),
                    maxLines = 1,
                    isError = false
                )
                // This value is used both as phoneNumber in the payment args and as the only
                // argument for the cards flow.
                GenericTextField(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    text = phoneNumber,
                    onValueChange = { phoneNumber = it },
                    label = "phoneNumber",
                    placeHolder = "Enter phoneNumber",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onAny = { keyBoardController?.hide() }),
                    maxLines = 1,
                    isError = false
                )
                // The switch value travels as showPaymentResult in the payment args only. The
                // cards flow ignores it.
                SdkSwitch(
                    modifier = Modifier
                        .padding(top = 16.dp),
                    textModifier = Modifier
                        .weight(1f),
                    onCheckedChanged = { showPaymentResult = it },
                    state = showPaymentResult,
                    text = "show payment result screen"
                )()
                // The remembered lambda is rebuilt only when the controller, focus manager or
                // callback changes. It still reads the current field values at click time, because
                // the delegated vars are read through their state holders on each access.
                FlatButton(
                    modifier = Modifier
                        .padding(top = 32.dp),
                    name = stringResource(resource = Res.string.confirm),
                    onBtnClick = remember(keyBoardController, focusManager, onNavigateToPayment) {
                        {
                            // The keyboard is hidden and focus is force-cleared first, so no text
                            // field keeps focus or leaves the keyboard open while navigation
                            // happens.
                            keyBoardController?.hide()
                            focusManager.clearFocus(true)
                            // If the text cannot be parsed, the amount falls back to zero instead
                            // of throwing. For example, "1.0" becomes 1.0, while "1,5" or an empty
                            // field both become 0.0.
                            val amountDouble = amount.toDoubleOrNull() ?: 0.0
                            // The payment args bundle every field together with the switch state
                            // into a single object for the payment flow.
                            onNavigateToPayment(
                                SdkPaymentContractArgs(
                                    paymentInstrumentArgs = PaymentInstrumentArgs(
                                        serviceKey = serviceKey,
                                        orderId = orderId,
                                        amount = amountDouble,
                                        description = description,
                                        phoneNumber = phoneNumber,
                                    ),
                                    showPaymentResult = showPaymentResult
                                )
                            )
                        }
                    }
                )
                // This button follows the same caching and keyboard handling as confirm, but
                // starts the cards flow instead of a payment.
                FlatButton(
                    modifier = Modifier
                        .padding(top = 18.dp),
                    name = stringResource(resource = Res.string.go_to_cards),
                    onBtnClick = remember(keyBoardController, focusManager, onNavigateToCards) {
                        {
                            keyBoardController?.hide()
                            focusManager.clearFocus(true)
                            // Only phoneNumber is passed here, so serviceKey, orderId, amount and
                            // description have no effect on the cards flow.
                            onNavigateToCards(SdkCardsContractArgs(phoneNumber))
                        }
                    }
                )
            }
        }
    }
}
