/*
 * Starts a card-adding session for a phone by calling MerchantRepository.createCardAddingSession
 * on the dispatcher from DispatcherProvider.io(), forwarding the nullable urlToNotifyMerchant
 * unchanged.
 */
package ua.bridera.sdk.domain.userCards

import kotlinx.coroutines.withContext
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.utils.api.DispatcherProvider

internal class CreateCardAddingSessionUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository,
) {
    suspend operator fun invoke(phone: String, urlToNotifyMerchant: String?): Result<BaseResponse> =
        withContext(dispatcherProvider.io()) {
            try {
                repository.createCardAddingSession(phone, urlToNotifyMerchant)
            } catch (e: Exception) {
                // Thrown exceptions are wrapped as a failed Result, so callers handle one return
                // shape.
                Result.failure(e)
            }
        }

}
