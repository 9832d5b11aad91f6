/*
 * Serializable model holding one nullable name that has no default value.
 */
package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.Serializable

@Serializable
data class PayerRaw (
    val name: String?
)
