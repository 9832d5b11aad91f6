package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentLength
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import kotlinx.serialization.SerializationException
import ua.bridera.sdk.data.model.payment.PaymentResultResponseRaw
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
     * Failures are returned rather than thrown, as a TimeoutException, ParseResponseException,
     * ApiException or UnknownException.
     */
    suspend fun paymentResult(sign: String?): Result<PaymentResultResponseRaw> {
        return try {
            val response = client.get {
                url(endpoints.merchant("/api/payment/result"))
                // With no sign the header is left out.
                if (sign != null) header("Sign", sign)
                contentType(ContentType.Application.Json)
                // Leaves JSON as the only Accept value.
                headers.remove(HttpHeaders.Accept)
                headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
            }

            // An empty body cannot be turned into a PaymentResultResponseRaw
            val result: PaymentResultResponseRaw = if (response.contentLength() == 0L) {
                // Casting null to a non-null type throws, and the catch below turns that into
                // UnknownException.
                null as PaymentResultResponseRaw
            } else {
                response.body()
            }

            val error = result.error
            if (error == null) {
                Result.success(result)
            } else {
                // Thrown so the catch returns it unchanged through the ApiException branch.
                throw ApiException(error)
            }
        } catch (e: Throwable) {
            // Runs for every failure, including ApiException.
            e.printStackTrace()
            Result.failure(
                when (e) {
                    is HttpRequestTimeoutException, is ConnectTimeoutException, is SocketTimeoutException -> TimeoutException(
                        ErrorModel("Network error occurred")
                    )

                    is SerializationException -> ParseResponseException(ErrorModel("Failed to parse response"))

                    is ResponseException -> {
                        // Non-2xx responses may still carry an error in a BaseResponse body; a
                        // missing error or an unreadable body gives UnknownException.
                        try {
                            e.response.body<BaseResponse>().error?.let {
                                ApiException(it)
                            } ?: UnknownException(ErrorModel("Unknown error"))
                        } catch (inner: Throwable) {
                            UnknownException(ErrorModel("Unknown error"))
                        }
                    }

                    is ApiException -> e

                    else -> UnknownException(ErrorModel("Unknown error"))
                }
            )
        }
    }
}
