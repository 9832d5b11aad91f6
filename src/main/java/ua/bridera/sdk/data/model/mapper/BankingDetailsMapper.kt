/*
 * Converts raw banking details into domain objects by chaining mappers: BankingDetailsRaw
 * delegates to the payee, payer and narrative mappers, and the payee mapper delegates to the bank
 * mapper. A nested part is mapped only when it is present, so a null raw part stays null in the
 * domain object.
 */
package ua.bridera.sdk.data.model.mapper

import ua.bridera.sdk.data.model.createOrder.BankRaw
import ua.bridera.sdk.data.model.createOrder.BankingDetailsRaw
import ua.bridera.sdk.data.model.createOrder.NarrativeRaw
import ua.bridera.sdk.data.model.createOrder.PayeeRaw
import ua.bridera.sdk.data.model.createOrder.PayerRaw
import ua.bridera.sdk.domain.model.createOrder.Bank
import ua.bridera.sdk.domain.model.createOrder.BankingDetails
import ua.bridera.sdk.domain.model.createOrder.Narrative
import ua.bridera.sdk.domain.model.createOrder.Payee
import ua.bridera.sdk.domain.model.createOrder.Payer

internal fun BankingDetailsRaw.toDomain() = BankingDetails(
    payee = payee?.toDomain(),
    payer = payer?.toDomain(),
    narrative = narrative?.toDomain()
)

internal fun PayeeRaw.toDomain() = Payee(
    id = id,
    name = name,
    bank = bank?.toDomain()
)

internal fun BankRaw.toDomain() = Bank(
    account = account, mfo = mfo, name = name
)

/**
 * Payer and Narrative each take only the name, passed by position.
 */
internal fun PayerRaw.toDomain() = Payer(name)

internal fun NarrativeRaw.toDomain() = Narrative(name)
