/*
 * Renders the bottom action area of a payment screen as a stack of up to three optional parts,
 * each shown only when its own flag is true. The caller owns all state: the amount, the flags and
 * the click callbacks come in as parameters. The composable only reads them, formats the amount
 * into the button label and forwards taps to the callbacks. With every flag false the column is
 * empty.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.another_payment_type
import dradator.composeapp.generated.resources.img_verified_by
import dradator.composeapp.generated.resources.total_amount_formatted
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import ua.bridera.sdk.ui.FlatButtonWithProgress
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBlue
import ua.bridera.sdk.utils.formatAmount
import ua.bridera.sdk.utils.compose.MultipleEventsCutter
import ua.bridera.sdk.utils.compose.clickableOnce
import ua.bridera.sdk.utils.compose.get

// Lays out the payment button, the choose-another-instrument button
// and the verified-by image in a column.
@Composable
fun MainButtons(
    modifier: Modifier = Modifier,
    totalPaymentAmount: Double,
    paymentBtnEnabled: Boolean,
    showPaymentBtn: Boolean,
    showAnotherInstrumentBtn: Boolean,
    showVerifiedByImg: Boolean,
    onMakePaymentClicked: () -> Unit,
    onChooseAnotherInstrumentClicked: () -> Unit,
    showProgress: Boolean,
) {
    // Kept across recompositions by remember, so the same cutter instance serves every payment tap
    // of this composable.
    val multipleEventsCutter = remember { MultipleEventsCutter.get() }
    // May be null when no software keyboard controller is available, which is why it is called
    // with a safe call below.
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showPaymentBtn) {
            // The label is the total: formatAmount(false) on the Double is inserted into the
            // total_amount_formatted string. Enabled state is an OR, so paymentBtnEnabled false
            // with showProgress true still gives an enabled button, and only both false disables
            // it.
            FlatButtonWithProgress(
                modifier = Modifier.padding(bottom = 16.dp),
                name = stringResource(
                    Res.string.total_amount_formatted,
                    totalPaymentAmount.formatAmount(false)
                ),
                isEnable = paymentBtnEnabled || showProgress,
                showProgress = showProgress,
                onBtnClick = remember(multipleEventsCutter, keyboardController, onMakePaymentClicked) {
                    {
                        // The tap goes through processEvent, so the cutter decides whether the
                        // block runs. The lambda is remembered and rebuilt only when the cutter,
                        // the controller or the callback changes.
                        multipleEventsCutter.processEvent {
                            onMakePaymentClicked()
                            // Runs after the callback. With a null controller only the callback
                            // runs.
                            keyboardController?.hide()
                        }
                    }
                },
            )
        }
        if (showAnotherInstrumentBtn) {
            Text(
                modifier = Modifier
                    .padding(
                        bottom = 16.dp,
                    )
                    .fillMaxWidth()
                    .clickableOnce(
                        noInteraction = true,
                        onClick = remember(onChooseAnotherInstrumentClicked) {
                            {
                                // Remembered on the callback alone, so a new callback instance
                                // yields a new click lambda.
                                onChooseAnotherInstrumentClicked()
                            }
                        }
                    ),
                text = stringResource(Res.string.another_payment_type),
                textAlign = TextAlign.Center,
                style = SdkTextStyle.contentStyle.copy(
                    color = colorBlue,
                )
            )
        }
        if (showVerifiedByImg) {
            // Centered on its own through align, overriding the column's Start alignment. The Text
            // above instead fills the width and centers its text.
            Image(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 16.dp)
                    .align(Alignment.CenterHorizontally),
                painter = painterResource(Res.drawable.img_verified_by),
                contentDescription = "drawable end"
            )
        }

    }
}
