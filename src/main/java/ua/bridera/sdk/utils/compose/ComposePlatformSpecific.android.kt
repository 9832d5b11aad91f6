/*
 * Android versions of platform-specific Compose pieces: a storage permission launcher, window
 * styling for an edge-to-edge layout, a Google Pay button, an empty Apple Pay slot and a back
 * handler that logs. A click on the Google Pay button asks the injected PaymentsClient for payment
 * data. On success the token goes to onTokenObtained. A resolvable failure opens the Play Services
 * resolution UI through an activity-result launcher, and that launcher runs the same token checks
 * on its result. The window styling and the Google Pay button both need the view's context to be
 * an Activity.
 */
package ua.bridera.sdk.utils.compose

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.commission_formated
import dradator.composeapp.generated.resources.img_gpay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBlack
import ua.bridera.sdk.ui.theme.colorDivider
import ua.bridera.sdk.utils.formatAmount
import ua.bridera.sdk.utils.printLog
import ua.bridera.sdk.utils.googlePay.GooglePayHelper

@Composable
fun rememberStoragePermissionLauncher(onPermissionResult: (Boolean) -> Unit): () -> Unit {
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted -> onPermissionResult(isGranted) }
    )

    return {
        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}

@Composable
internal fun applyAndroidSpecificTheme() {
    val view = LocalView.current
    val context = view.context
    // When the view's context is not itself an Activity, no window styling is applied.
    val activity = context as? Activity

    if (activity != null) {
        // SideEffect runs after every successful recomposition, so these window settings are
        // applied again each time, not once.
        SideEffect {
            val window = activity.window

            // Розширюємо контент на весь екран
            (activity as? ComponentActivity)?.enableEdgeToEdge()

            // Переводимо status bar у прозорий
            window.statusBarColor = Color.Transparent.toArgb()

            // Темні іконки status bar для світлого фону
            val controller = WindowCompat.getInsetsController(window, view)
            controller.isAppearanceLightStatusBars = true
        }
    }
}

@Composable
fun GPayContent(
    amount: Double,
    commission: Double,
    publicKey: String,
    onTokenObtained: (String) -> Unit
) {
    // PaymentsClient must be available in the Koin graph, or this lookup fails at composition.
    val paymentsClient: PaymentsClient = koinInject()
    val view = LocalView.current
    val context = view.context
    // This returns before the launcher is registered and before anything is drawn, so neither the
    // button nor the commission caption appears without an Activity.
    val activity = context as? Activity ?: return

    // 1. Створюємо лаунчер для відповіді від Google
    val googlePayLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // result.data can be null. The token is forwarded only when both the PaymentData and
            // its token are non-null, and otherwise the outcome is only logged.
            val paymentData = result.data?.let { PaymentData.getFromIntent(it) }
            val token = GooglePayHelper.getPaymentToken(paymentData)
            if (paymentData != null && token != null) {
                printLog("GPay: obtained token")
                onTokenObtained(token)
            } else {
                printLog("GPay: obtained token is NULL")
            }
        } else if (result.resultCode == RESULT_CANCELED) {
            printLog("GPay: payment CANCELED")
        } else {
            printLog("GPay: payment FAILED")
        }
    }

    // The cutter is remembered, so one instance survives recomposition and handles every click on
    // this button.
    val multipleEventsCutter = remember { MultipleEventsCutter.get() }

    Box(
        modifier = Modifier
            .padding(top = 24.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(4.dp))
            .background(colorBlack)
            .clickableOnce(true) {
                multipleEventsCutter.processEvent {
                    // 2. Викликаємо Play Services
                    paymentsClient
                        .loadPaymentData(GooglePayHelper.getPaymentRequest(amount + commission, publicKey))
                        .addOnSuccessListener { paymentData ->
                            // 3. Обробляємо УСПІШНИЙ результат
                            val token = GooglePayHelper.getPaymentToken(paymentData)
                            if (paymentData != null && token != null) {
                                printLog("GPay: obtained token")
                                onTokenObtained(token)
                            } else {
                                printLog("GPay: obtained token is NULL")
                            }
                        }
                        .addOnFailureListener { exception ->
                            // 4. Обробляємо ПОМИЛКУ або необхідність через UI
                            printLog("GPay error: addOnFailureListener")
                            exception.printStackTrace()

                            // Only a ResolvableApiException leads to the resolution UI. Any other
                            // failure ends after logging.
                            if (exception is ResolvableApiException) {
                                // Якщо помилку можна вирішити через UI - відкриваємо його
                                try {
                                    val intentSenderReq = exception.resolution.let { it ->
                                        IntentSenderRequest.Builder(it).build()
                                    }
                                    // The result of the resolution screen comes back in the
                                    // googlePayLauncher callback above, not in the success
                                    // listener.
                                    googlePayLauncher.launch(intentSenderReq)
                                } catch (sendEx: Exception) {
                                    printLog("GPay error: sendEx")
                                }
                            }
                        }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(Res.drawable.img_gpay),
            contentDescription = "add button",
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
    // The commission is formatted by formatAmount and inserted into the commission_formated
    // string, shown on one line.
    Text(
        text = stringResource(Res.string.commission_formated, formatAmount(commission)),
        modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
        maxLines = 1,
        style = SdkTextStyle.captionStyleSecondary
    )
    Divider(modifier = Modifier.fillMaxWidth(), color = colorDivider, thickness = 1.dp)
}

@Composable
fun ApplePayContent(
    amount: Double,
    commission: Double,
    applePayMerchantId: String,
    label: String,
    onTokenObtained: (String) -> Unit
) {
    // На Android ця функція порожня
}

@Composable
fun BackHandlerCustom(onBackTriggered: () -> Unit) {
    // While this is composed, the system back event goes to this handler instead of the default
    // back action: it logs first, then calls onBackTriggered.
    BackHandler(onBack = {
        printLog("BackHandlerCustom Android triggered")
        onBackTriggered()
    })
}
