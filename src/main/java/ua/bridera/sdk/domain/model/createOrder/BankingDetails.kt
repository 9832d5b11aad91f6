/*
 * Serializable grouping of payee, payer and narrative for an order, each allowed to be null.
 */
package ua.bridera.sdk.domain.model.createOrder

import kotlinx.serialization.Serializable

@Serializable
data class BankingDetails(
    val payee: Payee?,
    val payer: Payer?,
    val narrative: Narrative?,
)
