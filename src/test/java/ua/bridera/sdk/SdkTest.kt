package ua.bridera.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.wallet.PaymentsClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ua.bridera.sdk.presentation.EnterDataActivity
import ua.bridera.sdk.stubs.gateway.GatewayStandIn
import ua.bridera.sdk.stubs.host.ManifestProviders
import ua.bridera.sdk.utils.getString

const val PARTNER_KEY = "test-partner-key"
const val PARTNER_SECRET = "test-partner-secret"

/** Points the SDK at the given gateway and initialises it as a host app does, with the real Koin modules. */
fun initSdk(merchantUrl: String, cabinetUrl: String) {
    System.setProperty("sdk.merchantApi", merchantUrl)
    System.setProperty("sdk.cabinetApi", cabinetUrl)
    DradaTor.init(PlatformContext(ApplicationProvider.getApplicationContext()), PARTNER_SECRET, PARTNER_KEY)
    // Initializer stores the keys in the background, the secret first and the partner key after it:
    // wait for both, as a host would see them later. Each check is a fresh read: a DataStore collection
    // started while a write is under way can stay on the state from before that write.
    runBlocking {
        withTimeout(10_000) {
            while (listOf("pref_partner_secret", "pref_partner_key").any { dataStore().getString(it) == null }) delay(20)
        }
    }
}

fun dataStore(): DataStore<Preferences> = GlobalContext.get().get()

/**
 * What every job test shares: a gateway stand-in started in-process on an ephemeral port, the SDK pointed
 * at it by its setting and initialised as a host app does (DradaTor.init with the real Koin modules), a fresh
 * Koin and DataStore per test (Robolectric gives each test new app files).
 */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    @get:Rule val compose = createEmptyComposeRule()
    lateinit var gateway: GatewayStandIn

    @Before fun startSdk() {
        gateway = GatewayStandIn(PARTNER_KEY, PARTNER_SECRET).start()
        ManifestProviders.install()
        initSdk(gateway.merchantUrl, gateway.cabinetUrl)
    }

    @After fun stopSdk() {
        PaymentsClient.readyToPay = false
        stopKoin()
        gateway.stop()
    }

    fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); compose.waitForIdle(); Thread.sleep(20) }
    }

    fun waitText(text: String, substring: Boolean = true, timeout: Long = 10_000) = compose.waitUntil(timeout) {
        ShadowLooper.idleMainLooper()
        compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    fun typeInto(label: String, text: String, clear: Boolean = false) {
        val field = compose.onNode(hasSetTextAction() and hasText(label))
        if (clear) field.performTextClearance()
        field.performTextInput(text)
    }

    /** EnterDataActivity with the order entered and "confirm" pressed; the activity it starts for a result. */
    class Started(val enter: ActivityController<EnterDataActivity>, val intent: Intent, val requestCode: Int)

    fun startPayment(phone: String? = null, amount: String? = null, showResult: Boolean = false): Started {
        val enter = Robolectric.buildActivity(EnterDataActivity::class.java).setup()
        compose.waitForIdle()
        phone?.let { typeInto("phoneNumber", it, clear = true) }
        amount?.let { typeInto("amount", it, clear = true) }
        if (showResult) compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onNodeWithText("Підтвердити").performScrollTo().performClick()
        compose.waitForIdle()
        val started = shadowOf(enter.get()).nextStartedActivityForResult
        enter.pause().stop()
        return Started(enter, started.intent, started.requestCode)
    }

    /** Starts the activity that [intent] names, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    /** Waits until [payment] has finished, with its result set. */
    fun awaitFinish(payment: ActivityController<Activity>) = compose.waitUntil(10_000) { idle(50); payment.get().isFinishing }

    /** Once the payment activity finishes, hands its result back to EnterDataActivity, as Android would. */
    fun returnResult(started: Started, payment: ActivityController<Activity>) {
        awaitFinish(payment)
        val shadow = shadowOf(payment.get())
        payment.pause().stop().destroy()
        started.enter.restart().resume()
        shadowOf(started.enter.get()).receiveResult(started.intent, shadow.resultCode, shadow.resultIntent)
        idle()
    }

    /** The WebView in [v]'s tree (the 3-D Secure page). */
    fun findWebView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWebView(v.getChildAt(it)) }
        else -> null
    }

    /** A main-frame redirect to [url], as the WebView hands it to its client. */
    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    fun fillCard(pan: String, expire: String, cvv: String) {
        typeInto("Номер карти", pan)
        idle(1500)
        typeInto("ММ/РР", expire)
        typeInto("CVV", cvv)
        idle()
    }
}
