/*
 * Serializable model carrying a single nullable name, which may hold JSON null.
 */
package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.Serializable

@Serializable
data class NarrativeRaw(
    val name: String?
)
