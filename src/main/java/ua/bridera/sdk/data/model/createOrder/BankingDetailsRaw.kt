package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.Serializable

/**
 * RAW группа банковских реквизитов.
 */
@Serializable
internal data class BankingDetailsRaw(
    val payee: PayeeRaw?,
    val payer: PayerRaw?,
    val narrative: NarrativeRaw?
)
