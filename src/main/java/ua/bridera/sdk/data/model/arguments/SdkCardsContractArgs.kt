/*
 * Serializable arguments made of a required phone number and an optional merchant notification URL
 * that defaults to null.
 */
package ua.bridera.sdk.data.model.arguments

import kotlinx.serialization.Serializable

@Serializable
data class SdkCardsContractArgs(
    val phoneNumber: String,
    val urlToNotifyMerchant: String? = null,
)
