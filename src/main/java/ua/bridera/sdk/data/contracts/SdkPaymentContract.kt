/*
 * Connects a caller to SdkPaymentActivity through the ActivityResult API. The arguments go out as
 * a JSON string in the "args" extra. The activity's answer comes back as JSON in the "sdk_result"
 * extra and is decoded into EPaySdkResult.
 */
package ua.bridera.sdk.data.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import ua.bridera.sdk.EPaySdkResult
import ua.bridera.sdk.data.model.arguments.SdkPaymentContractArgs
import ua.bridera.sdk.presentation.SdkPaymentActivity

internal class SdkPaymentContract : ActivityResultContract<SdkPaymentContractArgs, EPaySdkResult>() {

    override fun createIntent(context: Context, input: SdkPaymentContractArgs): Intent {
        return Intent(context, SdkPaymentActivity::class.java).apply {
            putExtra(
                "args",
                Json.encodeToString(input)
            )
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): EPaySdkResult {
        // Any result code other than RESULT_OK counts as a cancel, even if the intent carries
        // data.
        return if (resultCode != Activity.RESULT_OK) {
            // The case when the user has closed the PaymentActivity
            EPaySdkResult(false, isCanceled = true)
        } else {
            // The PaymentActivity returned a result; a missing one fails to parse
            try {
                val jsonStr: String = intent?.getStringExtra("sdk_result") ?: ""
                Json.decodeFromString<EPaySdkResult>(jsonStr)
            } catch (e: Exception) {
                // Any decoding failure, such as malformed JSON or JSON that does not match the
                // EPaySdkResult schema, becomes a non-cancelled failure with a fixed code, so
                // callers can tell it apart from a user cancel.
                EPaySdkResult(
                    false,
                    isCanceled = false,
                    code = "PARSE_RESULT_EXCEPTION",
                    message = "Contract result parsing error occurred"
                )
            }
        }
    }
}
