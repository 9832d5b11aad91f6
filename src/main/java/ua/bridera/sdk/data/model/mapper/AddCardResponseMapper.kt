/*
 * Converts the raw add-card response into the domain AddCardResponse, passing its six fields by
 * position.
 */
package ua.bridera.sdk.data.model.mapper

import ua.bridera.sdk.data.model.userCards.AddCardResponseRaw
import ua.bridera.sdk.domain.model.userCards.AddCardResponse

internal fun AddCardResponseRaw.toDomain() = AddCardResponse(
    activateCodeType, action, redirectUrl, cardGuid, pan, expire
)
