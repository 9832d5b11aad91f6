/*
 * Serializable card record whose JSON keys match its property names.
 */
package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so JSON missing any key still decodes.
 */
@Serializable
data class StoredCard(
        @SerialName("cardPan")
        val cardPan: String? = null,
        @SerialName("cardGuid")
        val cardGuid: String? = null,
        @SerialName("cardExpire")
        val cardExpire: String? = null
)
