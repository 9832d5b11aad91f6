// Stand-in for com.google.android.gms.wallet.PaymentDataRequest of play-services-wallet, which is
// not served: a request made from its JSON text.
package com.google.android.gms.wallet

class PaymentDataRequest private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): PaymentDataRequest = PaymentDataRequest(json)
    }
}
