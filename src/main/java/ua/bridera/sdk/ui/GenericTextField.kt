/*
 * Builds an outlined field from BasicTextField and the Material outlined decoration box, so
 * padding, colours and the trailing icon can be set freely. The text field, the decoration box and
 * the border share one interactionSource, which is how focus reaches the label and border colours.
 * The text is held by the caller: the field shows text and reports edits through onValueChange,
 * and the clear button clears the field by reporting an empty string.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.ic_close_primary
import org.jetbrains.compose.resources.painterResource
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.ui.theme.colorBlue
import ua.bridera.sdk.ui.theme.colorGreyLight
import ua.bridera.sdk.ui.theme.colorRed
import ua.bridera.sdk.ui.theme.colorTextMain

/**
 * Outlined single field used by every form of the SDK. isError colours the border and label with
 * indicatorErrorColor; showTextError turns the typed text red. imageVector is shown at the end,
 * otherwise a clear button when showClearIcon is set and there is text. Input longer than
 * maxLength is dropped.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun GenericTextField(
    modifier: Modifier = Modifier,
    text: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    placeHolder: String? = null,
    imageVector: ImageVector? = null,
    isError: Boolean = false,
    showTextError: Boolean = false,
    showClearIcon: Boolean = false,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    maxLength: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    contentPadding: PaddingValues = TextFieldDefaults.outlinedTextFieldPadding(),
    containerColor: Color = colorBackground,
    indicatorNormalColor: Color = colorGreyLight,
    indicatorErrorColor: Color = colorRed,
) {
    // Remembered so the same source survives recomposition. A new one on each pass would drop the
    // focus state that the border and label read from it.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(5.dp)
    // Used both for the colours object and for the text style, so the typed text and the
    // decoration agree on red or normal.
    val textColor = if (showTextError) colorRed else colorTextMain
    // Focused and unfocused borders share indicatorNormalColor, so focus shows only through the
    // label turning blue, and the border changes colour only in the error state.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = textColor,
        backgroundColor = containerColor,
        cursorColor = colorBlue,
        errorCursorColor = colorRed,
        focusedBorderColor = indicatorNormalColor,
        unfocusedBorderColor = indicatorNormalColor,
        errorBorderColor = indicatorErrorColor,
        focusedLabelColor = colorBlue,
    )
    // A set imageVector takes the trailing slot even when showClearIcon is on and there is text.
    val trailingIcon: (@Composable () -> Unit)? = when {
        imageVector != null -> {
            { Image(imageVector = imageVector, contentDescription = null) }
        }
        // The clear button shows only while there is text, so it disappears once the field is
        // cleared.
        showClearIcon && text.isNotEmpty() -> {
            {
                // This calls the caller's callback directly, so the maxLength check is not applied
                // here. An empty string would pass that check anyway.
                IconButton(onClick = { onValueChange("") }) {
                    // Color.Unspecified as tint keeps the drawable's own colours instead of
                    // tinting it with the content colour.
                    Icon(
                        painter = painterResource(Res.drawable.ic_close_primary),
                        contentDescription = "clear",
                        tint = Color.Unspecified
                    )
                }
            }
        }
        else -> null
    }

    // Edits longer than maxLength are dropped whole rather than cut. For example, with maxLength
    // 5, pasting six characters into an empty field reports nothing and the field keeps its old
    // text. The cursor colour follows isError, not showTextError.
    BasicTextField(
        value = text,
        onValueChange = { if (it.length <= maxLength) onValueChange(it) },
        modifier = modifier,
        textStyle = SdkTextStyle.contentStyle.copy(color = textColor),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(if (isError) colorRed else colorBlue),
    ) { innerTextField ->
        TextFieldDefaults.OutlinedTextFieldDecorationBox(
            value = text,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            isError = isError,
            label = label?.let { { Text(text = it) } },
            placeholder = placeHolder?.let { { Text(text = it, style = SdkTextStyle.contentStyleSecondary) } },
            trailingIcon = trailingIcon,
            shape = shape,
            colors = colors,
            contentPadding = contentPadding,
            border = {
                OutlinedBorderBox(
                    enabled = true,
                    isError = isError,
                    interactionSource = interactionSource,
                    colors = colors,
                    shape = shape
                )()
            }
        )
    }
}
