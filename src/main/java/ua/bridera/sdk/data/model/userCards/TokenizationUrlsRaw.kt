/*
 * Holds four tokenization URLs for kotlinx serialization; notify is required, and success, failed
 * and back may be absent, in which case they decode as null.
 */
package ua.bridera.sdk.data.model.userCards

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TokenizationUrlsRaw(
    @SerialName("notify")
    val notify: String,
    @SerialName("success")
    val success: String? = null,
    @SerialName("failed")
    val failed: String? = null,
    @SerialName("back")
    val back: String? = null
)
