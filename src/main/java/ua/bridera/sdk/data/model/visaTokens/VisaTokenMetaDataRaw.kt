package ua.bridera.sdk.data.model.visaTokens

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Card metadata of a Visa token; labelColor comes as "0xRRGGBB".
 */
@Serializable
class VisaTokenMetaDataRaw(
    @SerialName("labelColor")
    val labelColor: String? = null,
)
