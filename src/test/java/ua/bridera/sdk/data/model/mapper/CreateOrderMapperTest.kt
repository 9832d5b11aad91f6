/*
 * Checks how toPaymentInstrumentsSortedList flattens decoded instrument types. The input has two
 * types: GooglePay (priority 0) and Card (priority 1), which carries limits, a 1.5 commission and
 * two stored cards. The expected order puts stored cards before the plain Card entry. The stored
 * card whose pan is empty yields no instrument, and GooglePay appears, first, only when
 * gPayEnabled is true.
 */
package ua.bridera.sdk.data.model.mapper

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import ua.bridera.sdk.data.model.createOrder.PaymentInstrumentTypeRaw

class CreateOrderMapperTest {
    private val types = Json.decodeFromString<List<PaymentInstrumentTypeRaw>>(
        """[{"instrumentType":"GooglePay","priorityIndex":0,"userPaymentInstruments":[{"instrumentId":9,"instrumentType":"GooglePay"}]},
        {"instrumentType":"Card","priorityIndex":1,"amountMin":1.0,"amountMax":29999.0,
         "userPaymentInstruments":[{"instrumentId":3,"instrumentType":"Card","commission":1.5}],
         "storedCards":[{"cardPan":"411111******1111","cardGuid":"g-1","cardExpire":"1230"},{"cardPan":"","cardGuid":"g-2"}]}]"""
    )

    @Test fun storedCardsComeFirstWithTheTypesLimitsAndAWalletOnlyWhenEnabled() {
        val instruments = types.toPaymentInstrumentsSortedList(gPayEnabled = false, applePayMerchantId = null)
        // Only g-1 turns into a StoredCard; g-2, with its empty pan, is absent, and the plain Card
        // entry has no guid.
        assertEquals(listOf("StoredCard" to "g-1", "Card" to null), instruments.map { it.instrumentType to it.cardGuid })
        for (instrument in instruments) {
            // The stored card has no limits of its own, yet it carries the Card type's 1.0 to
            // 29999.0 range.
            assertEquals(1.0, instrument.amountMin!!, 0.0)
            assertEquals(29999.0, instrument.amountMax!!, 0.0)
            assertEquals(1.5, instrument.commission, 0.0) // a stored card takes its type's first instrument's
        }
        // With gPayEnabled the GooglePay type, which has priority 0, heads the list ahead of the
        // card entries.
        assertEquals(listOf("GooglePay", "StoredCard", "Card"),
            types.toPaymentInstrumentsSortedList(gPayEnabled = true, applePayMerchantId = null).map { it.instrumentType })
    }
}
