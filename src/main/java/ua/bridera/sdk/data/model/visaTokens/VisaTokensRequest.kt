/*
 * Request body holding a list of card identifiers, serialized under the cardGuiList key.
 */
package ua.bridera.sdk.data.model.visaTokens

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VisaTokensRequest(
    @SerialName("cardGuiList")
    val cardGuids: List<String>
)
