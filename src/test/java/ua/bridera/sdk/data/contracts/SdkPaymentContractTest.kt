/*
 * Checks SdkPaymentContract in both directions. createIntent must target SdkPaymentActivity and
 * put the arguments, serialized as JSON, under the "args" extra. parseResult must turn a result
 * code plus the "sdk_result" JSON extra into the caller's result. RESULT_CANCELED gives a canceled
 * result whatever extra is present. RESULT_OK with missing or truncated JSON gives code
 * PARSE_RESULT_EXCEPTION, neither succeeded nor canceled.
 */
package ua.bridera.sdk.data.contracts

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.bridera.sdk.data.model.arguments.SdkPaymentContractArgs
import ua.bridera.sdk.presentation.SdkPaymentActivity
import ua.bridera.sdk.presentation.instruments.PaymentInstrumentArgs

/**
 * Robolectric provides working Intent and Context classes for a JVM test.
 */
@RunWith(RobolectricTestRunner::class)
class SdkPaymentContractTest {
    private val contract = SdkPaymentContract()

    @Test fun createIntentStartsThePaymentActivityWithTheArgs() {
        val args = SdkPaymentContractArgs(PaymentInstrumentArgs("svc", "order-7", 25.5, "Кава", mapOf("a" to "b"), "380501112233"), true)
        val intent = contract.createIntent(ApplicationProvider.getApplicationContext(), args)
        assertEquals(SdkPaymentActivity::class.java.name, intent.component!!.className)
        // Equality after decoding holds only if every field, including the metadata map and the
        // boolean flag, survives the JSON round trip.
        assertEquals(args, Json.decodeFromString<SdkPaymentContractArgs>(intent.getStringExtra("args")!!))
    }

    @Test fun parseResultReadsTheResultOrReportsCancelAndParseErrors() {
        val json = """{"succeed":true,"paymentResult":{"transactionId":700001,"paymentState":"Accepted","amount":25.5,"commission":0.5}}"""
        val ok = contract.parseResult(Activity.RESULT_OK, Intent().putExtra("sdk_result", json))
        assertTrue(ok.succeed)
        assertFalse(ok.isCanceled)
        assertEquals("Accepted", ok.paymentResult!!.paymentState)
        assertEquals(700001, ok.paymentResult!!.transactionId)

        // The first case has no intent and the second has a valid success JSON; both must still
        // read as canceled and not succeeded.
        for (canceled in listOf(contract.parseResult(Activity.RESULT_CANCELED, null),
                contract.parseResult(Activity.RESULT_CANCELED, Intent().putExtra("sdk_result", json)))) {
            assertTrue(canceled.isCanceled)
            assertFalse(canceled.succeed)
        }

        // Truncated JSON and a null intent with RESULT_OK both end in the parse-error code rather
        // than an exception.
        for (broken in listOf(contract.parseResult(Activity.RESULT_OK, Intent().putExtra("sdk_result", "{\"succeed\":")),
                contract.parseResult(Activity.RESULT_OK, null))) {
            assertEquals("PARSE_RESULT_EXCEPTION", broken.code)
            assertFalse(broken.succeed || broken.isCanceled)
        }
    }
}
