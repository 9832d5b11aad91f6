/*
 * Draws a digit code as a row of boxes on top of one BasicTextField: the field takes keyboard
 * input and focus, while the decoration box draws one box per position from value. The caller
 * holds the code and must pass each accepted input back as value. Rejected edits are never
 * reported, so the shown digits stay as they were.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBlue
import ua.bridera.sdk.ui.theme.colorGreyLight
import ua.bridera.sdk.ui.theme.colorRed

/**
 * A row of length cells for a digit code. Only digits are taken, up to length of them;
 * onValueChange also tells whether the code is complete. The next cell to fill is outlined in
 * blue, every cell in red while isError is set.
 */
@Composable
fun ComposePinInput(
    modifier: Modifier = Modifier,
    value: String,
    length: Int,
    onValueChange: (value: String, isComplete: Boolean) -> Unit,
    isError: Boolean = false,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    // Focus goes through focusRequester, so a caller that passes its own requester can move focus
    // to this field. The default requester is remembered across recompositions.
    BasicTextField(
        value = value,
        onValueChange = { input ->
            if (input.length <= length && input.all { it.isDigit() }) {
                // Input that is too long or holds a non-digit is dropped whole, not trimmed. For
                // example, with length 4, "12a4" or "12345" reports nothing, "12" reports
                // isComplete false and "1234" reports true.
                onValueChange(input, input.length == length)
            }
        },
        modifier = modifier.focusRequester(focusRequester),
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
        decorationBox = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // One box is drawn per position up to length, whatever value holds, so unfilled
                // positions still show as empty boxes.
                repeat(length) { index ->
                    val borderColor = when {
                        // The error state wins over the highlight, so the next box to fill is red
                        // too while isError is set.
                        isError -> colorRed
                        // With value "12" and length 4, box 2 is blue. Once the code is full,
                        // value.length equals length, no index matches and no box is blue.
                        index == value.length -> colorBlue
                        else -> colorGreyLight
                    }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(0.85f)
                            .border(1.dp, borderColor, RoundedCornerShape(5.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Boxes past the typed digits get null from getOrNull and show empty text.
                        Text(
                            text = value.getOrNull(index)?.toString() ?: "",
                            textAlign = TextAlign.Center,
                            style = SdkTextStyle.titleStyle,
                        )
                    }
                }
            }
        },
    )
}
