package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AdditionalParams model.
 */
@Serializable
internal data class AdditionalParams(
    @SerialName("PublicKey")
    val publicKey: String? = null
)
