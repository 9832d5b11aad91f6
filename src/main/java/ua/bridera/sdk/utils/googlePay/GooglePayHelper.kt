/*
 * Builds the Google Pay API 2.0 request JSON for card payments and reads the payment token from
 * the returned data. getIsReadyToPayRequest and getPaymentRequest wrap JSON built by the helper
 * methods. Both start from the same base request and card payment method, and the payment request
 * adds tokenization, transaction and merchant info. Nothing is shared between calls, because each
 * builder returns a new object.
 */
package ua.bridera.sdk.utils.googlePay

import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class GooglePayHelper {

    companion object {

        fun getIsReadyToPayRequest(): IsReadyToPayRequest {
            return IsReadyToPayRequest.fromJson(getIsReadyToPayJson().toString())
        }

        fun getPaymentRequest(amount: Double, publicKey: String): PaymentDataRequest {
            return PaymentDataRequest.fromJson(getPaymentRequestJson(amount, publicKey).toString())
        }

        /**
         * Returns null when paymentData or its JSON is null; otherwise it reads
         * paymentMethodData.tokenizationData.token, and a missing key throws JSONException instead
         * of returning null.
         */
        fun getPaymentToken(paymentData: PaymentData?): String? {
            return paymentData?.toJson()?.let {
                val paymentMethodData = JSONObject(it).getJSONObject("paymentMethodData")
                val tokenizationData = paymentMethodData.getJSONObject("tokenizationData")
                tokenizationData.getString("token")
            }
        }

        /**
         * Every request starts from apiVersion 2, apiVersionMinor 0; each call makes a new object,
         * so callers can add keys without touching other requests.
         */
        fun getBaseRequest(): JSONObject {
            return JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
        }

        fun getTokenizationSpecification(publicKey: String): JSONObject {
            val tokenizationSpecification = JSONObject()
            tokenizationSpecification.put("type", "PAYMENT_GATEWAY")
                .put("parameters", JSONObject()
                    .put("gateway", "easypay")
                    .put("gatewayMerchantId", "easypay"))

            return tokenizationSpecification
        }

        fun getAllowedCardNetworks(): JSONArray {
            return JSONArray().put("MASTERCARD").put("VISA")
        }

        fun getAllowedCardAuthMethods(): JSONArray {
            return JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS")
        }

        /**
         * The card method without tokenization is what the readiness check sends;
         * getCardPaymentMethod adds tokenizationSpecification to a new object from this method, so
         * the two requests never share one instance.
         */
        fun getBaseCardPaymentMethod(): JSONObject {
            val cardPaymentMethod = JSONObject()
            cardPaymentMethod.put("type", "CARD")

            val parameters = JSONObject()
                .put("allowedAuthMethods", getAllowedCardAuthMethods())
                .put("allowedCardNetworks", getAllowedCardNetworks())

            cardPaymentMethod.put("parameters", parameters)
            return cardPaymentMethod
        }

        fun getCardPaymentMethod(publicKey: String): JSONObject {
            val cardPaymentMethod = getBaseCardPaymentMethod()
            cardPaymentMethod.put("tokenizationSpecification", getTokenizationSpecification(publicKey))
            return cardPaymentMethod
        }

        /**
         * The price is marked FINAL in a fixed UAH currency, and the amount arrives as text, so
         * 150.0 is sent as "150.0".
         */
        fun getTransactionInfo(amount: String): JSONObject {
            val transactionInfo = JSONObject()
            transactionInfo.put("totalPrice", amount)
            transactionInfo.put("totalPriceStatus", "FINAL")
            transactionInfo.put("currencyCode", "UAH")
            return transactionInfo
        }

        fun getMerchantInfo(): JSONObject {
            return JSONObject()
                .put("merchantName", "EasyPay")
                .put("merchantId", "easypay")
        }

        /**
         * On JSONException an empty object is returned, and IsReadyToPayRequest.fromJson receives
         * that empty JSON as is.
         */
        fun getIsReadyToPayJson(): JSONObject {
            return try {
                val isReadyToPayRequest = getBaseRequest()
                isReadyToPayRequest.put("allowedPaymentMethods", JSONArray().put(getBaseCardPaymentMethod()))
                isReadyToPayRequest
            } catch (e: JSONException) {
                JSONObject()
            }
        }

        /**
         * This uses the same empty-object fallback as getIsReadyToPayJson; allowedPaymentMethods
         * holds one card method that, unlike the readiness request, carries
         * tokenizationSpecification.
         */
        fun getPaymentRequestJson(amount: Double, publicKey: String): JSONObject {
            return try {
                val paymentDataRequest = getBaseRequest()
                paymentDataRequest.put("allowedPaymentMethods", JSONArray().put(getCardPaymentMethod(publicKey)))
                paymentDataRequest.put("transactionInfo", getTransactionInfo(amount.toString()))
                paymentDataRequest.put("merchantInfo", getMerchantInfo())
                paymentDataRequest
            } catch (e: JSONException) {
                JSONObject()
            }
        }
    }
}
