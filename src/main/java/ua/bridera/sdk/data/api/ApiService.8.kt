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
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import java.net.SocketTimeoutException

import kotlinx.serialization.SerializationException
import ua.bridera.sdk.data.model.userCards.AddCardRequestRaw
import ua.bridera.sdk.data.model.userCards.AddCardResponseRaw
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

class ApiService(
    @JvmField val client: HttpClient,
    @JvmField val endpoints: Endpoints
) {
    /**
     * Failures come back as Result.failure: timeouts as TimeoutException, parse errors as
     * ParseResponseException, server errors as ApiException, and anything else as
     * UnknownException.
     */
    suspend fun addUserCards(raw: AddCardRequestRaw, sign: String): Result<AddCardResponseRaw> =
        try {
            val builder = HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(endpoints.merchant("api/merchant/tokenCard/activate"))
                setBody(raw)
                header("Sign", sign)
                contentType(ContentType.Application.Json)
                // Removing first leaves a single JSON Accept value in place of any default.
                headers.remove(HttpHeaders.Accept)
                headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
            }
            val response = HttpStatement(builder, client).execute()
            // An empty body cannot be read as a response model
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            val responseModel: AddCardResponseRaw =
                if (contentLength == 0L) {
                    // Caught below and reported as UnknownException, so an empty body never
                    // reaches the caller as a raw NPE.
                    throw NullPointerException("null cannot be cast to non-null type ua.bridera.sdk.data.model.userCards.AddCardResponseRaw")
                } else {
                    response.body()
                }
            // A body carrying an error becomes a failure even on a success status. The
            // ApiException branch below passes it through unchanged.
            responseModel.error?.let { throw ApiException(it) }

            Result.success(responseModel)
        } catch (it: Throwable) {
            it.printStackTrace()
            Result.failure(
                exception =
                    when (it) {
                        is HttpRequestTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                        is ConnectTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                        is SocketTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                        is SerializationException -> ParseResponseException(ErrorModel("Failed to parse response"))
                        is ResponseException ->
                            runCatching {
                                // Reads the error body as BaseResponse. If reading fails or it has
                                // no error, the result falls back to UnknownException.
                                it
                                    .response
                                    .body<BaseResponse>()
                                    .error
                            }
                                .getOrNull()
                                ?.let(::ApiException)
                                ?: UnknownException(ErrorModel("Unknown error"))
                        is ApiException -> it
                        else -> UnknownException(ErrorModel("Unknown error"))
                    },
            )
        }
}
