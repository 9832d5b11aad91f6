/*
 * Serializable request body for creating a card token, carrying phone and expiry plus an optional
 * description and URLs, with an operationType that defaults to "CreateToken".
 */
package ua.bridera.sdk.data.model.userCards

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CreateTokenizationRequestRaw(
    @SerialName("phone")
    val phone: String,
    @SerialName("expire")
    val expire: String,
    @SerialName("description")
    val description: String? = null,
    @SerialName("operationType")
    val operationType: String = "CreateToken",
    @SerialName("urls")
    val urls: TokenizationUrlsRaw? = null
)
