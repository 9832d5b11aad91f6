/*
 * Serializable user info holding only a phone string, which has no default, so decoding requires
 * it.
 */
package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserInfoRaw(
        @SerialName("phone")
        val phone: String
)
