/*
 * Fetches the cards for a phone by delegating to MerchantRepository.getUserCards on the dispatcher
 * from DispatcherProvider.io().
 */
package ua.bridera.sdk.domain.userCards

import kotlinx.coroutines.withContext
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.domain.model.userCards.UserCard
import ua.bridera.sdk.utils.api.DispatcherProvider

internal class GetUserCardsUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository,
) {
    suspend operator fun invoke(phone: String): Result<List<UserCard>> =
        withContext(dispatcherProvider.io()) {
            try {
                repository.getUserCards(phone)
            } catch (e: Exception) {
                // Exceptions from the repository are returned as a failed Result rather than
                // thrown.
                Result.failure(e)
            }
        }
}
