/*
 * Serializable card record with a GUID and a PAN, either of which may be null.
 */
package ua.bridera.sdk.data.model.userCards

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserCardRaw(
    @SerialName("cardGuid")
    val cardGuid: String?,
    @SerialName("pan")
    val pan: String?
)
