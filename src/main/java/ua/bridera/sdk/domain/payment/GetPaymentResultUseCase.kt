/*
 * Fetches the payment result from the merchant repository on the IO dispatcher and returns
 * whatever the repository yields, unchanged.
 */
package ua.bridera.sdk.domain.payment

import kotlinx.coroutines.withContext

import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.utils.api.DispatcherProvider

class GetPaymentResultUseCase internal constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository,
) {
    suspend operator fun invoke() =
        withContext(dispatcherProvider.io()) {
            repository.result()
        }
}
