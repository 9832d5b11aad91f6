package ua.bridera.sdk.domain.userCards

import kotlinx.coroutines.withContext
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.utils.api.DispatcherProvider

internal class CreateCardAddingSessionUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository,
) {
    suspend operator fun invoke(phone: String, apiKey: String): Result<String> =
        withContext(dispatcherProvider.io()) {
            try {
                repository.createCardAddingSession(phone)
            } catch (e: Exception) {
                // Exceptions thrown by the repository are returned as Result.failure, so callers
                // handle errors only through the Result.
                Result.failure(e)
            }
        }

}
