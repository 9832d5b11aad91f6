package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import kotlinx.serialization.SerializationException
import ua.bridera.sdk.data.model.PanIssuerResponseRaw
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

internal class ApiService(
    private val client: HttpClient,
    private val endpoints: Endpoints
) {

    /**
     * Never throws a network or parse error; a failure is a Result holding TimeoutException,
     * ParseResponseException, ApiException or UnknownException.
     */
    suspend fun getPanIssuer(pan: String): Result<PanIssuerResponseRaw> {
        val issuerUrl = endpoints.cabinet("payment-cards/issuer")
        return runCatching {
            val response = client.request {
                method = HttpMethod.Get
                url(issuerUrl)
                parameter("pan", pan)
                contentType(ContentType.Application.Json)
                // Any default Accept value is dropped first so the request asks only for JSON.
                headers.remove(HttpHeaders.Accept)
                headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
            }
            // A missing or non-numeric Content-Length becomes -1, so only an explicit zero takes
            // the empty-body branch, which then ends as UnknownException.
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            // An empty body cannot be turned into a response model
            val responseModel: PanIssuerResponseRaw =
                if (contentLength == 0L) null as PanIssuerResponseRaw else response.body()
            // A 2xx body can still carry an error field; it is thrown here so the mapping below
            // passes it on unchanged as ApiException.
            responseModel.error?.let { throw ApiException(it) }
            responseModel
        }.recoverCatching { e ->
            e.printStackTrace()
            // Map any failure to one of the SDK's own exception types
            throw when (e) {
                is HttpRequestTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is ConnectTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is SocketTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is SerializationException -> ParseResponseException(ErrorModel("Failed to parse response"))
                is ResponseException -> runCatching { e.response.body<BaseResponse>().error }
                    .getOrNull()
                    ?.let(::ApiException)
                    ?: UnknownException(ErrorModel("Unknown error"))
                is ApiException -> e
                else -> UnknownException(ErrorModel("Unknown error"))
            }
        }
    }
}
