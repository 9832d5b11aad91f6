package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import kotlinx.serialization.SerializationException
import ua.bridera.sdk.data.model.createOrder.CreateOrderRequestRaw
import ua.bridera.sdk.data.model.createOrder.CreateOrderResponseRaw
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

internal class ApiService(
    @JvmField val client: HttpClient,
    @JvmField val endpoints: Endpoints
) {

    /**
     * Every failure is printed, then mapped to TimeoutException, ParseResponseException,
     * ApiException or UnknownException.
     */
    suspend fun createOrder(
        raw: CreateOrderRequestRaw,
        sign: String,
    ): Result<CreateOrderResponseRaw> = runCatching {
        val httpResponse = client.post(endpoints.merchant("/api/merchant/createOrder")) {
            setBody(raw)
            header("Sign", sign)
            contentType(ContentType.Application.Json)
            // Clears any Accept value already on the builder, so JSON is the only accepted type
            // sent.
            headers.remove(HttpHeaders.Accept)
            headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
        }
        // An empty body cannot be read into a non-null response model
        val contentLength = httpResponse.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
        // A missing or unparseable length becomes -1, so only an explicit zero is rejected here.
        if (contentLength == 0L) {
            // Caught by the recovery below and reported as UnknownException.
            throw NullPointerException("null cannot be cast to non-null type ua.bridera.sdk.data.model.createOrder.CreateOrderResponseRaw")
        }
        val response: CreateOrderResponseRaw = httpResponse.body()
        // A response carrying an error still fails the Result; the recovery rethrows this
        // ApiException unchanged.
        response.error?.let { error -> throw ApiException(error) } ?: response
    }.onFailure { t -> t.printStackTrace() }.recoverCatching { t ->
        when (t) {
            is HttpRequestTimeoutException,
            is ConnectTimeoutException,
            is SocketTimeoutException
                -> throw TimeoutException(ErrorModel("Network error occurred"))

            is SerializationException
                -> throw ParseResponseException(ErrorModel("Failed to parse response"))


            is ResponseException -> {
                // The error body is optional; an unreadable one falls back to an unknown error
                val error = runCatching { t.response.body<BaseResponse>().error }.getOrNull()
                // A body that parses but has a null error also yields UnknownException.
                error
                    ?.let { throw ApiException(it) }
                    ?: throw UnknownException(ErrorModel("Unknown error"))
            }


            is ApiException -> throw t

            else -> throw UnknownException(ErrorModel("Unknown error"))
        }
    }
}
