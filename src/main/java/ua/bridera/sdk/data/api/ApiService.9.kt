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

class ApiService(
    val client: HttpClient,
    val endpoints: Endpoints
) {

    /**
     * Succeeds with null only for a zero-length body. Every failure comes out as TimeoutException,
     * ParseResponseException, ApiException or UnknownException.
     */
    suspend fun deleteUserCards(
        phone: String,
        cardGuid: String,
        sign: String
    ): Result<BaseResponse?> = runCatching {
        val response = client.request {
            method = HttpMethod.Delete
            url(endpoints.merchant("api/merchant/tokenCards/delete/$phone"))
            parameter(PARAM_CARD_GUID, cardGuid)
            header(HEADER_SIGN, sign)
            contentType(ContentType.Application.Json)
            // Any existing Accept value is dropped first, so JSON is the only accepted type.
            headers.remove(HttpHeaders.Accept)
            headers[HttpHeaders.Accept] = ContentType.Application.Json.toString()
        }
        // An empty body yields no response model
        val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
        // A 2xx body that carries an error still fails, as ApiException. A missing or non-numeric
        // Content-Length counts as -1, so the body is still parsed.
        if (contentLength == 0L) null else response.body<BaseResponse?>()?.also {
            it.error?.let { error ->
                throw ApiException(error)
            }
        }
    }.onFailure { error ->
        error.printStackTrace()
    }.recoverCatching { error ->
        throw when (error) {
            is HttpRequestTimeoutException, is ConnectTimeoutException, is SocketTimeoutException -> TimeoutException(
                ErrorModel("Network error occurred")
            )

            is SerializationException -> ParseResponseException(
                ErrorModel("Failed to parse response")
            )

            is ResponseException -> runCatching { error.response.body<BaseResponse>().error }.getOrNull()?.let {
                // A non-2xx reply whose body holds no readable error becomes UnknownException
                // instead.
                ApiException(it)
            } ?: UnknownException(ErrorModel("Unknown error"))

            is ApiException -> error

            else -> UnknownException(
                ErrorModel("Unknown error")
            )
        }
    }

    companion object {
        private const val HEADER_SIGN = "Sign"
        private const val PARAM_CARD_GUID = "CardGuid"
    }

}
