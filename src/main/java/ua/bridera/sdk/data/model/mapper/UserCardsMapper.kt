/*
 * Maps raw token cards to UserCard, keeping only cards with a non-empty pan and cardGuid; a null
 * list yields an empty list.
 */
package ua.bridera.sdk.data.model.mapper

import ua.bridera.sdk.data.model.userCards.UserCardsResponseRaw
import ua.bridera.sdk.domain.model.userCards.UserCard

internal fun UserCardsResponseRaw.toDomain() =
    tokenCards?.mapNotNull { tokenCard ->
        if (!tokenCard.pan.isNullOrEmpty() && !tokenCard.cardGuid.isNullOrEmpty()) {
            // The check above already ensures both values are non-empty here.
            UserCard(
                cardGuid = tokenCard.cardGuid ?: "",
                pan = tokenCard.pan ?: ""
            )
        } else {
            null
        }
    } ?: emptyList()
