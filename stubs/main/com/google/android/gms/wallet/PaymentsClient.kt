// Stand-in for com.google.android.gms.wallet.PaymentsClient of play-services-wallet, which is not
// served. By default it behaves like a device without Google Pay: isReadyToPay answers false and
// loadPaymentData fails with ApiException(API_NOT_CONNECTED). Only tests switch it to ready
// (readyToPay); then loadPaymentData answers PaymentData built from the request.
package com.google.android.gms.wallet

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class PaymentsClient internal constructor(
    private val context: Context,
    private val options: Wallet.WalletOptions,
) {
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(readyToPay)

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> =
        if (readyToPay) {
            Tasks.forResult(PaymentData(paymentDataJson(JSONObject(request.toJson())).toString()))
        } else {
            Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")))
        }

    /**
     * The answer to a request: its first allowed payment method, tokenized as its
     * tokenizationSpecification says. The token is the JSON of the gateway, the gateway merchant
     * id, the total price and the currency code of the request.
     */
    private fun paymentDataJson(request: JSONObject): JSONObject {
        val method = request.optJSONArray("allowedPaymentMethods")?.optJSONObject(0) ?: JSONObject()
        val specification = method.optJSONObject("tokenizationSpecification") ?: JSONObject()
        val gatewayParameters = specification.optJSONObject("parameters") ?: JSONObject()
        val transactionInfo = request.optJSONObject("transactionInfo") ?: JSONObject()
        val cardNetwork = method.optJSONObject("parameters")?.optJSONArray("allowedCardNetworks")?.optString(0)
        val token = JSONObject()
            .put("gateway", gatewayParameters.optString("gateway"))
            .put("gatewayMerchantId", gatewayParameters.optString("gatewayMerchantId"))
            .put("totalPrice", transactionInfo.optString("totalPrice"))
            .put("currencyCode", transactionInfo.optString("currencyCode"))
        return JSONObject()
            .put("apiVersion", request.optInt("apiVersion"))
            .put("apiVersionMinor", request.optInt("apiVersionMinor"))
            .put(
                "paymentMethodData", JSONObject()
                    .put("type", method.optString("type"))
                    .put("info", JSONObject().put("cardNetwork", cardNetwork))
                    .put(
                        "tokenizationData", JSONObject()
                            .put("type", specification.optString("type"))
                            .put("token", token.toString())
                    )
            )
    }

    companion object {
        /**
         * Tests only: true makes this client answer like a device with Google Pay ready. The SDK
         * never sets it.
         */
        @JvmStatic
        var readyToPay: Boolean = false
    }
}
