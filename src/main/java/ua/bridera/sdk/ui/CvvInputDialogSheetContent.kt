/*
 * Draws the body of a bottom sheet for entering a card CVV: a masked numeric text field and a
 * confirm button. The typed code and the button's enabled flag live in Compose state inside
 * invoke. Each edit is filtered so the field holds at most three digits, and the flag turns on
 * only at exactly three. When the sheet becomes visible the field takes focus. Confirming hides
 * the keyboard, clears focus, dismisses the sheet and then hands the code to the submit callback.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.confirm
import dradator.composeapp.generated.resources.cvv_code

import org.jetbrains.compose.resources.stringResource

import ua.bridera.sdk.utils.isDigitsOnly

/**
 * The caller supplies the sheet state, focus objects and callbacks, and the operator invoke lets
 * an instance be called like a composable function.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
internal class CvvInputDialogSheetContent(
    private val sheetState: SheetState,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val keyBoardController: SoftwareKeyboardController?,
    private val onDismissRequest: () -> Unit,
    private val onSubmitClicked: (String) -> Unit,
) {

    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
    ) {
        // Both values are remembered, so they survive recomposition but start empty and disabled
        // again whenever this content re-enters composition.
        var cvv by remember { mutableStateOf("") }
        var isSubmitBtnEnable by remember { mutableStateOf(false) }

        // Keyed on visibility, so the effect restarts on each open or close, and only the
        // transition to visible requests focus; this works because the same requester is attached
        // to the field below.
        LaunchedEffect(sheetState.isVisible) {
            if (sheetState.isVisible) {
                focusRequester.requestFocus()
            }
        }

        GenericTextField(
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth()
                .padding(
                    horizontal = 78.dp,
                ).padding(top = 16.dp)
                .fillMaxWidth(),
            text = cvv,
            placeHolder = " •••",
            visualTransformation = PasswordVisualTransformation('*'),
            onValueChange = { input ->
                // Accept only up to three digits, or a cleared field
                if ((input.isDigitsOnly() && input.length <= 3) || input.isEmpty()) {
                    cvv = input
                    // For example, "12" is stored with the button disabled, "123" enables it,
                    // "1234" is rejected and the field keeps "123", and clearing the field
                    // disables it again.
                    isSubmitBtnEnable = input.isDigitsOnly() && input.length == 3
                }
            },
            label = stringResource(Res.string.cvv_code),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onAny = {
                focusManager.moveFocus(FocusDirection.Exit)
                keyBoardController?.hide()
            }),
            maxLines = 1,
            showClearIcon = false,
        )

        // The sheet is dismissed before the submit callback runs, and the callback receives the
        // code as it stands at click time.
        FlatButton(
            modifier = Modifier.padding(top = 32.dp),
            isEnable = isSubmitBtnEnable,
            name = stringResource(Res.string.confirm),
            onBtnClick = {
                keyBoardController?.hide()
                focusManager.clearFocus(force = true)
                onDismissRequest()
                onSubmitClicked(cvv)
            },
        )
    }
}
