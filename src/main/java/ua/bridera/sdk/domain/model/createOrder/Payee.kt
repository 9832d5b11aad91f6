/*
 * Serializable payee model whose id, name and nested bank object are all nullable.
 */
package ua.bridera.sdk.domain.model.createOrder

import kotlinx.serialization.Serializable

@Serializable
data class Payee(
    val id: String?,
    val name: String?,
    val bank: Bank?
)
