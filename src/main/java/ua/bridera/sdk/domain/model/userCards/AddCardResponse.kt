/*
 * Groups six nullable strings into one immutable value with data-class equality.
 */
package ua.bridera.sdk.domain.model.userCards

data class AddCardResponse(
    val activateCodeType: String?,
    val action: String?,
    val redirectUrl: String?,
    val cardGuid: String?,
    val pan: String?,
    val expire: String?
)
