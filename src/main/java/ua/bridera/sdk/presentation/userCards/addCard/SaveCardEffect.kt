/*
 * Hides the keyboard when a controller is present, waits 200 ms, then triggers the view model's
 * card save.
 */
package ua.bridera.sdk.presentation.userCards.addCard

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

internal suspend fun saveCardEffect(
    keyboardController: SoftwareKeyboardController?,
    viewModel: AddCardViewModel
) {
    keyboardController?.hide()
    delay(200)
    viewModel.saveCard()
}
