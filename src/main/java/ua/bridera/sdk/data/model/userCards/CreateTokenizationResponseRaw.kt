/*
 * Deserialized tokenization response that extends BaseResponse and adds a forwardUrl, which may be
 * null.
 */
package ua.bridera.sdk.data.model.userCards

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

@Serializable
internal data class CreateTokenizationResponseRaw(
    @SerialName("forwardUrl")
    val forwardUrl: String?
) : BaseResponse()
