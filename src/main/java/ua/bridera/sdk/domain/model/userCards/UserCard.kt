package ua.bridera.sdk.domain.model.userCards

import kotlinx.serialization.Serializable

/**
 * Represents a user's card in the domain layer.
 */
@Serializable
data class UserCard(
    val cardGuid: String,
    val pan: String
)
