package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import kotlinx.serialization.SerializationException
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

// Receipt request: sends the call through the client matching the content type
// and maps failures to API errors.
internal class ApiService(
    private val client: HttpClient,
    private val htmlClient: HttpClient,
    private val endpoints: Endpoints,
) {

    suspend fun getReceipt(receiptId: Int, amount: Double, contentType: ContentType): Result<ByteArray> {
        // Only an exact text/html type goes through htmlClient; any other type uses client.
        val useHtml = contentType == ContentType.Text.Html
        val chosenClient = if (useHtml) htmlClient else client

        return runCatching {
            val statement = HttpStatement(
                HttpRequestBuilder().apply {
                    method = HttpMethod.Get
                    url(endpoints.merchant("/api/payment/getReceipt"))
                    parameter("receiptId", receiptId) // Int в query завжди string
                    // The Double is sent in its Kotlin string form, so 100.0 goes out as "100.0",
                    // not "100".
                    parameter("amount", amount)       // Double в query завжди string
                    contentType(contentType)
                    // Removing first leaves the requested type as the single Accept value instead
                    // of adding it to values already present.
                    headers.remove(HttpHeaders.Accept)
                    headers[HttpHeaders.Accept] = contentType.toString()
                },
                chosenClient
            )

            val response = statement.execute()

            // An explicit zero Content-Length means there is no body to read.
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            if (contentLength == 0L) {
                // This falls to the else branch below, so an empty body is reported as
                // UnknownException.
                throw NullPointerException("null cannot be cast to non-null type kotlin.ByteArray")
            }

            val stream = response.body<ByteArray>()
            // The body here is a ByteArray, never a BaseResponse, so this step always succeeds.
            handleResult(stream).getOrThrow()
        }.recoverCatching { exception ->
            exception.printStackTrace()
            // Every failure is rethrown as an SDK exception, so the Result stays a failure with a
            // known error type.
            when (exception) {
                is HttpRequestTimeoutException -> throw TimeoutException(ErrorModel(message = "Network error occurred"))
                is ConnectTimeoutException     -> throw TimeoutException(ErrorModel(message = "Network error occurred"))
                is SocketTimeoutException      -> throw TimeoutException(ErrorModel(message = "Network error occurred"))
                is SerializationException      -> throw ParseResponseException(ErrorModel(message = "Failed to parse response"))
                is ResponseException           -> {
                    // A body that cannot be read or parsed counts as no error model and ends as
                    // UnknownException.
                    val errorModel = runCatching { exception.response.body<BaseResponse>().error }.getOrNull()
                    if (errorModel != null) {
                        throw ApiException(errorModel)
                    } else {
                        throw UnknownException(ErrorModel(message = "Unknown error"))
                    }
                }
                is ApiException -> throw exception
                else -> throw UnknownException(ErrorModel(message = "Unknown error"))
            }
        }.mapCatching { bytes ->
            // Defensive copy of the received bytes.
            bytes.copyOf()
        }
    }

    // Fails with ApiException when the response model carries an error
    private suspend inline fun <reified T : Any> handleResult(
        responseModel: T
    ): Result<T> {
        return when (responseModel) {
            is BaseResponse -> {
                when {
                    responseModel.error != null -> Result.failure(ApiException(responseModel.error!!))
                    else -> Result.success(responseModel)
                }
            }

            else -> Result.success(responseModel)
        }
    }
}
