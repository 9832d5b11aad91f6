/*
 * Hosts a test form that starts the SDK payment flow and shows its result, and that can also open
 * the saved-cards flow. Payments go through an activity result launcher built on
 * SdkPaymentContract, and the returned EPaySdkResult is kept in Compose state and passed back into
 * EnterDataForTestingScreen. Card navigation starts SdkUserCardsActivity directly, so nothing
 * comes back from it.
 */
package ua.bridera.sdk.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import ua.bridera.sdk.EPaySdkResult
import ua.bridera.sdk.data.contracts.SdkPaymentContract
import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.data.model.arguments.SdkPaymentContractArgs
import ua.bridera.sdk.presentation.enterDataForTesting.EnterDataForTestingScreen

class EnterDataActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Stays null until the contract delivers a result, so the screen has nothing to show
            // before the first payment finishes.
            var result by remember { mutableStateOf<EPaySdkResult?>(null) }
            val sdkLauncher: ManagedActivityResultLauncher<SdkPaymentContractArgs, EPaySdkResult> = rememberLauncherForActivityResult(
                contract = SdkPaymentContract(),
            ) {
                result = it
            }
            val onPay = remember(sdkLauncher) {
                { sdkPaymentContractArgs: SdkPaymentContractArgs ->
                    result = null
                    sdkLauncher.launch(sdkPaymentContractArgs)
                }
            }
            val sdkActivity = this@EnterDataActivity

            // Keyed on the activity, so the lambda handed to the screen stays the same object
            // across recompositions.
            val sendToCards = remember(sdkActivity) {
                { args: SdkCardsContractArgs ->
                    SdkUserCardsActivity.navigateToCards(sdkActivity, args)
                }
            }
            EnterDataForTestingScreen(
                onNavigateToPayment = onPay,
                sdkResult = result,
                onNavigateToCards = sendToCards,
            )
        }
    }
}
