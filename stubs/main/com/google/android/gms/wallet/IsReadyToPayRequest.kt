// Stand-in for com.google.android.gms.wallet.IsReadyToPayRequest of play-services-wallet, which is
// not served: a request made from its JSON text.
package com.google.android.gms.wallet

class IsReadyToPayRequest private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(json)
    }
}
