/*
 * Renders a card entry panel with a payment-systems logo, a card number field, an expiry field, a
 * CVV field with a help button, and one shared error line at the bottom. The composable holds no
 * field values of its own. Each field filters keystrokes and forwards accepted text to the caller,
 * which feeds it back through cardPan, cardExpire and cardCvv. Local state only tracks which error
 * flags are showing and whether the number or expiry field has focus. Focus moves number → expiry
 * → CVV through the three caller-supplied FocusRequesters, both by keyboard action and
 * automatically once a number or expiry becomes valid.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.credit_card_number_input_hint
import dradator.composeapp.generated.resources.check_cvv
import dradator.composeapp.generated.resources.check_expire
import dradator.composeapp.generated.resources.expire_hint
import dradator.composeapp.generated.resources.ic_help
import dradator.composeapp.generated.resources.ic_payment_systems

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource

import ua.bridera.sdk.domain.model.PanIssuerInfo
import ua.bridera.sdk.ui.theme.Dimens
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.ui.theme.colorGreyLight
import ua.bridera.sdk.ui.theme.colorRed
import ua.bridera.sdk.utils.ScreenUtils
import ua.bridera.sdk.utils.getPaymentSystemIcon
import ua.bridera.sdk.utils.isCvvValid
import ua.bridera.sdk.utils.isExpireValid
import ua.bridera.sdk.utils.validateNumberInputField
import ua.bridera.sdk.utils.compose.CardNumberParseClipBoard
import ua.bridera.sdk.utils.compose.cardExpireVisualTransformation
import ua.bridera.sdk.utils.compose.cardNumberParseVisualTransformation

/**
 * Card entry form with three focus-chained fields: number, expiry and CVV.
 * Each field reports edits only through its callback and shows the value passed back in.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun CardItemContent(
    modifier: Modifier = Modifier,
    cardPan: String,
    isNewCardPanValid: Boolean,
    panFocusRequester: FocusRequester,
    expireFocusRequester: FocusRequester,
    cvvFocusRequester: FocusRequester,
    bankInfo: PanIssuerInfo?,
    focusManager: FocusManager,
    onPanChanged: (String) -> Unit,
    cardExpire: String,
    onExpireChanged: (String) -> Unit,
    cardCvv: String,
    onCvvChanged: (String) -> Unit,
    keyBoardController: SoftwareKeyboardController?,
    onShowCvvInfoDialog: () -> Unit,
){
    // The Box clips to CARD_CORNER_RADIUS before painting the grey background, so the background
    // follows the rounded corners. The padding sits inside the background and has no bottom inset.
    Box(
        modifier
            .clip(RoundedCornerShape(CARD_CORNER_RADIUS))
            .background(colorGreyLight)
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 24.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
        ) {

            // Keyed on cardPan, so the flag is recomputed on every accepted number edit. A
            // 16-digit number that the caller reports invalid starts with the error on. A 15-digit
            // number gets false here whatever isNewCardPanValid says.
            val showPanError = remember(cardPan) { mutableStateOf(cardPan.length >= 16 && isNewCardPanValid.not()) }
            // The expiry and CVV error flags start hidden and are only set when their field loses
            // focus.
            val showExpireError = remember { mutableStateOf(false) }
            val showCvvError = remember { mutableStateOf(false) }
            // The auto-advance effects below read these focus flags, so a field pushes focus
            // onward only while the user is in that field.
            var panHasFocus by remember { mutableStateOf(false) }
            var expireHasFocus by remember { mutableStateOf(false) }

            // Moves focus to the expiry field once the entered card number becomes valid
            LaunchedEffect(isNewCardPanValid) {

                // Runs each time isNewCardPanValid changes. It jumps to expiry only if the number
                // field holds focus and no number error is showing, so a validity change while
                // another field is being edited does not steal focus.
                if (showPanError.value.not() && panHasFocus && isNewCardPanValid) {
                    expireFocusRequester.requestFocus()
                }
            }
            // The width is a fraction of the screen width from ScreenUtils, and the height follows
            // from the 16.4 width-to-height ratio. The logo therefore scales with the device, not
            // with the card.
            Image(
                modifier = Modifier
                    .align(Alignment.End)
                    .width(ScreenUtils.getScreenWidth() * 0.5125f)
                    .aspectRatio(16.4f),
                painter = painterResource(Res.drawable.ic_payment_systems),
                contentDescription = "payment system logo"
            )


            // Three weighted children share the Column's leftover height in the ratio 0.21 : 0.08
            // : 0.24. They are this spacer, the spacer below the number field and the error Box.
            Spacer(modifier = Modifier.weight(0.21f))
            // Card numbers pasted from the clipboard are parsed before insertion
            CompositionLocalProvider(
                LocalClipboardManager provides CardNumberParseClipBoard(LocalClipboardManager.current),
            ) {
                GenericTextField(
                    modifier = Modifier
                        .focusRequester(panFocusRequester)
                        .focusProperties {
                            // Next, right and down all point at expiry. This is what lets the IME
                            // Next action's moveFocus(Right), and arrow navigation, land on the
                            // expiry field.
                            next = expireFocusRequester
                            right = expireFocusRequester
                            down = expireFocusRequester
                        }
                        .onFocusChanged {
                            if (it.isFocused) {
                                // The error is hidden while typing and re-evaluated on blur, using
                                // the same 16-character rule as when the flag is first computed.
                                showPanError.value = false
                            } else {
                                showPanError.value = cardPan.length >= 16 && !isNewCardPanValid
                            }
                            // Uses hasFocus rather than isFocused, so focus held by a child inside
                            // the text field still counts as the number field being active.
                            panHasFocus = it.hasFocus
                        },
                    text = cardPan,
                    imageVector = vectorResource(bankInfo.getPaymentSystemIcon()),
                    label = stringResource(Res.string.credit_card_number_input_hint),
                    contentPadding = PaddingValues(Dimens.fieldContentPadding),
                    visualTransformation = cardNumberParseVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next,
                    ),
                    keyboardActions = KeyboardActions(onNext = {
                        focusManager.moveFocus(FocusDirection.Right)
                    }),
                    showTextError = showPanError.value,
                    containerColor = colorBackground,
                    indicatorNormalColor = Color.Transparent,
                    indicatorErrorColor = Color.Transparent,
                    onValueChange = {
                        if (it.validateNumberInputField() && it.length <= 19) onPanChanged(it)
                    }
                )
            }
            Spacer(modifier = Modifier.weight(0.08f))

            // This row holds expiry, CVV and the help button. The trailing 0.4-weight spacer
            // absorbs whatever width the capped fields leave.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Moves focus to the CVV field once a valid expiry date is entered
                LaunchedEffect(cardExpire) {
                    // Keyed on cardExpire, this fires after every accepted expiry edit. While the
                    // expiry field is focused, focus jumps to CVV as soon as the text passes
                    // isExpireValid, with no Next press needed.
                    if (expireHasFocus && cardExpire.isExpireValid()) {
                        cvvFocusRequester.requestFocus()
                    }
                }
                // The expiry field is capped at a quarter of the screen width. The stored value is
                // raw digits, at most four. The remembered VisualTransformation formats them only
                // for display, so onExpireChanged receives unformatted digits.
                GenericTextField(
                    modifier = Modifier
                        .widthIn(max = ScreenUtils.getScreenWidth() * 0.25f)
                        .focusRequester(expireFocusRequester)
                        .focusProperties {
                            next = cvvFocusRequester
                            right = cvvFocusRequester
                            // Previous returns to the number field. The keyboard action below
                            // calls moveFocus(Right), which the right property resolves to CVV.
                            previous = panFocusRequester
                        }
                        .onFocusChanged {
                            if (it.isFocused) {
                                showExpireError.value = false
                            } else {
                                // On blur, the error shows only for non-empty text that fails
                                // isExpireValid; an empty field is never flagged here. For
                                // example, leaving "13" in the field sets the flag if
                                // isExpireValid rejects it.
                                showExpireError.value =
                                    !cardExpire.isNullOrEmpty() && cardExpire.isExpireValid()
                                        .not()
                            }
                            // The LaunchedEffect above reads this flag to limit auto-advance to
                            // edits made inside the expiry field.
                            expireHasFocus = it.hasFocus
                        },
                    singleLine = true,
                    maxLength = 4,
                    text = cardExpire,
                    label = stringResource(Res.string.expire_hint),
                    contentPadding = PaddingValues(
                        16.dp,
                        10.dp,
                        8.dp,
                        10.dp
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next,

                    ),
                    keyboardActions = KeyboardActions(onAny = {
                        focusManager.moveFocus(FocusDirection.Right)
                    }),
                    showTextError = showExpireError.value,
                    containerColor = colorBackground,
                    indicatorNormalColor = Color.Transparent,
                    indicatorErrorColor = Color.Transparent,
                    visualTransformation = remember { VisualTransformation { cardExpireVisualTransformation(it) } },
                    onValueChange = {
                        if (it.validateNumberInputField() && it.length <= 4) onExpireChanged(it)
                    }
                )
                // The CVV field uses a NumberPassword keyboard and PasswordVisualTransformation,
                // so the digits are masked on screen. Input is limited to three characters both by
                // maxLength and by the length check in onValueChange. The Done action exits focus
                // and then hides the keyboard.
                GenericTextField(
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .widthIn(max = ScreenUtils.getScreenWidth() * 0.25f)
                        .focusRequester(cvvFocusRequester)
                        .focusProperties {
                            // Both left and backward moves from CVV return to expiry.
                            left = expireFocusRequester
                            previous = expireFocusRequester
                        }
                        .onFocusChanged {
                            if (it.isFocused) {
                                // This field passes showTextError = false, so the CVV flag is
                                // shown only through the shared message at the bottom, never as
                                // field styling.
                                showCvvError.value = false
                            } else {
                                // As with expiry, an empty CVV is not flagged. Only a non-empty
                                // value that fails isCvvValid raises the flag when the field is
                                // left.
                                showCvvError.value =
                                    !cardCvv.isNullOrEmpty() && cardCvv.isCvvValid().not()
                            }
                        },
                    text = cardCvv,
                    label = "CVV",
                    contentPadding = PaddingValues(16.dp, 10.dp),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onAny = {
                        focusManager.moveFocus(FocusDirection.Exit)
                        keyBoardController?.hide()
                    }),
                    showTextError = false,
                    containerColor = colorBackground,
                    indicatorNormalColor = Color.Transparent,
                    indicatorErrorColor = Color.Transparent,
                    visualTransformation = PasswordVisualTransformation(),
                    singleLine = true,
                    maxLength = 3,
                    onValueChange = {
                        if (it.validateNumberInputField() && it.length <= 3) onCvvChanged(it)
                    }
                )
                // Opening the CVV explanation is left entirely to the caller's callback; this
                // composable keeps no dialog state.
                IconButton(
                    onClick = { onShowCvvInfoDialog() },
                ) {
                    Image(
                        imageVector = vectorResource(Res.drawable.ic_help),
                        contentDescription = "cvv info",
                    )
                }
                Spacer(modifier = Modifier.weight(0.4f))
            }
            // The Box keeps its weighted height even when it has no content. The layout therefore
            // does not shift when the message appears or disappears.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.weight(0.24f)
            ) {
                // A single message line serves both fields. It appears when either flag is set and
                // that field's text is non-blank. The message itself is chosen by showExpireError
                // first, so if expiry and CVV are both flagged, check_expire is shown.
                if ((showExpireError.value && !cardExpire.isBlank()) || (showCvvError.value && !cardCvv.isBlank())) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = stringResource(
                            if (showExpireError.value) Res.string.check_expire
                            else Res.string.check_cvv
                        ),
                        color = colorRed,
                        style = SdkTextStyle.bottomFieldHintStyle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            }
        }
    }
}
