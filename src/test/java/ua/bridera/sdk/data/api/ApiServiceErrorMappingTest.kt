/*
 * Checks that every ApiService call maps a failing gateway answer to the same exception type. An
 * error body or a 400 status gives ApiException, an HTML 500 or an empty body gives
 * UnknownException, truncated JSON gives ParseResponseException, and a slow answer gives
 * TimeoutException. The calls map ties each request path to a lambda that invokes one ApiService
 * method. callEach walks the chosen paths and, for each one, clears the inherited replies map,
 * scripts createApp and the path under test, runs the call blocking and hands its Result to a
 * check. Because replies is shared across iterations, the clear must come before any scripting.
 */
package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.http.ContentType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ua.bridera.sdk.ScriptedGatewayTest
import ua.bridera.sdk.data.model.BrowserInfo
import ua.bridera.sdk.data.model.createOrder.CreateOrderRequestRaw
import ua.bridera.sdk.data.model.createOrder.OrderRequestRaw
import ua.bridera.sdk.data.model.payment.PaymentRequestRaw
import ua.bridera.sdk.data.model.payment.UnknownInstrument
import ua.bridera.sdk.data.model.userCards.AddCardRequestRaw
import ua.bridera.sdk.data.model.userCards.CreateTokenizationRequestRaw
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

/** Every ApiService method maps its failures the same way; each case is run through all of them. */
class ApiServiceErrorMappingTest : ScriptedGatewayTest() {
    /**
     * All seven fields are null, so the payment and add-card requests carry an empty browser
     * description. The outcome is set by the reply scripted for the path, not by this content.
     */
    private val browser = BrowserInfo(null, null, null, null, null, null, null)
    private val phone = "380501112233"
    /**
     * The code E42 and its message are what apiError expects to find on ApiException's
     * errorModel.errorCode and on its message.
     */
    private val errorBody = """{"error":{"errorCode":"E42","errorMessage":"Відмовлено"}}"""

    /**
     * Each key must be the exact path the method requests, since callEach scripts the reply under
     * that key. The delete path embeds the same phone value that is passed to deleteUserCards.
     */
    private val calls: Map<String, suspend ApiService.() -> Result<*>> = mapOf(
        "/api/system/settings" to { systemSettings() },
        "/api/merchant/createOrder" to { createOrder(CreateOrderRequestRaw(OrderRequestRaw("svc", "o-1", 10.0)), "s") },
        "/cabinet/payment-cards/issuer" to { getPanIssuer("411111") },
        "/api/merchant/payment" to { payment(PaymentRequestRaw(UnknownInstrument(1, "Other"), browser), "s") },
        "/api/payment/result" to { paymentResult(null) },
        "/api/payment/getReceipt" to { getReceipt(1, 10.0, ContentType.Text.Html) },
        "/api/merchant/tokenCards/get" to { getUserCards(phone, "s") },
        "/api/merchant/tokenCard/activate" to { addUserCards(AddCardRequestRaw("4111111111111111", "1230", "123", null, browser), "s") },
        "/api/merchant/tokenCards/delete/$phone" to { deleteUserCards(phone, "guid-1", "s") },
        "/api/merchant/tokenCard/create" to { createTokenizationSession(CreateTokenizationRequestRaw(phone, "2030-01-01T00:00:00"), "s") },
        "/api/merchant/tokenCard/info" to { getTokenCardInfo("o-1", "s") },
    )

    /** Models whose other fields are required can't take an error-only body; the receipt is raw bytes. */
    private val jsonWithOptionalFields = calls.keys - setOf(
        "/api/payment/result", "/api/merchant/tokenCard/activate", "/api/merchant/tokenCard/create", "/api/payment/getReceipt",
    )

    /**
     * api defaults to the ApiService registered in Koin's global context; the timeout test passes
     * one built over a reconfigured client. check receives the path so that a failing assertion
     * names the endpoint.
     */
    private fun callEach(paths: Collection<String>, reply: Reply, api: ApiService = GlobalContext.get().get(), check: (String, Result<*>) -> Unit) =
        paths.forEach { path ->
            replies.clear()
            // Scripted again after every clear, so createApp keeps answering with app and page ids
            // while only the path under test gets the failing reply.
            replies["/api/system/createApp"] = Reply(200, """{"appId":"app-1","pageId":"page-1"}""")
            replies[path] = reply
            // getValue throws for a path missing from calls, so every path passed in must be one
            // of its keys. runBlocking runs the suspend lambda with api as its receiver.
            check(path, runBlocking { calls.getValue(path)(api) })
        }

    /**
     * type.isInstance also accepts subclasses. A successful Result has a null exception,
     * isInstance(null) is false, and so a success fails with the path and the Result in the
     * message.
     */
    private fun assertFailure(path: String, result: Result<*>, type: Class<*>) {
        val e = result.exceptionOrNull()
        assertTrue("$path: $result", type.isInstance(e))
    }

    @Test fun anErrorInTheBodyOrAnErrorStatusBecomesApiException() {
        val apiError = { path: String, result: Result<*> ->
            assertFailure(path, result, ApiException::class.java)
            assertEquals(path, "E42", (result.exceptionOrNull() as ApiException).errorModel.errorCode)
            assertEquals(path, "Відмовлено", result.exceptionOrNull()!!.message)
        }
        // Only models whose other fields are optional can decode an error-only body that arrives
        // with status 200.
        callEach(jsonWithOptionalFields, Reply(200, errorBody), check = apiError)
        // An error status is mapped for every endpoint, the receipt included, because the error is
        // read from the 400 body rather than from the success model.
        callEach(calls.keys, Reply(400, errorBody), check = apiError)
    }

    @Test fun unreadableEmptyOrMalformedAnswersBecomeUnknownOrParseErrors() {
        // The HTML body holds no readable error model, so the 500 can only become
        // UnknownException.
        callEach(calls.keys, Reply(500, "<html>Bad gateway</html>")) { path, result -> assertFailure(path, result, UnknownException::class.java) }
        // An empty 200 body is a success with a null value only for the delete call; every other
        // endpoint reports UnknownException.
        callEach(calls.keys, Reply(200, null)) { path, result ->
            if (path.contains("/delete/")) assertNull(path, result.getOrThrow())
            else assertFailure(path, result, UnknownException::class.java)
        }
        // The answer stops after the first key, so JSON decoding fails part-way. The receipt is
        // left out because its body is taken as raw bytes, not parsed.
        callEach(calls.keys - "/api/payment/getReceipt", Reply(200, """{"systemInfo":""")) { path, result ->
            assertFailure(path, result, ParseResponseException::class.java)
        }
    }

    @Test fun aSlowAnswerBecomesTimeoutException() {
        // The real client (its interceptor, JSON and error rules) with the socket timeout cut to 250 ms.
        val client = GlobalContext.get().get<HttpClient>().config { install(HttpTimeout) { socketTimeoutMillis = 250 } }
        // The same Endpoints as the Koin ApiService, so the requests go to the same paths.
        val endpoints = GlobalContext.get().get<Endpoints>()
        // A 1,500 ms delay is six times the 250 ms socket timeout, so every call times out before
        // the reply arrives. The reconfigured client is passed for both HttpClient parameters.
        callEach(calls.keys, Reply(200, "{}", delayMs = 1_500), ApiService(client, client, endpoints)) { path, result ->
            assertFailure(path, result, TimeoutException::class.java)
        }
    }
}
