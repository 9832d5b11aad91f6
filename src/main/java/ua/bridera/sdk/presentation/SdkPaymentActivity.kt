/*
 * Runs one payment screen and hands its outcome back to the activity that launched it. onCreate
 * decodes SdkPaymentContractArgs from the JSON "args" extra and shows PaymentInstrumentScreen.
 * When the screen reports an EPaySdkResult, the activity sets its result and finishes. Back
 * presses are swallowed, so onResult is the only way the screen closes.
 */
package ua.bridera.sdk.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import kotlinx.serialization.json.Json
import ua.bridera.sdk.EPaySdkResult
import ua.bridera.sdk.data.model.arguments.SdkPaymentContractArgs
import ua.bridera.sdk.presentation.instruments.PaymentInstrumentScreen

internal class SdkPaymentActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Consumes back presses without leaving the screen
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                }
            },
        )

        // If the "args" extra is missing, onCreate throws IllegalArgumentException; if the JSON
        // does not match the serializer, the decode call throws.
        val args = Json.decodeFromString(
            SdkPaymentContractArgs.serializer(),
            intent.getStringExtra("args") ?: throw IllegalArgumentException("SdkPaymentContractArgs is null!")
        )

        setContent {
            val sdkActivity = this@SdkPaymentActivity
            val onSdkResult = remember(sdkActivity) {
                { result: EPaySdkResult ->
                    if (result.isCanceled) {
                        sdkActivity.setResult(Activity.RESULT_CANCELED)
                    } else {
                        val returnIntent = Intent()
                        // The result is encoded with EPaySdkResult.serializer() under
                        // "sdk_result", so the receiving side must decode that key with the same
                        // serializer.
                        returnIntent.putExtra("sdk_result", Json.encodeToString(EPaySdkResult.serializer(), result))

                        sdkActivity.setResult(RESULT_OK, returnIntent)
                    }
                    // Finishing after setResult is what delivers the result to the caller.
                    sdkActivity.finish()
                }
            }

            PaymentInstrumentScreen(
                onResult = onSdkResult,
                args = args,
            )
        }
    }

}
