/*
 * The start: plays the host app's part and no more. Android is the host; here its stand-in is Robolectric,
 * driven through JUnit's runner from a plain main(). It starts the gateway stand-in, points the SDK at it
 * (the system properties sdk.merchantApi / sdk.cabinetApi), calls DradaTor.init with the stand-in's keys as
 * a host app does, launches the SDK's EnterDataActivity and prints the texts its screen shows.
 * Run it with the README's start command; it is not a test.
 */
package ua.bridera.sdk.stubs.host

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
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
            Robolectric.buildActivity(EnterDataActivity::class.java).setup()
            compose.waitForIdle()
            println("EnterDataActivity shows:")
            printTexts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode(), "  ")
        } finally {
            gateway.stop()
        }
    }

    private fun printTexts(node: SemanticsNode, indent: String) {
        val texts = node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf("[${it.text}]") }
            ?: node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        texts.forEach { println(indent + it) }
        node.children.forEach { printTexts(it, indent) }
    }
}

fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val result = JUnitCore().apply { addListener(org.junit.internal.TextListener(System.out)) }
        .run(EnterDataHost::class.java)
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
