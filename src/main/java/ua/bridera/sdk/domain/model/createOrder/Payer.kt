/*
 * Serializable payer model carrying only a nullable name string, unlike the richer payee.
 */
package ua.bridera.sdk.domain.model.createOrder

import kotlinx.serialization.Serializable

@Serializable
data class Payer(
    val name: String?
)
