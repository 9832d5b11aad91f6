package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import kotlinx.serialization.SerializationException
import ua.bridera.sdk.data.model.SystemSettingsResponseRaw
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

internal class ApiService(
    val client: HttpClient,
    val htmlClient: HttpClient,
    val endpoints: Endpoints,
) {

    /**
     * Every Throwable raised here is returned as Result.failure wrapping one of the SDK exception
     * types.
     */
    suspend fun systemSettings(): Result<SystemSettingsResponseRaw> {
        return try {
            val httpStatement = HttpStatement(
                HttpRequestBuilder().apply {
                    method = HttpMethod.Get
                    url(endpoints.merchant("/api/system/settings"))
                    contentType(ContentType.Application.Json)
                    // Replace any default Accept header with the request content type
                    headers.remove(HttpHeaders.Accept)
                    headers[HttpHeaders.Accept] = ContentType.Application.Json.toString()
                },
                client,
            )
            val response = httpStatement.execute()
            // A missing or non-numeric Content-Length yields -1, so only an explicit zero skips
            // reading the body.
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            val responseModel = if (contentLength == 0L) {
                // An empty body is reported as a NullPointerException, which the catch below maps
                // to UnknownException.
                throw NullPointerException("null cannot be cast to non-null type ua.bridera.sdk.data.model.SystemSettingsResponseRaw")
            } else {
                response.body<SystemSettingsResponseRaw>()
            }
            // A body carrying an error field is a failure even when the HTTP status succeeded; the
            // catch passes this ApiException through unchanged.
            responseModel.error?.let { throw ApiException(it) }
            Result.success(responseModel)
        } catch (e: Throwable) {
            e.printStackTrace()
            val exception = when (e) {
                is HttpRequestTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is ConnectTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is SocketTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is SerializationException -> ParseResponseException(ErrorModel("Failed to parse response"))
                is ResponseException -> {
                    // The error body may not parse as BaseResponse or may hold no error; either
                    // case falls back to UnknownException instead of rethrowing.
                    val responseError = runCatching { e.response.body<BaseResponse>().error }.getOrNull()
                    responseError?.let { ApiException(it) }
                        ?: UnknownException(ErrorModel("Unknown error"))
                }

                is ApiException -> e
                else -> UnknownException(ErrorModel("Unknown error"))
            }
            Result.failure(exception)
        }
    }

}
