/*
 * Serializable settings response whose systemInfo map, and each value in it, may be null.
 */
package ua.bridera.sdk.data.model

import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

@Serializable
internal data class SystemSettingsResponseRaw(
    val systemInfo: Map<String, String?>? = null
) : BaseResponse()
