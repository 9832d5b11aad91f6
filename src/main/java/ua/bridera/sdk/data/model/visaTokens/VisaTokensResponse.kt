/*
 * Serializable response holding an optional list of user token records plus the base response
 * fields.
 */
package ua.bridera.sdk.data.model.visaTokens

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

@Serializable
class VisaTokensResponse(
    @SerialName("userTokens")
    val userTokens: List<VisaTokenRaw>? = null
) : BaseResponse()
