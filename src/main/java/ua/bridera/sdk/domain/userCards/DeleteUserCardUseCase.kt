/*
 * Deletes the card identified by cardGuid for the given phone through
 * MerchantRepository.deleteUserCard, run on the dispatcher from DispatcherProvider.io().
 */
package ua.bridera.sdk.domain.userCards

import kotlinx.coroutines.withContext
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.utils.api.DispatcherProvider

internal class DeleteUserCardUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository,
) {
    /**
     * The success value is nullable, so a successful Result may carry null, and a thrown exception
     * comes back as a failure.
     */
    suspend operator fun invoke(phone: String, cardGuid: String): Result<BaseResponse?> =
        withContext(dispatcherProvider.io()) {
            try {
                repository.deleteUserCard(phone, cardGuid)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
}
