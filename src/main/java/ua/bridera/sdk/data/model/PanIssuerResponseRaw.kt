/*
 * Decodes a response that extends BaseResponse with an optional IssuerInfo, null when absent.
 */
package ua.bridera.sdk.data.model

import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

@Serializable
internal data class PanIssuerResponseRaw(
    val issuerInfo: IssuerInfo? = null,
) : BaseResponse()
