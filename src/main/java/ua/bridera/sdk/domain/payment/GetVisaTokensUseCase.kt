package ua.bridera.sdk.domain.payment

import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.utils.api.DispatcherProvider

/**
 * Use case for retrieving saved Visa payment tokens.
 */
class GetVisaTokensUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository
)
