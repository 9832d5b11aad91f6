package ua.bridera.sdk.domain.payment

import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.utils.api.DispatcherProvider

/**
 * Use case for retrieving test payment data for development and testing purposes.
 */
class GetTestDataUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository
)
