package ua.bridera.sdk.utils.compose

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * Hands only the digits of the clipboard text to a paste, so "4111 1111-1111 1111" is pasted as
 * "4111111111111111". Everything else goes to the wrapped manager.
 */
class CardNumberParseClipBoard(
    private val clipboardManager: ClipboardManager
) : ClipboardManager by clipboardManager {
    override fun getText(): AnnotatedString? =
        clipboardManager.getText()?.let { AnnotatedString(it.text.filter { char -> char.isDigit() }) }
}
