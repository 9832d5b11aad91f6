/*
 * Builds the SDK's modal bottom sheets: a base sheet with rounded top corners and no built-in
 * handle, a shared content column that draws its own handle and an optional image, title and text,
 * and the specific sheets for CVV info, CVV entry, choosing another payment instrument, deleting a
 * card and entering an OTP. Each specific sheet nests the content container inside the base sheet
 * and passes its dismiss callback into both, while the body comes from a separate content object
 * or function. Helper functions map a payment instrument's type string to a logo, a logo size and
 * a display alias, and fall back to defaults for unlisted types.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.ColumnScope
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.another_bank_card_new
import dradator.composeapp.generated.resources.cvv_dialog_message_simple
import dradator.composeapp.generated.resources.cvv_dialog_title
import dradator.composeapp.generated.resources.cvv_enter_code
import dradator.composeapp.generated.resources.delete_card
import dradator.composeapp.generated.resources.empty_drawable
import dradator.composeapp.generated.resources.ic_another_instrument_card
import dradator.composeapp.generated.resources.ic_another_instrument_fishka
import dradator.composeapp.generated.resources.ic_another_instrument_life
import dradator.composeapp.generated.resources.ic_another_instrument_vodafone
import dradator.composeapp.generated.resources.ic_cvv_info
import dradator.composeapp.generated.resources.ic_instrument_linear_kyivstar
import dradator.composeapp.generated.resources.instrument_alias_fishka
import dradator.composeapp.generated.resources.instrument_alias_kyivstar
import dradator.composeapp.generated.resources.instrument_alias_lifecell
import dradator.composeapp.generated.resources.instrument_alias_vodafon
import dradator.composeapp.generated.resources.no
import dradator.composeapp.generated.resources.upi_mobile
import dradator.composeapp.generated.resources.yes_delete
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.ui.theme.colorGreyMedium
import ua.bridera.sdk.utils.ScreenUtils
import ua.bridera.sdk.utils.formatPan
import ua.bridera.sdk.utils.getPaymentSystemIconByName

/**
 * Wraps ModalBottomSheet with the SDK's shape and background. The default sheetState is remembered
 * at the call site, so showing or hiding the sheet from outside needs a state passed in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseModalBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    onDismissRequest: () -> Unit = {},
    content: @Composable (ColumnScope.() -> Unit) = {}
) {
    // Only the top corners are rounded (8dp), because the sheet rises from the bottom edge.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
        containerColor = colorBackground,
        // The content container draws its own drag handle
        dragHandle = null,
        content = content
    )
}

/**
 * Shared body for every sheet in this file. It draws the handle, then the image, title, text and
 * annotated text, each only when it is non-null, and then the caller's content.
 */
@Composable
fun BottomSheetContentContainer(
    imgRes: DrawableResource? = null,
    title: String? = null,
    titleTopPaddingDp: Dp = 16.dp,
    text: String? = null,
    textAnnotated: AnnotatedString? = null,
    applyScrollableModifier: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    // The Box sits above the navigation bar and is capped at the height ScreenUtils reports, with
    // a 1dp minimum, so a long column cannot grow taller than the screen.
    Box(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxWidth()
            .heightIn(min = 1.dp, max = ScreenUtils.getScreenHeight()),
        contentAlignment = Alignment.TopStart
    ) {
        // The side and bottom padding come before verticalScroll, so they stay fixed around the
        // scrolled area. imePadding comes after it, so the keyboard inset is added inside the
        // scrolled content. When applyScrollableModifier is false, nothing scrolls here.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
                .then(
                    if (applyScrollableModifier)
                        Modifier.verticalScroll(rememberScrollState())
                    else
                        Modifier
                )
                .imePadding()
        ) {
            // Drag handle
            Box(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 20.dp)
                    .width(62.dp)
                    .height(4.dp)
                    .align(Alignment.CenterHorizontally)
                    .background(
                        color = colorGreyMedium,
                        shape = RoundedCornerShape(4.dp)
                    )
            )

            // titleTopPaddingDp spaces the image when there is one, else the title; a title below
            // an image gets 16dp.
            if (imgRes != null) {
                // The empty content description and the Color.Unspecified tint draw the image in
                // its own colours as a decorative element.
                Icon(
                    painter = painterResource(imgRes),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = titleTopPaddingDp)
                        .align(Alignment.CenterHorizontally),
                    tint = Color.Unspecified
                )
            }

            if (title != null) {
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = if (imgRes != null) 16.dp else titleTopPaddingDp),
                    textAlign = TextAlign.Center,
                    style = SdkTextStyle.contentStyle
                )
            }

            // text and textAnnotated do not exclude each other. If both are given, both are drawn,
            // plain text first, each 8dp below what comes before it.
            if (text != null) {
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                    style = SdkTextStyle.bodyStyleSecondary.copy(lineHeight = 18.sp)
                )
            }

            if (textAnnotated != null) {
                Text(
                    text = textAnnotated,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                    style = SdkTextStyle.bodyStyleSecondary.copy(lineHeight = 18.sp)
                )
            }

            // The caller's content runs in this same ColumnScope, so it inherits the padding,
            // scroll and keyboard inset set above.
            content()
        }
    }
}

