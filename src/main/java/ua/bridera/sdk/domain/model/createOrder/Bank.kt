/*
 * Serializable bank record holding account, mfo and name, any of which may be null.
 */
package ua.bridera.sdk.domain.model.createOrder

import kotlinx.serialization.Serializable

@Serializable
data class Bank(
    val account: String?,
    val mfo: String?,
    val name: String?,
)
