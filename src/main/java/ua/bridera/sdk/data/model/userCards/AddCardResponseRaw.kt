/*
 * Holds the raw reply to adding a card, decoded with kotlinx.serialization; each of its six string
 * fields may be null, and it extends BaseResponse.
 */
package ua.bridera.sdk.data.model.userCards

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

/**
 * Each SerialName repeats its property name, so renaming a property leaves its JSON key unchanged.
 */
@Serializable
internal data class AddCardResponseRaw(
    @SerialName("activateCodeType")
    val activateCodeType: String?,
    @SerialName("action")
    val action: String?,
    @SerialName("redirectUrl")
    val redirectUrl: String?,
    @SerialName("cardGuid")
    val cardGuid: String?,
    @SerialName("pan")
    val pan: String?,
    @SerialName("expire")
    val expire: String?
) : BaseResponse()