/**
 * Information sheet about the CVV: an image, a title and a message from resources, with the body
 * supplied by CvvInfoSheetContent, which receives onDismissRequest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CvvInfoDialog(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    onDismissRequest: () -> Unit = {}
) {
    BaseModalBottomSheet(
        modifier = modifier,
        sheetState = sheetState,
        onDismissRequest = onDismissRequest
    ) {
        BottomSheetContentContainer(
            imgRes = Res.drawable.ic_cvv_info,
            title = stringResource(Res.string.cvv_dialog_title),
            text = stringResource(Res.string.cvv_dialog_message_simple)
        ) {
            // with puts the CvvInfoSheetContent instance in scope so that its Content() runs
            // inside this column.
            with(CvvInfoSheetContent(onDismissRequest)) { Content() }
        }
    }
}

/**
 * Sheet that asks for the CVV and reports it through onSubmitClicked. It has no image, and the
 * title sits 24dp below the handle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CvvInputDialog(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    onDismissRequest: () -> Unit = {},
    onSubmitClicked: (cvvCode: String) -> Unit = {}
) {
    val keyBoardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered so the same FocusRequester survives recomposition. It is shared with the sheet
    // content.
    val focusRequester = remember { FocusRequester() }

    // Keyed on the controller, the focus manager and the callback, so the lambda is rebuilt only
    // when one of them changes. The keyboard is hidden and focus is force-cleared before the
    // caller is told, so a swipe or an outside tap closes the keyboard as well as the sheet.
    val onDismiss: () -> Unit = remember(keyBoardController, focusManager, onDismissRequest) {
        {
            keyBoardController?.hide()
            focusManager.clearFocus(true)
            onDismissRequest()
        }
    }

    BaseModalBottomSheet(
        modifier = modifier,
        sheetState = sheetState,
        onDismissRequest = onDismiss
    ) {
        BottomSheetContentContainer(
            title = stringResource(Res.string.cvv_enter_code),
            titleTopPaddingDp = 24.dp
        ) {
            // Only the sheet's own dismissal goes through onDismiss. The content gets the raw
            // onDismissRequest together with the controller and the focus manager. The value built
            // by CvvInputDialogSheetContent(...) is invoked with this ColumnScope.
            CvvInputDialogSheetContent(
                sheetState = sheetState,
                focusRequester = focusRequester,
                focusManager = focusManager,
                keyBoardController = keyBoardController,
                onDismissRequest = onDismissRequest,
                onSubmitClicked = onSubmitClicked
            )(this)
        }
    }
}

/**
 * Sheet for picking another payment instrument. The list, the current selection and both callbacks
 * are passed to AnotherInstrumentsSheetContent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnotherInstrumentsDialog(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    onDismissRequest: () -> Unit = {},
    selectedInstrument: PaymentInstrument?,
    instruments: List<PaymentInstrument>?,
    onInstrumentSelected: (PaymentInstrument) -> Unit

) {
    // With a null or empty list nothing is composed, not even the sheet. After this check,
    // instruments is smart-cast to a non-null list for the content.
    if (instruments.isNullOrEmpty()) return
    BaseModalBottomSheet(
        modifier = modifier,
        sheetState = sheetState,
        onDismissRequest = onDismissRequest
    ) {
        // Scrolling is turned off in the container, so this column does not scroll.
        BottomSheetContentContainer(
            applyScrollableModifier = false
        ) {
            with(AnotherInstrumentsSheetContent(
                instruments = instruments,
                onInstrumentSelected = onInstrumentSelected,
                onDismissRequest = onDismissRequest,
                selectedInstrument = selectedInstrument
            )) { Content() }
        }
    }
}

/**
 * Returns the logo size for an instrument, chosen by instrumentType. For StoredCard and RCard the
 * payment system is compared in lowercase, so "VISA" gives 37x12dp and any other system gives
 * 32x19.69dp. The wallet types get 37x24dp, and unlisted types get 0x0.
 */
@Composable
fun getAnotherInstrumentLogoSize(instrument: PaymentInstrument): DpSize {
    return when (instrument.instrumentType) {
        "Card" -> {
            DpSize(24.dp, 24.dp)
        }

        "StoredCard", "RCard" -> {
            when (instrument.paymentSystem().lowercase()) {
                "visa" -> DpSize(37.dp, 12.dp)
                "mastercard" -> DpSize(32.dp, 19.69f.dp)
                else -> DpSize(32.dp, 19.69f.dp)
            }

        }

        "FishkaB2B", "FishkaB2C", "VodafoneMoney", "EasyCard", "KSMoney", "LifeMoney" -> DpSize(
            37.dp,
            24.dp
        )

        else -> DpSize(0.dp, 0.dp)
    }
}

/**
 * Returns the display label for an instrument. EasyCard, RCard, VCard and EMoney run
 * instrumentValue through formatPan(..., true), while StoredCard uses pan instead. Wallet types
 * get a localized alias from getUpiMobileAliasNew, Card gets the another_bank_card_new string, and
 * unlisted types get an empty string.
 */
