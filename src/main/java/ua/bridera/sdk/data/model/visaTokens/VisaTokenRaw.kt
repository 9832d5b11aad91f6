/*
 * Deserializable card token record whose getters derive display values from its raw fields.
 */
package ua.bridera.sdk.data.model.visaTokens

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VisaTokenRaw(
    @SerialName("cardGuid")
    val cardGuid: String? = null,
    @SerialName("digitalCardGuid")
    val digitalCardGuid: String? = null,
    @SerialName("cardBrandImages")
    val cardBrandImages: List<String>? = null,
    @SerialName("cardMetaData")
    val cardMetaData: VisaTokenMetaDataRaw? = null,
) {

    val cardBackGroundUrl: String?
        get() {
            // Picks the first brand image whose name contains _DigitalCardArt; with no match or a
            // null list, the URL is null.
            val imgName = cardBrandImages?.firstOrNull { it.contains("_DigitalCardArt") }
            return imgName?.let { "https://cdn.payments.example/visa_card_img/$imgName" }
        }

    val labelColor: String
        get() {
            // Missing metadata or label color falls back to white, so the result is never null;
            // for example, 0xffffff becomes #ffffff.
            val color = cardMetaData?.labelColor ?: "0xffffff"
            return color.replace("0x", "#")
        }
}
