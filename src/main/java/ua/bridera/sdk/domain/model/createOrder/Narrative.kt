/*
 * Serializable model holding a single nullable name, so the value may be absent.
 */
package ua.bridera.sdk.domain.model.createOrder

import kotlinx.serialization.Serializable

@Serializable
data class Narrative(
    val name: String?
)
