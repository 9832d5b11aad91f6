/*
 * Runs the repository's order creation on the dispatcher from dispatcherProvider.io() and returns
 * its Result, turning any thrown Exception into a failure instead of letting it reach the caller.
 */
package ua.bridera.sdk.domain.payment

import kotlinx.coroutines.withContext
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.domain.model.createOrder.CreateOrderResponse
import ua.bridera.sdk.utils.api.DispatcherProvider

class CreateOrderUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository,
) {
    /**
     * Every argument goes to the repository unchanged, and null additionalItems or phoneNumber are
     * passed on as null.
     */
    suspend operator fun invoke(
        serviceKey: String,
        orderId: String,
        amount: Double,
        description: String,
        additionalItems: Map<String, String>?,
        phoneNumber: String?,
    ): Result<CreateOrderResponse> =
        withContext(dispatcherProvider.io()) {
            return@withContext try {
                // The repository already returns a Result; thrown exceptions become failures
                repository.createOrder(
                    serviceKey = serviceKey,
                    orderId = orderId,
                    amount = amount,
                    description = description,
                    additionalItems = additionalItems,
                    phoneNumber = phoneNumber,
                )
            } catch (e: Exception) {
                // Only Exception subclasses are caught, so other Throwables such as Error still
                // propagate.
                Result.failure(e)
            }
        }
}
