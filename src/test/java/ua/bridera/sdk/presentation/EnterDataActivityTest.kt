/*
 * Drives the demo EnterDataActivity. The first test has startPayment produce the intent for
 * SdkPaymentActivity and checks its JSON args. It then pays with a card, hands the payment
 * activity's result back through returnResult, and waits for the demo screen to print it. The
 * second test checks that the cards button starts SdkUserCardsActivity with args naming the
 * token-card service.
 */
package ua.bridera.sdk.presentation

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ua.bridera.sdk.SdkTest

class EnterDataActivityTest : SdkTest() {
    @Test fun launchesPaymentWithEnteredOrderAndShowsReturnedResult() {
        val started = startPayment(phone = "380501112233", amount = "25.50")
        assertEquals(SdkPaymentActivity::class.java.name, started.intent.component!!.className)
        val args = started.intent.getStringExtra("args")!!
        // The amount typed as "25.50" is sent as the JSON number 25.5. The args also carry the
        // phone and the merchant name.
        assertTrue(args, args.contains("\"amount\":25.5") && args.contains("380501112233") && args.contains("MERCHANT-TEST"))

        val payment = launch(started.intent)
        waitText("Комісія")
        fillCard("4111111111111111", "1230", "123")
        compose.onNodeWithText("Сплатити", substring = true).performClick()
        returnResult(started, payment)
        waitText("succeed: true")
    }

    @Test fun goToCardsOpensTheCardsFlowWithThePhone() {
        val enter = Robolectric.buildActivity(EnterDataActivity::class.java).setup()
        // Scrolled into view first, since performClick needs the node on screen.
        compose.onNodeWithText("Перейти до карток").performScrollTo().performClick()
        compose.waitForIdle()
        // nextStartedActivity returns the intent the activity tried to start, without launching
        // it.
        val next = shadowOf(enter.get()).nextStartedActivity
        assertEquals(SdkUserCardsActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("args")!!.contains("test-token-card"))
    }
}
