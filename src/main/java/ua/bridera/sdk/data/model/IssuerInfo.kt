/*
 * Optional issuer details decoded from JSON.
 */
package ua.bridera.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key color fills colorHex; missing keys leave properties null.
 */
@Serializable
internal data class IssuerInfo(
    @SerialName("color") val colorHex: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val phone: String? = null,
)
