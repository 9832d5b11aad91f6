/*
 * Formats raw card input for Compose text fields: the number in groups of four, and the expiry
 * with a slash after its first two characters. Each format has an offset mapping so the cursor
 * stays on the same character in the raw and the shown text.
 */
package ua.bridera.sdk.utils.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

fun creditCardVisualTransformation(text: AnnotatedString): TransformedText {
    // Only the first 16 characters are shown, and longer input is cut.
    val trimmed = if (text.text.length >= 16) text.text.substring(0..15) else text.text
    val builder = AnnotatedString.Builder()
    for (i in trimmed.indices) {
        builder.append(trimmed[i])
        // A space follows every fourth character except the sixteenth, so 1234567890123456 shows
        // as 1234 5678 9012 3456, which is 19 characters.
        if (i % 4 == 3 && i != 15) builder.append(" ")
    }
    val out = builder.toAnnotatedString()
    val mapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int) = when {
            offset < 4 -> offset
            offset < 8 -> offset + 1
            offset < 12 -> offset + 2
            offset < 17 -> offset + 3
            else -> 19
        }
        // Each space shifts later text one place further. Shown offset 10, the first character of
        // the third group, maps back to raw offset 8.
        override fun transformedToOriginal(offset: Int) = when {
            offset <= 4 -> offset
            offset <= 9 -> offset - 1
            offset <= 14 -> offset - 2
            offset <= 19 -> offset - 3
            else -> 16
        }
    }
    return TransformedText(out, mapping)
}

fun cardExpireVisualTransformation(text: AnnotatedString): TransformedText {
    val trimmed = if (text.text.length >= 5) text.text.substring(0..4) else text.text
    val builder = AnnotatedString.Builder()
    for (i in trimmed.indices) {
        builder.append(trimmed[i])
        // Only index 1 passes both tests, so one slash follows the second character: 1225 shows as
        // 12/25.
        if (i % 2 == 1 && i < 3) builder.append("/")
    }
    val out = builder.toAnnotatedString()
    val mapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int) = if (offset < 2) offset else offset + 1
        override fun transformedToOriginal(offset: Int) = when {
            offset <= 2 -> offset
            offset <= 5 -> offset - 1
            else -> 4
        }
    }
    return TransformedText(out, mapping)
}

/**
 * The card number field's transformation: digits shown in groups of four.
 */
fun cardNumberParseVisualTransformation(): VisualTransformation =
    VisualTransformation { creditCardVisualTransformation(it) }
