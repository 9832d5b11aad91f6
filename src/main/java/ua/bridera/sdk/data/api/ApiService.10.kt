package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import kotlinx.serialization.SerializationException
import ua.bridera.sdk.data.model.userCards.CreateTokenizationRequestRaw
import ua.bridera.sdk.data.model.userCards.CreateTokenizationResponseRaw
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

// Sends the tokenization session request through the HTTP client, reads the response body
// and maps any failure to the SDK's own exception types.
class ApiService(
    val endpoints: Endpoints,
    val client: HttpClient
) {
    /**
     * Every Throwable is caught, so failures come back as Result.failure.
     */
    suspend fun createTokenizationSession(
        raw: CreateTokenizationRequestRaw,
        sign: String
    ): Result<CreateTokenizationResponseRaw> {
        return try {
            val httpResponse: HttpResponse = client.post {
                url(endpoints.merchant("api/merchant/tokenCard/create"))
                setBody(raw)
                header("Sign", sign)
                contentType(ContentType.Application.Json)
                // Removing first leaves a single Accept value, even if the client adds its own by
                // default.
                headers.remove(HttpHeaders.Accept)
                headers[HttpHeaders.Accept] = ContentType.Application.Json.toString()
            }
            // An empty body can't be turned into a response model
            val contentLength = httpResponse.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            if (contentLength == 0L) {
                // No branch below matches NullPointerException, so an empty body ends as
                // UnknownException. A missing or non-numeric Content-Length gives -1 and the body
                // is still read.
                throw NullPointerException("null cannot be cast to non-null type ua.bridera.sdk.data.model.userCards.CreateTokenizationResponseRaw")
            }
            val response: CreateTokenizationResponseRaw = httpResponse.body()
            // An error inside an otherwise readable body is thrown here so it leaves through the
            // ApiException branch unchanged.
            response.error?.let { throw ApiException(it) }
            Result.success(response)
        } catch (e: Throwable) {
            e.printStackTrace()
            // All three timeout kinds map to the same TimeoutException.
            when (e) {
                is HttpRequestTimeoutException -> Result.failure(TimeoutException(ErrorModel("Network error occurred")))
                is ConnectTimeoutException -> Result.failure(TimeoutException(ErrorModel("Network error occurred")))
                is SocketTimeoutException -> Result.failure(TimeoutException(ErrorModel("Network error occurred")))
                is SerializationException -> Result.failure(ParseResponseException(ErrorModel("Failed to parse response")))
                is ResponseException -> {
                    // The error body may be missing or unreadable
                    val error = runCatching { e.response.body<BaseResponse>().error }.getOrNull()
                    // A null error field or an unreadable error body both give UnknownException.
                    error?.let { Result.failure(ApiException(error)) }
                        ?: Result.failure(UnknownException(ErrorModel("Unknown error")))
                }

                is ApiException -> Result.failure(e)
                else -> Result.failure(UnknownException(ErrorModel("Unknown error")))
            }
        }
    }
}
