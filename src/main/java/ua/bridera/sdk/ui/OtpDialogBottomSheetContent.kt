/*
 * Renders the content of a code-entry bottom sheet: the formatted phone number, a notice text, a
 * pin input and a confirm button, stacked in the caller's column. The entered code lives in the
 * caller-owned otpState, which the input writes on every change and the button reads. Confirming
 * hands that code to onConfirm and then requests dismissal.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.confirm
import dradator.composeapp.generated.resources.sms_sent

import org.jetbrains.compose.resources.stringResource

import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.utils.formatPhoneNumber

/**
 * The ColumnScope receiver is what makes Modifier.align(Alignment.CenterHorizontally) available to
 * the texts below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun ColumnScope.OtpDialogBottomSheetContent(
    phone: String,
    sheetState: SheetState,
    onConfirm: (String) -> Unit,
    onDismissRequest: () -> Unit,
    otpState: MutableState<String>,
): Unit {
    val formattedPhone = phone.formatPhoneNumber()
    Text(
        text = formattedPhone,
        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 30.dp),
        textAlign = TextAlign.Center,
        style = SdkTextStyle.titleStyle,
    )
    Text(
        text = stringResource(Res.string.sms_sent),
        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp),
        textAlign = TextAlign.Center,
        style = SdkTextStyle.bodyStyle,
    )
    val focusRequester = remember { FocusRequester() }
    // Focus the code input whenever the sheet becomes visible
    LaunchedEffect(sheetState.isVisible) {
        // The effect reruns on every change of isVisible, including when the sheet hides, so this
        // check keeps focus from being requested on hide.
        if (sheetState.isVisible) {
            focusRequester.requestFocus()
        }
    }
    ComposePinInput(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 24.dp, end = 20.dp),
        value = otpState.value,
        6,
        onValueChange = { value, _ ->
            otpState.value = value
        },
        false,
        focusRequester = focusRequester,
    )
    FlatButton(
        modifier = Modifier
            .padding(top = 36.dp),
        isEnable = otpState.value.length == 6,
        name = stringResource(Res.string.confirm),
    ) {
        // onConfirm receives the code before dismissal is requested; otpState is not cleared here.
        onConfirm(otpState.value)
        onDismissRequest()
    }
}
