/*
 * The start: plays the host app's part and no more. Android is the host; here its stand-in is Robolectric,
 * driven through JUnit's runner from a plain main(). It starts the gateway stand-in, points the SDK at it
 * (the system properties sdk.merchantApi / sdk.cabinetApi), calls DradaTor.init with the stand-in's keys as
 * a host app does, launches the SDK's EnterDataActivity and prints the texts its screen shows. Then, as a user
 * would, it presses "confirm" and prints the payment screen that opens once the order is created.
 * Run it with the README's start command; it is not a test.
 */
package ua.bridera.sdk.stubs.host

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.confirm
import dradator.composeapp.generated.resources.commission_formated
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ua.bridera.sdk.presentation.SdkPaymentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ua.bridera.sdk.DradaTor
import ua.bridera.sdk.PlatformContext
import ua.bridera.sdk.presentation.EnterDataActivity
import ua.bridera.sdk.stubs.gateway.GatewayStandIn
import kotlin.system.exitProcess

const val PARTNER_KEY = "partner-key-local"
const val PARTNER_SECRET = "partner-secret-local"

@RunWith(RobolectricTestRunner::class)
class EnterDataHost {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun showEnterDataScreen() {
        val gateway = GatewayStandIn(PARTNER_KEY, PARTNER_SECRET).apply { start() }
        try {
            System.setProperty("sdk.merchantApi", gateway.merchantUrl)
            System.setProperty("sdk.cabinetApi", gateway.cabinetUrl)
            ManifestProviders.install()
            DradaTor.init(PlatformContext(ApplicationProvider.getApplicationContext()), PARTNER_SECRET, PARTNER_KEY)
            val enter = Robolectric.buildActivity(EnterDataActivity::class.java).setup()
            compose.waitForIdle()
            println("EnterDataActivity shows:")
            printScreen()
            compose.onNodeWithText(runBlocking { getString(Res.string.confirm) }).performScrollTo().performClick()
            val payment = shadowOf(enter.get()).nextStartedActivityForResult.intent
            enter.pause().stop()
            Robolectric.buildActivity(SdkPaymentActivity::class.java, payment).setup()
            // the order is created once its commission shows
            val commission = runBlocking { getString(Res.string.commission_formated, "") }.substringBefore(' ')
            compose.waitUntil(10_000) {
                ShadowLooper.idleMainLooper()
                compose.onAllNodesWithText(commission, substring = true).fetchSemanticsNodes().isNotEmpty()
            }
            println("SdkPaymentActivity shows:")
            printScreen()
        } finally {
            gateway.stop()
        }
    }

    private fun printScreen() = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { printTexts(it, "  ") }

    private fun printTexts(node: SemanticsNode, indent: String) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(indent + it.text) }
        node.children.forEach { printTexts(it, indent) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("$indent  [${it.text}]") }
    }
}

fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val result = JUnitCore().run(EnterDataHost::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
