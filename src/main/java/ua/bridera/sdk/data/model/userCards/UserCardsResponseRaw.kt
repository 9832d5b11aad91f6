package ua.bridera.sdk.data.model.userCards

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

/**
 * A missing tokenCards decodes to null.
 */
@Serializable
internal data class UserCardsResponseRaw(
    @SerialName("tokenCards")
    val tokenCards: List<UserCardRaw>? = null
) : BaseResponse()
