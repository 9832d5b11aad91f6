package ua.bridera.sdk.utils

import androidx.compose.ui.graphics.Color
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.empty_drawable
import dradator.composeapp.generated.resources.ic_payment_system_mastercard
import dradator.composeapp.generated.resources.ic_payment_system_visa
import org.jetbrains.compose.resources.DrawableResource
import ua.bridera.sdk.domain.model.PanIssuerInfo
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import java.util.Calendar
import java.util.Locale

fun currentTimeMillis(): Long = System.currentTimeMillis()

/**
 * Two decimals with a dot; with groupThousands the integer part is split by spaces, so 12345.5
 * gives "12 345.50" (or "12345.50" without grouping). A null amount counts as 0.
 */
fun formatAmount(amount: Double?, groupThousands: Boolean = true): String {
    val formatted = String.format(Locale.US, if (groupThousands) "%,.2f" else "%.2f", amount ?: 0.0)
    return formatted.replace(",", " ")
}

@JvmName("formatAmountExt")
fun Double?.formatAmount(groupThousands: Boolean = true): String = formatAmount(this, groupThousands)

/**
 * In the short form only the last four characters are shown after dots ("•••• 1234"); otherwise
 * the number is split into groups of four.
 */
fun formatPan(pan: String?, shortForm: Boolean = false): String {
    if (pan.isNullOrEmpty()) return ""
    return if (shortForm) "\u2022\u2022\u2022\u2022 " + pan.takeLast(4) else getPanWithSpace(pan, 1)
}

/**
 * A Ukrainian number of 12 digits starting with 380 becomes "+380 67 123 45 67"; anything else is
 * returned as given.
 */
fun formatPhoneNumber(phone: String?): String {
    if (phone == null) return ""
    val digits = phone.filter { it.isDigit() }
    if (digits.length != 12 || !digits.startsWith("380")) return phone
    return "+380 ${digits.substring(3, 5)} ${digits.substring(5, 8)} ${digits.substring(8, 10)} ${digits.substring(10, 12)}"
}

@JvmName("formatPhoneNumberExt")
fun String.formatPhoneNumber(): String = formatPhoneNumber(this)

/**
 * Drops a leading "+380" and then a leading trunk "0": "+380671234567" and "0671234567" both give
 * "671234567". A number written as "380..." is left as it is.
 */
fun String.cutPhoneCode(): String = removePrefix("+380").removePrefix("0")

fun String.isDigitsOnly(): Boolean = all { it.isDigit() }

/**
 * Accepts only digits; an empty value passes, so a field can be cleared.
 */
fun String.validateNumberInputField(): Boolean = isDigitsOnly()

/**
 * 16 to 19 digits with a valid Luhn check digit.
 */
fun isPanValid(pan: String?): Boolean =
    pan != null && pan.length in 16..19 && pan.isDigitsOnly() && LuhnCheckDigit.isValid(pan)

fun isCvvValid(cvv: String?): Boolean = cvv != null && cvv.length == 3 && cvv.isDigitsOnly()

@JvmName("isCvvValidExt")
fun String?.isCvvValid(): Boolean = isCvvValid(this)

/**
 * MMYY (a slash is ignored) with a month from 01 to 12, not earlier than the current month.
 */
fun String?.isExpireValid(): Boolean {
    val digits = this?.replace("/", "") ?: return false
    if (digits.length != 4 || !digits.isDigitsOnly()) return false
    val month = digits.take(2).toInt()
    val year = 2000 + digits.takeLast(2).toInt()
    if (month !in 1..12) return false
    val now = Calendar.getInstance()
    val currentYear = now.get(Calendar.YEAR)
    val currentMonth = now.get(Calendar.MONTH) + 1
    return year > currentYear || (year == currentYear && month >= currentMonth)
}

sealed class InstrumentValidationResult {
    data object VALID : InstrumentValidationResult()
    data class INVALID(val errorType: String) : InstrumentValidationResult()
}

/**
 * A new card needs a valid number, expiry and CVV; a stored card needs a valid CVV once one is
 * entered (it is asked for before paying); the mobile-account types need a full 380 number once
 * one is set (the gateway holds the order's phone).
 */
fun isPaymentAllowed(instrument: PaymentInstrument?): InstrumentValidationResult = when {
    instrument == null || !instrument.isEnabled -> InstrumentValidationResult.INVALID("instrument_unavailable")
    instrument.instrumentType == "Card" ->
        if (isPanValid(instrument.pan) && instrument.expireDate.isExpireValid() && isCvvValid(instrument.cvv)) {
            InstrumentValidationResult.VALID
        } else {
            InstrumentValidationResult.INVALID("invalid_card_data")
        }
    instrument.instrumentType == "StoredCard" || instrument.instrumentType == "RCard" ->
        if (instrument.cvv.isNullOrEmpty() || isCvvValid(instrument.cvv)) {
            InstrumentValidationResult.VALID
        } else {
            InstrumentValidationResult.INVALID("invalid_cvv")
        }
    instrument.instrumentType == "LifeMoney" || instrument.instrumentType == "VodafoneMoney" || instrument.instrumentType == "KSMoney" ->
        if (instrument.phone?.let { it.length == 12 && it.startsWith("380") && it.isDigitsOnly() } != false) {
            InstrumentValidationResult.VALID
        } else {
            InstrumentValidationResult.INVALID("invalid_phone")
        }
    else -> InstrumentValidationResult.VALID
}

/**
 * The payment system name is matched without regard to case; an unknown system has no icon.
 */
fun getPaymentSystemIconByName(paymentSystem: String?): DrawableResource? =
    when (paymentSystem?.lowercase()) {
        "visa" -> Res.drawable.ic_payment_system_visa
        "mastercard" -> Res.drawable.ic_payment_system_mastercard
        else -> null
    }

/**
 * The card-system icon for the PAN the issuer was looked up with; an empty drawable when there is
 * none.
 */
fun PanIssuerInfo?.getPaymentSystemIcon(): DrawableResource =
    this?.panForIcon?.let { getPaymentSystemIconByName(getCardPaymentSystem(it)) } ?: Res.drawable.empty_drawable

/**
 * Groups of four joined by spaceCount spaces: ("4111111111111111", 1) gives "4111 1111 1111 1111".
 */
fun getPanWithSpace(pan: String, spaceCount: Int): String = pan.chunked(4).joinToString(" ".repeat(spaceCount))

/**
 * "1225" becomes "12/25"; a value that already holds a slash, or is two characters or fewer, is
 * returned as it is.
 */
fun addExpireDivider(expire: String): String =
    if (expire.length > 2 && !expire.contains("/")) expire.take(2) + "/" + expire.drop(2) else expire

/**
 * Reads "#RRGGBB", "0xRRGGBB" or the same with an alpha byte first (AARRGGBB); null when the value
 * is not such a colour.
 */
fun parseColor(color: String): Color? {
    val hex = color.trim().removePrefix("#").removePrefix("0x").removePrefix("0X")
    val value = hex.toLongOrNull(16) ?: return null
    return when (hex.length) {
        6 -> Color(0xFF000000 or value)
        8 -> Color(value)
        else -> null
    }
}
