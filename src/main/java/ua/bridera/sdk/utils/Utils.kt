package ua.bridera.sdk.utils

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Instant
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * Instrument types the SDK offers in its own list; the wallets (GooglePay, ApplePay) are shown by
 * their own buttons and are not listed here.
 */
val ALLOWED_INSTRUMENTS = listOf(
    "Card", "StoredCard", "RCard", "VCard", "EasyCard", "EMoney",
    "FishkaB2B", "FishkaB2C", "VodafoneMoney", "KSMoney", "LifeMoney",
)

/** Writes a debug line to the Android log. */
fun printLog(message: String) {
    Log.d("DradaTor", message)
}

/** The stored string of [key], or null when nothing is stored. */
suspend fun DataStore<Preferences>.getString(key: String): String? =
    data.first()[stringPreferencesKey(key)]

suspend fun DataStore<Preferences>.saveString(key: String, value: String) {
    edit { preferences -> preferences[stringPreferencesKey(key)] = value }
}

fun isKoinInitialized(): Boolean = GlobalContext.getOrNull() != null

/** The running Koin; throws IllegalStateException when Koin has not been started. */
fun getKoinSafely(): Koin = GlobalContext.get()

/** ISO-8601 in UTC to the second, e.g. "2025-01-31T10:20:30Z". */
fun formatTimestampForApi(instant: Instant): String =
    Instant.fromEpochSeconds(instant.epochSeconds).toString()

enum class ScreenParameter { HEIGHT, WIDTH }

/** The display's height or width in pixels. */
fun getScreenSize(context: Context, parameter: ScreenParameter): Int {
    val displayMetrics = context.resources.displayMetrics
    return when (parameter) {
        ScreenParameter.HEIGHT -> displayMetrics.heightPixels
        ScreenParameter.WIDTH -> displayMetrics.widthPixels
    }
}

/**
 * Minutes from local time to UTC, as a browser reports them (UTC+2 gives -120).
 */
fun getTimeZoneOffsetInMinutes(): Int =
    -TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000

/**
 * The card's payment system by its first digits: "VISA", "MASTERCARD", or "" when unknown.
 */
fun getCardPaymentSystem(pan: String?): String {
    val digits = pan?.filter { it.isDigit() } ?: return ""
    val prefix = digits.take(4).toIntOrNull() ?: return ""
    return when {
        digits.startsWith("4") -> "VISA"
        digits.take(2) in listOf("51", "52", "53", "54", "55") -> "MASTERCARD"
        digits.length >= 4 && prefix in 2221..2720 -> "MASTERCARD"
        else -> ""
    }
}
