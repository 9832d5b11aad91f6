/*
 * Checks the SDK's card-field and payment-permission rules with fixed inputs. Every expiry is
 * built from the current month, so the cases hold whenever the tests run. mmyy shifts today's
 * calendar by whole months and formats the result as MMYY. The last test copies one valid card
 * with a single field changed, so each assertion tests one rule.
 */
package ua.bridera.sdk.utils

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument

class ValidationRulesTest {
    /**
     * Calendar.MONTH counts from 0, hence the +1. Adding months rolls the year over: from
     * November, 14 months on gives "01" and a year two higher.
     */
    private fun mmyy(monthsFromNow: Int): String {
        val c = Calendar.getInstance().apply { add(Calendar.MONTH, monthsFromNow) }
        return "%02d%02d".format(c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) % 100)
    }

    @Test fun panPassesOnlyWithTheLuhnDigitAndALengthOf16To19() {
        assertTrue(isPanValid("4111111111111111"))
        assertTrue(isPanValid("4111111111111111110")) // 19 digits
        assertFalse(isPanValid("4111111111111112"))   // one digit changed
        assertFalse(isPanValid("4111111111111121"))   // two neighbours swapped
        assertFalse(isPanValid("411111111111111"))    // 15 digits
        assertFalse(isPanValid("41111111111111111111")) // 20 digits
        // Spaces are not stripped before the check.
        assertFalse(isPanValid("4111 1111 1111 1111"))
        assertFalse(isPanValid("0000000000000000"))   // all zeros: a Luhn sum of 0 is not a card
        assertFalse(isPanValid(null))
    }

    @Test fun expiryIsMmYyFromThisMonthOnAndCvvIsThreeDigits() {
        assertTrue(mmyy(0).isExpireValid())
        assertTrue((mmyy(0).take(2) + "/" + mmyy(0).drop(2)).isExpireValid())
        assertTrue(mmyy(14).isExpireValid())
        assertFalse(mmyy(-1).isExpireValid())
        // The year is taken from a date a year ahead, so only month 13 or 00 makes these fail.
        assertFalse(("13" + mmyy(12).drop(2)).isExpireValid())
        assertFalse(("00" + mmyy(12).drop(2)).isExpireValid())
        assertFalse("123".isExpireValid())
        // The extension takes a nullable receiver, and null counts as invalid.
        assertFalse(null.isExpireValid())

        assertTrue(isCvvValid("123"))
        assertFalse(isCvvValid("12"))
        assertFalse(isCvvValid("1234"))
        // isCvvValid is called both as a function and as an extension. A letter fails even when
        // the length is three.
        assertFalse("12a".isCvvValid())
        assertFalse(isCvvValid(null))
    }

    @Test fun paymentIsAllowedOnlyWithCompleteDataForTheInstrumentType() {
        fun instrument(type: String, enabled: Boolean = true) = PaymentInstrument(1, type, null, null, 0.0, 24999.0, 1.0, isEnabled = enabled)
        val valid = InstrumentValidationResult.VALID
        val card = instrument("Card").apply { pan = "4111111111111111"; expireDate = mmyy(1); cvv = "123" }
        assertEquals(valid, isPaymentAllowed(card))
        // Every broken field gives the same invalid_card_data code, so the result does not say
        // which field failed.
        assertEquals(InstrumentValidationResult.INVALID("invalid_card_data"), isPaymentAllowed(card.copy(cvv = "12")))
        assertEquals(InstrumentValidationResult.INVALID("invalid_card_data"), isPaymentAllowed(card.copy(pan = "4111111111111112")))
        assertEquals(InstrumentValidationResult.INVALID("invalid_card_data"), isPaymentAllowed(card.copy(expireDate = mmyy(-1))))
        // A disabled instrument is refused even with valid card data, the same as no instrument at
        // all.
        assertEquals(InstrumentValidationResult.INVALID("instrument_unavailable"), isPaymentAllowed(card.copy(isEnabled = false)))
        assertEquals(InstrumentValidationResult.INVALID("instrument_unavailable"), isPaymentAllowed(null))

        assertEquals(valid, isPaymentAllowed(instrument("StoredCard")))            // CVV is asked for later
        assertEquals(valid, isPaymentAllowed(instrument("StoredCard").apply { cvv = "321" }))
        assertEquals(InstrumentValidationResult.INVALID("invalid_cvv"), isPaymentAllowed(instrument("RCard").apply { cvv = "32" }))

        assertEquals(valid, isPaymentAllowed(instrument("LifeMoney").apply { phone = "380501112233" }))
        assertEquals(valid, isPaymentAllowed(instrument("VodafoneMoney")))            // the gateway holds the order's phone
        assertEquals(InstrumentValidationResult.INVALID("invalid_phone"), isPaymentAllowed(instrument("KSMoney").apply { phone = "0501112233" }))
        assertEquals(valid, isPaymentAllowed(instrument("GooglePay")))
    }
}
