// Stand-in for com.google.android.gms.wallet.PaymentData of play-services-wallet, which is not
// served: the answer of loadPaymentData, held as its JSON text.
package com.google.android.gms.wallet

import android.content.Intent

class PaymentData(private val json: String) {
    fun toJson(): String = json

    companion object {
        /** The intent extra that carries the PaymentData JSON. */
        const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        /** The PaymentData of a result intent, or null when the intent carries none. */
        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? =
            intent.getStringExtra(EXTRA_PAYMENT_DATA)?.let { PaymentData(it) }
    }
}