@Composable
fun getOtherInstrumentAlias(instrument: PaymentInstrument): String {
    return when (instrument.instrumentType) {
        "FishkaB2B", "FishkaB2C" -> stringResource(getUpiMobileAliasNew(instrumentType = instrument.instrumentType))
        "EasyCard" -> formatPan(instrument.instrumentValue, true)
        "RCard" -> formatPan(instrument.instrumentValue, true)
        "StoredCard" -> formatPan(instrument.pan, true)
        "VCard" -> formatPan(instrument.instrumentValue, true)
        "VodafoneMoney", "KSMoney", "LifeMoney" -> stringResource(getUpiMobileAliasNew(instrument.instrumentType))
        "Card" -> stringResource(Res.string.another_bank_card_new)
        "EMoney" -> formatPan(instrument.instrumentValue, true)
        else -> ""
    }
}

/**
 * This is not composable: it returns the resource rather than the text, and callers resolve it
 * with stringResource. A null or unlisted type falls back to upi_mobile, so "EasyCard" maps to
 * upi_mobile.
 */
fun getUpiMobileAliasNew(instrumentType: String?): StringResource {
    return when (instrumentType) {
        "FishkaB2B", "FishkaB2C" -> Res.string.instrument_alias_fishka
        "VodafoneMoney" -> Res.string.instrument_alias_vodafon
        "LifeMoney" -> Res.string.instrument_alias_lifecell
        "KSMoney" -> Res.string.instrument_alias_kyivstar
        else -> Res.string.upi_mobile
    }
}

/**
 * For StoredCard and RCard, the icon is looked up by payment-system name. When that lookup returns
 * null, empty_drawable is used, so the result is never null. Any unlisted type, for example
 * EasyCard, gets the generic card icon.
 */
@Composable
fun getOtherInstrumentLogo(
    instrument: PaymentInstrument
): DrawableResource {
    return when (instrument.instrumentType) {
        "Card" -> {
            Res.drawable.ic_another_instrument_card
        }

        "StoredCard", "RCard" -> {
            getPaymentSystemIconByName(instrument.paymentSystem()) ?: Res.drawable.empty_drawable
        }

        "VodafoneMoney" -> Res.drawable.ic_another_instrument_vodafone
        "FishkaB2B", "FishkaB2C" -> Res.drawable.ic_another_instrument_fishka
        "LifeMoney" -> Res.drawable.ic_another_instrument_life
        "KSMoney" -> Res.drawable.ic_instrument_linear_kyivstar
        else -> Res.drawable.ic_another_instrument_card
    }
}

/**
 * Confirmation sheet for deleting a card. It shows only a title, 40dp below the handle, followed
 * by the buttons from deleteCardDialogContent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteCardDialog(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    onConfirm: () -> Unit = {},
    onDismissRequest: () -> Unit = {}
) {
    BaseModalBottomSheet(
        modifier = modifier,
        sheetState = sheetState,
        onDismissRequest = onDismissRequest
    ) {
        BottomSheetContentContainer(
            title = stringResource(Res.string.delete_card),
            titleTopPaddingDp = 40.dp
        ) {
            deleteCardDialogContent(
                onConfirm = onConfirm,
                onDismissRequest = onDismissRequest
            )
        }
    }
}

/**
 * Confirm and cancel buttons of the delete sheet. Confirming reports the choice and then closes
 * the sheet, the same order as the OTP sheet.
 */
@Composable
private fun ColumnScope.deleteCardDialogContent(
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit
) {
    FlatButton(
        modifier = Modifier.padding(top = 32.dp),
        name = stringResource(Res.string.yes_delete),
        onBtnClick = {
            onConfirm()
            onDismissRequest()
        }
    )
    // Cancel only dismisses the sheet. onConfirm is not called.
    OutlinedButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        name = stringResource(Res.string.no),
        onBtnClick = onDismissRequest
    )
}

/**
 * Sheet for entering the code sent to phone. The typed code lives in otpState, which is owned here
 * and handed to the content, and onConfirm receives a String.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OtpDialog(
    phone: String,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    onConfirm: (String) -> Unit = {},
    onDismissRequest: () -> Unit = {}
) {
    // Remembered so the typed code survives recomposition of this dialog.
    val otpState = remember { mutableStateOf("") }
    // A swipe or outside tap reports the dismissal first and then clears the code, so reopening
    // the sheet while OtpDialog stays composed starts empty. The content gets the raw
    // onDismissRequest, so closing from inside it does not clear otpState here.
    val onDismiss = remember(onDismissRequest) {
        {
            onDismissRequest()
            otpState.value = ""
        }
    }

    BaseModalBottomSheet(
        modifier = modifier,
        sheetState = sheetState,
        onDismissRequest = onDismiss
    ) {
        // Uses the default container: handle only, with scrolling on. The phone, sheetState and
        // otpState go to OtpDialogBottomSheetContent.
        BottomSheetContentContainer {
            OtpDialogBottomSheetContent(
                phone = phone,
                sheetState = sheetState,
                onConfirm = onConfirm,
                onDismissRequest = onDismissRequest,
                otpState = otpState
            )
        }
    }
}
