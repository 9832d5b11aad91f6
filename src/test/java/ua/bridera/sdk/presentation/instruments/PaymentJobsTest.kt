/*
 * Covers the payment activity's flows end to end against the test gateway, through its Compose UI.
 * The shared helpers are extensions on SdkTest. openPayment starts the flow and waits for the
 * instruments; pay presses the pay button; resultOf waits for the activity to finish and parses
 * its result with SdkPaymentContract; assertAccepted checks that result against the gateway's own
 * record. Each test therefore follows the same order: open, fill or choose, pay, then read the
 * result from the finished activity.
 */
package ua.bridera.sdk.presentation.instruments

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import ua.bridera.sdk.EPaySdkResult
import ua.bridera.sdk.SdkTest
import ua.bridera.sdk.data.contracts.SdkPaymentContract
import java.net.HttpURLConnection
import java.net.URL

/** Starts a payment from EnterDataActivity and waits for the payment screen's instruments. */
internal fun SdkTest.openPayment(phone: String? = null, amount: String? = null, showResult: Boolean = false): Pair<SdkTest.Started, ActivityController<Activity>> {
    val started = startPayment(phone, amount, showResult)
    val payment = launch(started.intent)
    // The commission label appears once the order is created and its instruments are listed.
    waitText("Комісія")
    return started to payment
}

/** What the caller gets: the payment activity's result, read as SdkPaymentContract reads it. */
internal fun SdkTest.resultOf(payment: ActivityController<Activity>): EPaySdkResult {
    // The result code and intent are read only after the activity has finished.
    awaitFinish(payment)
    val shadow = shadowOf(payment.get())
    return SdkPaymentContract().parseResult(shadow.resultCode, shadow.resultIntent)
}

/**
 * The result must be accepted and its transactionId must be the gateway's latest, with the gateway
 * also holding that transaction as Accepted.
 */
internal fun SdkTest.assertAccepted(result: EPaySdkResult) {
    assertTrue(result.toString(), result.succeed && !result.isCanceled)
    val paid = result.paymentResult!!
    assertEquals("Accepted", paid.paymentState)
    assertEquals(gateway.lastTransactionId(), paid.transactionId)
    assertEquals("Accepted", gateway.paymentState(paid.transactionId))
}

/**
 * Matched by substring because the label includes the total, as in "Сплатити 3.00 ₴".
 */
internal fun SdkTest.pay() = compose.onNodeWithText("Сплатити", substring = true).performClick()

/** The payment activity's jobs, driven from EnterDataActivity against the gateway stand-in. */
class PaymentJobsTest : SdkTest() {
    @Test fun paymentScreenShowsTheCreatedOrderAndTogglesDetails() {
        openPayment(phone = "380501112233", amount = "25.50")
        waitText("Отримувач MERCHANT-TEST") // the payee of the order the stand-in kept
        waitText("25.50")
        // Order details start collapsed, so the order-number label is absent.
        assertTrue(compose.onAllNodesWithText("Номер замовлення").fetchSemanticsNodes().isEmpty())

        compose.onNodeWithText("Показати деталі").performClick()
        waitText("Номер замовлення")
        waitText("androidSdkTestOrderId")
        // The phone sent as 380501112233 is shown grouped as +380 50 111 22 33.
        waitText("+380 50 111 22 33")
        waitText("AndroidSdk test create order description")

        compose.onNodeWithText("Згорнути").performClick()
        // Polls for up to 5 s until no order-number node is left after collapsing.
        compose.waitUntil(5_000) { idle(50); compose.onAllNodesWithText("Номер замовлення").fetchSemanticsNodes().isEmpty() }
        waitText("Показати деталі")
    }

    @Test fun newCardLooksUpItsIssuerAndReturnsTheAcceptedPayment() {
        val (_, payment) = openPayment()
        fillCard("4111111111111111", "1230", "123")
        // The issuer the stand-in names for 4111 is put on the card the form draws (its system logo comes from it).
        val viewModel = ViewModelProvider(payment.get() as ComponentActivity)[PaymentInstrumentViewModel::class.java]
        // The issuer lookup runs asynchronously after the PAN is typed, so the test polls the view
        // model's state instead of the screen.
        compose.waitUntil(5_000) { viewModel.viewState.value.selectedInstrument?.panIssuerInfo?.name == "Демо Банк" }
        pay()
        val result = resultOf(payment)
        assertAccepted(result)
        // With no amount entered, the accepted payment is for 1.0.
        assertEquals(1.0, result.paymentResult!!.amount, 0.001)
    }

