/*
 * Shows the saved-cards flow in its own activity. navigateToCards encodes SdkCardsContractArgs as
 * JSON under the "args" extra and starts the activity with startActivity, so no result is
 * returned. onCreate decodes that same extra and hands it to UserCardsNavigation, which closes the
 * activity through its onFinished callback. System back is intercepted and only writes a log line.
 */
package ua.bridera.sdk.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import kotlinx.serialization.json.Json
import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.presentation.userCards.UserCardsNavigation
import ua.bridera.sdk.utils.printLog

internal class SdkUserCardsActivity : ComponentActivity() {
    companion object {
        @JvmStatic
        fun navigateToCards(context: Context, args: SdkCardsContractArgs) {
            val intent = Intent(context, SdkUserCardsActivity::class.java)

            // The "args" key and the serializer must match the decode in onCreate, or the activity
            // throws on start.
            intent.putExtra("args", Json.encodeToString(SdkCardsContractArgs.serializer(), args))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back only logs; the screen closes only through onBack passed to
                    // UserCardsNavigation as onFinished.
                    printLog("SdkUserCardsActivity: handleOnBackPressed() triggered")
                }
            },
        )

        // If the activity is started without this extra, onCreate throws IllegalArgumentException
        // instead of showing an empty screen.
        val args = Json.decodeFromString(
            SdkCardsContractArgs.serializer(),
            intent.getStringExtra("args") ?: throw IllegalArgumentException("SdkCardsContractArgs is null!"),
        )
        setContent {
            val sdkActivity = this@SdkUserCardsActivity
            // Remembered per activity instance, so the finish callback keeps its identity across
            // recompositions of UserCardsNavigation.
            val onBack = remember(sdkActivity) {
                {
                    sdkActivity.finish()
                }
            }
            UserCardsNavigation(
                args = args,
                onFinished = onBack,
            )
        }
    }
}
