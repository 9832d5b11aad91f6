package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import kotlinx.serialization.SerializationException
import ua.bridera.sdk.data.model.userCards.UserCardsResponseRaw
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

/**
 * Part of the API service class that holds the HTTP client and endpoints.
 */
class ApiService(
    val client: HttpClient,
    val endpoints: Endpoints,
) {
    /**
     * Retrieves user cards by phone number.
     * 
     * @param phone Phone number whose saved cards are requested
     * @param sign Request signature sent in the "Sign" header
     * @return Result with UserCardsResponseRaw or error
     */
    suspend fun getUserCards(phone: String, sign: String): Result<UserCardsResponseRaw> = runCatching {
        val builder = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            url(endpoints.merchant("/api/merchant/tokenCards/get"))
            // Ktor URL-encodes the phone into the query string, so a leading "+" is sent as %2B.
            parameter("phone", phone)
            // The signature is sent exactly as given and is not computed or checked here.
            header("Sign", sign)
            contentType(ContentType.Application.Json)
            
            // Replace any default Accept header with JSON only
            headers.remove(HttpHeaders.Accept)
            headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
        }

        val statement = HttpStatement(builder, client)
        val statementResult = statement.execute()

        // An empty body cannot be turned into a response model
        val contentLength = statementResult.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
        val response: UserCardsResponseRaw =
            if (contentLength == 0L) null as UserCardsResponseRaw
            else statementResult.body<UserCardsResponseRaw>()
        
        // A 2xx response can still carry an error field. It is thrown as ApiException, which
        // recoverCatching passes through unchanged rather than wrapping as unknown.
        response.error?.let { throw ApiException(it) }
        // Reached only when the response has no error field.
        response
    }.onFailure { it.printStackTrace() }
    .recoverCatching { throwable ->
        throw when(throwable) {
            // Timeout
            is HttpRequestTimeoutException,
            is ConnectTimeoutException,
            is SocketTimeoutException -> { TimeoutException(ErrorModel("Network error occurred")) }
            // Parse error
            is SerializationException -> { ParseResponseException(ErrorModel("Failed to parse response")) }
            // Error status: try to read the error model from the response body
            is ResponseException -> {
                // The error body may not parse as BaseResponse, or may have no error field. Either
                // way this yields UnknownException instead of letting a second exception escape.
                runCatching { throwable.response.body<BaseResponse>().error }.getOrNull()
                    ?.let { ApiException(it) }
                    ?: UnknownException(ErrorModel("Unknown error"))
            }
            is ApiException -> throwable
            else -> UnknownException(ErrorModel("Unknown error"))
        }
    }
}
