/*
 * Serializable response with a required headers map, since it has no default, of non-null string
 * values.
 */
package ua.bridera.sdk.data.model

import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

@Serializable
internal data class TestResponseRaw(
    val headers: Map<String, String>
) : BaseResponse()
