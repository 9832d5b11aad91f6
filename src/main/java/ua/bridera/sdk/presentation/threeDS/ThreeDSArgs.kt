/*
 * Serializable 3DS step inputs; each field defaults to null, so absent keys still decode.
 */
package ua.bridera.sdk.presentation.threeDS

import kotlinx.serialization.Serializable

@Serializable
data class ThreeDSArgs(
    val actionUrl: String? = null,
    val actionContentHtml: String? = null,
    val alternativeRedirectUrl: String? = null,
    val actionConfirm: String? = null,
)
