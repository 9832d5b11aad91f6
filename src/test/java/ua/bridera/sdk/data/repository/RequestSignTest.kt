/*
 * Checks the Sign header that MerchantRepository adds to gateway requests. It is the Base64
 * SHA-256 of the PARTNER_SECRET bytes followed by the exact body bytes sent. For the GET-style
 * tokenCards/get it is the digest of the secret alone. The test scripts empty replies, makes the
 * three repository calls, then rebuilds the digest from each captured request returned by
 * requestsTo.
 */
package ua.bridera.sdk.data.repository

import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ua.bridera.sdk.PARTNER_SECRET
import ua.bridera.sdk.ScriptedGatewayTest
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument

class RequestSignTest : ScriptedGatewayTest() {
    /**
     * Base64 of the raw 32-byte SHA-256 digest, which must match the header text exactly.
     */
    private fun sign(bytes: ByteArray) = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes))

    @Test fun signIsOverTheSecretPlusTheExactBodySentAndOverTheSecretAloneForGet() = runBlocking {
        listOf("/api/merchant/createOrder", "/api/merchant/payment", "/api/merchant/tokenCards/get").forEach { replies[it] = Reply(200, "{}") }
        val repository = GlobalContext.get().get<MerchantRepository>()
        // The Cyrillic text and guillemets make the body non-ASCII, so the digest only matches if
        // it is taken over the bytes actually sent.
        repository.createOrder("svc-1", "order-1", 12.5, "Оплата №1 «тест»", mapOf("коментар" to "так"), "380501112233")
        repository.payment(PaymentInstrument(1, "Card", null, null, 0.0, null, null, pan = "4111111111111111", expireDate = "12/30", cvv = "123"))
        repository.getUserCards("380501112233")

        for (path in listOf("/api/merchant/createOrder", "/api/merchant/payment")) {
            val sent = requestsTo(path).single()
            // A body longer than 20 bytes ensures the request had real content, so this check is
            // not simply the secret-only case.
            assertTrue(path, sent.body.size > 20)
            assertEquals(path, sign(PARTNER_SECRET.toByteArray() + sent.body), sent.headers["Sign"])
        }
        // single() also asserts that exactly one request reached this path.
        assertEquals(sign(PARTNER_SECRET.toByteArray()), requestsTo("/api/merchant/tokenCards/get").single().headers["Sign"])
    }
}
