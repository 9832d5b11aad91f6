package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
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

// Token card info lookup of the API service. It sends the order request with its sign,
// reads the base response and maps failures to API errors.
internal class ApiService(
    private val client: HttpClient,
    private val endpoints: Endpoints,
) {
    /**
     * Succeeds only when the body parses and carries no error; every other outcome is a failure
     * holding one of the exception types below.
     */
    suspend fun getTokenCardInfo(orderId: String, sign: String): Result<BaseResponse> =
        runCatching {
            val response = client.request {
                method = HttpMethod.Get
                url(endpoints.merchant("api/merchant/tokenCard/info"))
                parameter("orderId", orderId)
                header("Sign", sign)
                contentType(ContentType.Application.Json)
                // Removing first leaves a single JSON Accept value in place of any default.
                headers.remove(HttpHeaders.Accept)
                headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
            }
            // A missing or non-numeric header gives -1, so the body is still read.
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            // An empty body cannot be turned into a response model
            val responseModel = if (contentLength == 0L) null as BaseResponse else response.body<BaseResponse>()
            responseModel.run {
                // An error inside a successful body becomes ApiException, which is passed through
                // unchanged below.
                error?.let { throw ApiException(it) } ?: this
            }
        }.recoverCatching { throwable ->
            throwable.printStackTrace()
            throw when (throwable) {
                is HttpRequestTimeoutException, is ConnectTimeoutException, is SocketTimeoutException -> {
                    TimeoutException(
                        ErrorModel("Network error occurred")
                    )
                }
                is SerializationException -> {
                    ParseResponseException(
                        ErrorModel("Failed to parse response")
                    )
                }
                is ResponseException -> {
                    // A non-2xx body may still hold the API error; if it can't be read or has
                    // none, UnknownException is used.
                    runCatching { throwable.response.body<BaseResponse>().error }.getOrNull()?.let {
                        ApiException(it)
                    } ?: UnknownException(ErrorModel("Unknown error"))
                }
                is ApiException -> throwable
                else -> {
                    UnknownException(
                        ErrorModel("Unknown error")
                    )
                }
            }
        }
}
