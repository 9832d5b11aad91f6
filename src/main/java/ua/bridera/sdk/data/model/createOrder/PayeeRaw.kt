package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.Serializable

/**
 * Data model representing the raw payee information.
 *
 * @property id The unique identifier of the payee.
 * @property name The name of the payee.
 * @property bank Nullable bank information of the payee.
 */
@Serializable
internal data class PayeeRaw(
    val id: String?,
    val name: String?,
    val bank: BankRaw?
)
