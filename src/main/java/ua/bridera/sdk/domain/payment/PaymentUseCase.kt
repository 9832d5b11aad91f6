package ua.bridera.sdk.domain.payment

import kotlinx.coroutines.withContext
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.domain.model.createOrder.PaymentInstrument
import ua.bridera.sdk.utils.api.DispatcherProvider

/**
 * Use case responsible for processing the payment using a specific payment instrument.
 *
 * Handles payment processing using the provided payment instrument data.
 *
 * Business logic:
 * 1. Processes the payment using the provided payment instrument through the repository.
 * 2. Returns a Result containing the payment response or an error if the operation fails.
 */
class PaymentUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository
) {
    /**
     * @param instrument The payment instrument containing payment details and credentials.
     */
    suspend operator fun invoke(
        instrument: PaymentInstrument
    ) = withContext(dispatcherProvider.io()) {
        // The return type is inferred from repository.payment. The catch branch fits it only while
        // payment returns a Result.
        try {
            // A Result from the repository is passed through unchanged.
            repository.payment(instrument)
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }
}
