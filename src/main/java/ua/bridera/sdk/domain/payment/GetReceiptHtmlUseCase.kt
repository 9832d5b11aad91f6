package ua.bridera.sdk.domain.payment

import io.ktor.http.ContentType
import kotlinx.coroutines.withContext
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.utils.api.DispatcherProvider

/**
 * Use case responsible for getting receipt in HTML format.
 *
 * Handles retrieval of payment receipt in HTML format for a specific transaction.
 *
 * Business logic:
 * 1. Retrieves payment receipt in HTML format from the repository for the specified transaction.
 * 2. Converts the receipt data from ByteArray to a String (UTF-8 HTML content).
 * 3. Wraps the result in a Result object for error handling.
 */
class GetReceiptHtmlUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository
) {
    /**
     * Retrieves the payment receipt in HTML format for a given transaction ID and amount.
     *
     * @param transactionId The ID of the transaction for which the receipt is requested.
     * @param amount The amount of the transaction, passed to the receipt API.
     * @return [Result] containing the HTML receipt as a [String] if successful, or an exception if failed.
     */
    suspend operator fun invoke(
        transactionId: Int,
        amount: Double
    ): Result<String> = withContext(dispatcherProvider.io()) {
        // Exceptions thrown by the repository call become a failed Result, so callers only need to
        // inspect the returned value.
        try {
            val html = repository.receipt(transactionId, amount, ContentType.Text.Html)
            // A failed receipt Result passes through unchanged; only the bytes of a successful one
            // are decoded as UTF-8 text.
            html.map { it.decodeToString() }
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    }
}