    @Test fun resultScreenShowsTheStatusAndHomeReturnsTheResult() {
        val (started, payment) = openPayment(showResult = true)
        fillCard("4111111111111111", "1230", "123")
        pay()
        waitText("Успішно")
        // With showResult the activity stays open on the result screen until "На головну" is
        // pressed.
        assertFalse(payment.get().isFinishing)
        compose.onNodeWithText("На головну").performClick()
        assertAccepted(resultOf(payment))
        returnResult(started, payment)
        waitText("paymentState: Accepted")
    }

    @Test fun threeDSecureResultUrlLeadsToTheResult() {
        val (_, payment) = openPayment()
        fillCard("4242424242424242", "1230", "123") // even last digit: the stand-in asks for 3-D Secure
        pay()
        waitText("Підтвердження платежу")
        idle()
        val webView = findWebView(payment.get().window.decorView)!!
        val page = shadowOf(webView).lastLoadedUrl
        assertTrue(page, page.startsWith(gateway.baseUrl + "/3ds/"))
        val client = shadowOf(webView).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(webView, request(page))) // the bank's own pages load in the WebView
        assertFalse(payment.get().isFinishing)

        // The holder confirms on the bank's page, which redirects to the result URL the SDK sent.
        val confirm = URL("$page/complete?result=confirm").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location the bank returns can be handed to the
        // WebView client as the WebView would see it.
        confirm.instanceFollowRedirects = false
        val location = confirm.getHeaderField("Location")
        // The SDK takes over the result URL instead of loading it, and the payment then finishes
        // accepted.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(location)))
        assertAccepted(resultOf(payment))
    }

    @Test fun storedCardIsPaidAfterTheCvvSheet() {
        val phone = "380501234567"
        gateway.addTokenCard(phone, "4111111111111111", "1230")
        val (_, payment) = openPayment(phone = phone)
        waitText("4111 11** **** 1111")
        pay()
        waitText("Введіть CVV-код картки")
        // No transaction exists until a CVV is sent.
        assertNull(gateway.lastTransactionId())
        typeInto("CVV-код", "12")
        compose.onAllNodesWithText("Підтвердити").onLast().assertIsNotEnabled() // an incomplete CVV can't be sent
        typeInto("CVV-код", "3")
        compose.onAllNodesWithText("Підтвердити").onLast().performClick()
        assertAccepted(resultOf(payment))
    }

    @Test fun anotherInstrumentChosenInThePickerShowsItsCommissionAndTotal() {
        val (_, payment) = openPayment()
        // Worked total: the card's 1.00 commission on a 1.00 order. After choosing Vodafone Money,
        // its 2.00 commission gives "Сплатити 3.00 ₴".
        waitText("Комісія 1.00 ₴")
        compose.onNodeWithText("Інший спосіб оплати").performClick()
        waitText("Vodafone Money")
        compose.onNodeWithText("Комісія 2.00 ₴").assertExists() // the Vodafone row shows its own commission
        compose.onNodeWithText("Vodafone Money", substring = true).performClick()
        // The picker has closed once no node containing "Vodafone Money" remains.
        compose.waitUntil(5_000) { idle(50); compose.onAllNodesWithText("Vodafone Money", substring = true).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Комісія 2.00 ₴").assertExists()
        waitText("Сплатити 3.00 ₴")
        assertFalse(payment.get().isFinishing)
        compose.onNodeWithText("Сплатити 3.00 ₴").performClick() // a mobile account needs no phone of its own
        assertAccepted(resultOf(payment))
    }

    @Test fun toolbarBackReturnsCancelled() {
        val (started, payment) = openPayment()
        compose.onNodeWithContentDescription("back").performClick()
        val result = resultOf(payment)
        assertTrue(result.isCanceled && !result.succeed)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment.get()).resultCode)
        // Cancelling before paying leaves the gateway with no transaction.
        assertNull(gateway.lastTransactionId())
        returnResult(started, payment)
        waitText("isCanceled: true")
    }

    @Test fun orderRefusedByTheGatewayShowsItsError() {
        // 50000 is above the 29999 maximum, so the gateway refuses the order. Its message, naming
        // the limit, appears as a toast while the activity stays open.
        startPayment(amount = "50000").let { launch(it.intent) }.also { payment ->
            compose.waitUntil(10_000) { idle(50); ShadowToast.getTextOfLatestToast()?.contains("29999") == true }
            assertFalse(payment.get().isFinishing)
        }
    }
}
