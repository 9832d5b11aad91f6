package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data model representing the raw request for an order.
 *
 * @property serviceKey The service key associated with the order.
 * @property orderId The unique identifier for the order.
 * @property amount The amount associated with the order.
 * @property description An optional description for the order.
 * @property additionalItems Optional additional items associated with the order.
 */
@Serializable
internal data class OrderRequestRaw(
    @SerialName("serviceKey")
    val serviceKey: String,
    @SerialName("orderId")
    val orderId: String,
    @SerialName("amount")
    val amount: Double,
    @SerialName("description")
    val description: String? = null,
    @SerialName("additionalItems")
    val additionalItems: Map<String, String>? = null
)
