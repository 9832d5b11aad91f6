/*
 * Adds a card for a phone number by passing phone, pan, expire, cvv and the nullable confirmCode
 * unchanged to MerchantRepository.addUserCard on the dispatcher from DispatcherProvider.io(), so
 * the caller always gets a Result.
 */
package ua.bridera.sdk.domain.userCards

import kotlinx.coroutines.withContext
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.domain.model.userCards.AddCardResponse
import ua.bridera.sdk.utils.api.DispatcherProvider

internal class AddUserCardUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository,
) {
    suspend operator fun invoke(
        phone: String,
        pan: String,
        expire: String,
        cvv: String,
        confirmCode: String?,
    ): Result<AddCardResponse> =
        withContext(dispatcherProvider.io()) {
            try {
                repository.addUserCard(
                    phone,
                    pan,
                    expire,
                    cvv,
                    confirmCode
                )
            } catch (e: Exception) {
                // An exception thrown by the repository call becomes a failed Result instead of
                // propagating to the caller.
                Result.failure(e)
            }
        }
}
