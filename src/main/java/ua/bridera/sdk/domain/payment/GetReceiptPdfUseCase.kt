package ua.bridera.sdk.domain.payment

import io.ktor.http.ContentType
import kotlinx.coroutines.withContext
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.di.Platform
import ua.bridera.sdk.utils.api.DispatcherProvider

/**
 * Use case responsible for getting receipt in PDF format.
 *
 * Handles retrieval of payment receipt in PDF format for a specific transaction.
 *
 * Business logic:
 * 1. Retrieves payment receipt in PDF format from the repository for the specified transaction.
 * 2. Saves the received PDF data as a file and returns the saved file path.
 * 3. Wraps the operation result in a Result object for error handling.
 */
class GetReceiptPdfUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository,
    private val platform: Platform
) {
    /**
     * Retrieves the payment receipt in PDF format for a given transaction ID and amount.
     *
     * Downloads the PDF data and saves it to a file named after the transaction ID
     * using the platform-specific implementation.
     *
     * @param transactionId The ID of the transaction for which the receipt is requested.
     * @param amount The amount of the transaction, passed to the receipt API.
     * @return [Result] containing the file path of the saved PDF if successful,
     * or an exception if the operation failed.
     */
    suspend operator fun invoke(transactionId: Int, amount: Double): Result<String> =
        withContext(dispatcherProvider.io()) {
            try {
                // runCatching turns both a failed download and a failed file save into a failed
                // Result.
                runCatching {
                    val pdfBytes =
                        repository.receipt(transactionId, amount, ContentType.Application.Pdf)

                    // getOrThrow rethrows the download failure, so no file is written when the
                    // receipt request fails. The file name depends only on the transaction ID, so
                    // transaction 42 always maps to "EasyPay_id42.pdf".
                    platform.saveByteArrayToFile(
                        fileName = "EasyPay_id$transactionId.pdf",
                        content = pdfBytes.getOrThrow()
                    )
                }
            } catch (ex: Exception) {
                Result.failure(ex)
            }
        }
}
