package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.Serializable

/**
 * RAW модель банка.
 */
@Serializable
internal data class BankRaw(
    val account: String?,
    val mfo: String?,
    val name: String?
)
