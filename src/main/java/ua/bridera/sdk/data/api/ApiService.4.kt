package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import java.net.SocketTimeoutException

import kotlinx.serialization.SerializationException
import ua.bridera.sdk.data.model.payment.PaymentRequestRaw
import ua.bridera.sdk.data.model.payment.PaymentResponseRaw
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

/**
 * Wraps calls to the merchant API so that callers get a Result, and every failure arrives as one
 * of the SDK's API exception types.
 */
internal class ApiService(
    val client: HttpClient,
    val endpoints: Endpoints
) {

    /**
     * Posts a payment to the merchant endpoint and maps any failure to the matching API error.
     */
    suspend fun payment(
        paymentRequestRaw: PaymentRequestRaw,
        sign: String
    ): Result<PaymentResponseRaw> {

        try {
            val httpResponse: HttpResponse = HttpStatement(
                HttpRequestBuilder().apply {
                    method = HttpMethod.Post
                    url(endpoints.merchant("/api/merchant/payment"))
                    setBody(paymentRequestRaw)
                    header("Sign", sign)
                    contentType(ContentType.Application.Json)
                    // Removing Accept first leaves exactly one JSON Accept value, not one added
                    // beside a value already set.
                    headers.remove(HttpHeaders.Accept)
                    headers[HttpHeaders.Accept] = ContentType.Application.Json.toString()
                },
                client
            ).execute()

            // An empty body can't be read as a payment response
            val contentLength = httpResponse.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            // A missing or non-numeric Content-Length becomes -1, so only an explicit zero skips
            // reading the body.
            val response = if (contentLength == 0L) {
                null as PaymentResponseRaw
            } else {
                httpResponse.body<PaymentResponseRaw>()
            }

            // A reply that parses but carries an error is thrown here, and the ApiException branch
            // below returns it unchanged.
            response.error?.let { throw ApiException(error = it) }
            return Result.success(response)
        } catch (throwable: Throwable) {

            throwable.printStackTrace()

            val error = when (throwable) {
                is HttpRequestTimeoutException, is ConnectTimeoutException, is SocketTimeoutException -> {
                    TimeoutException(error = ErrorModel("Network error occurred"))
                }

                is SerializationException -> {
                    ParseResponseException(error = ErrorModel("Failed to parse response"))
                }

                is ResponseException -> {
                    // If the error body fails to parse or has no error field, this becomes
                    // UnknownException.
                    runCatching {
                        throwable.response.body<BaseResponse>().error
                    }.getOrNull()?.let {
                        ApiException(it)
                    } ?: UnknownException(error = ErrorModel("Unknown error"))
                }

                is ApiException -> {
                    throwable
                }

                else -> {
                    UnknownException(error = ErrorModel("Unknown error"))
                }
            }
            // Every caught Throwable ends up as a failed Result, so callers see no exceptions.
            return Result.failure(error)
        }
    }

}
