/*
 * Holds a serializable payment reply. The actionType and action keys are required (action may be
 * null), while the other four default to null when missing.
 */
package ua.bridera.sdk.domain.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class PaymentResponse(
    val actionType: String,

    val action: String?,

    val status: String? = null,

    val actionContent: String? = null,

    val alternativeRedirectUrl: String? = null,

    val actionConfirm: String? = null,
)
