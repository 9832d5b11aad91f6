/*
 * Holds the decoded JSON body of an order-creation response as a kotlinx.serialization data class
 * that extends BaseResponse.
 */
package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

/**
 * Every property is nullable and defaults to null, so a body that omits any key still decodes and
 * leaves that field null; SerialName pins each JSON key, so renaming a property keeps its key.
 */
@Serializable
internal data class CreateOrderResponseRaw(
    @SerialName("bankingDetails")
    val bankingDetails: BankingDetailsRaw? = null,
    @SerialName("amount")
    val amount: Double? = null,
    @SerialName("amountMin")
    val amountMin: Double? = null,
    @SerialName("amountMax")
    val amountMax: Double? = null,
    @SerialName("paymentInstrumentsTypes")
    val paymentInstrumentsTypes: List<PaymentInstrumentTypeRaw>? = null,
    @SerialName("actionType")
    val actionType: String? = null,
    @SerialName("transactionId")
    val transactionId: Long? = null,
    @SerialName("forwardUrl")
    val forwardUrl: String? = null,
    @SerialName("authorizationCode")
    val authorizationCode: String? = null,
    @SerialName("retrievalReferenceNo")
    val retrievalReferenceNo: String? = null
) : BaseResponse()
