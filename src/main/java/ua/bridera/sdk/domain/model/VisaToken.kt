/*
 * A kotlinx.serialization record of cardGuid, backgroundUrl and labelColor, each nullable.
 */
package ua.bridera.sdk.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class VisaToken(
    val cardGuid: String?,
    val backgroundUrl: String?,
    val labelColor: String?
)
