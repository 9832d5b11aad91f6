/*
 * Wraps each backend call in a suspend method that builds a Ktor request, executes it, reads the
 * reply and returns a Result. The request is built from endpoints plus query parameters, a Sign
 * header and a body where needed, with Content-Type and Accept forced to JSON (getReceipt uses the
 * requested type instead). The reply is deserialized, and a parsed model whose error field is set
 * becomes an ApiException. Every failure has its stack trace printed and is then mapped: timeouts
 * to TimeoutException, serialization problems to ParseResponseException, error responses to
 * ApiException when their body holds an error model, an existing ApiException unchanged, and
 * anything else to UnknownException. The methods keep no state between calls, so they need no call
 * order.
 */
package ua.bridera.sdk.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.http.contentType
import io.ktor.serialization.JsonConvertException
import java.net.SocketTimeoutException
import kotlinx.serialization.SerializationException
import ua.bridera.sdk.data.model.PanIssuerResponseRaw
import ua.bridera.sdk.data.model.SystemSettingsResponseRaw
import ua.bridera.sdk.data.model.createOrder.CreateOrderRequestRaw
import ua.bridera.sdk.data.model.createOrder.CreateOrderResponseRaw
import ua.bridera.sdk.data.model.payment.PaymentRequestRaw
import ua.bridera.sdk.data.model.payment.PaymentResponseRaw
import ua.bridera.sdk.data.model.payment.PaymentResultResponseRaw
import ua.bridera.sdk.data.model.userCards.AddCardRequestRaw
import ua.bridera.sdk.data.model.userCards.AddCardResponseRaw
import ua.bridera.sdk.data.model.userCards.CreateTokenizationRequestRaw
import ua.bridera.sdk.data.model.userCards.CreateTokenizationResponseRaw
import ua.bridera.sdk.data.model.userCards.UserCardsResponseRaw
import ua.bridera.sdk.domain.model.error.BaseResponse
import ua.bridera.sdk.domain.model.error.ErrorModel
import ua.bridera.sdk.utils.api.ApiException
import ua.bridera.sdk.utils.api.ParseResponseException
import ua.bridera.sdk.utils.api.TimeoutException
import ua.bridera.sdk.utils.api.UnknownException

/**
 * htmlClient is read only by getReceipt, and only when the requested type is text/html. Every
 * other call goes through client, and endpoints supplies every URL. No method here writes these
 * fields.
 */
internal class ApiService(
    val client: HttpClient,
    val htmlClient: HttpClient,
    val endpoints: Endpoints,
) {

    /**
     * Fetches the settings with no Sign header. Success needs a readable body whose error field is
     * null. Every failure leaves as one of TimeoutException, ParseResponseException, ApiException
     * or UnknownException.
     */
    suspend fun systemSettings(): Result<SystemSettingsResponseRaw> {
        return try {
            // The request is built first and bound to client through HttpStatement. Nothing is
            // sent until execute is called on the next step.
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
            // A missing or non-numeric header gives -1, so only an explicit zero skips body
            // reading. For example, "0" gives 0L and the throw below, while an absent header gives
            // -1L and the body is parsed.
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            val responseModel = if (contentLength == 0L) {
                // This NullPointerException matches none of the specific branches below, so an
                // empty reply ends in the else branch as UnknownException("Unknown error").
                throw NullPointerException("null cannot be cast to non-null type ua.bridera.sdk.data.model.SystemSettingsResponseRaw")
            } else {
                response.body<SystemSettingsResponseRaw>()
            }
            // A body that parses can still report an error. Throwing here sends it into the catch,
            // where the ApiException branch returns it unchanged instead of turning it into an
            // unknown error.
            responseModel.error?.let { throw ApiException(it) }
            Result.success(responseModel)
        } catch (e: Throwable) {
            e.printStackTrace()
            // The three timeout types collapse into one TimeoutException with the same message, so
            // a caller cannot tell a connect timeout from a request or socket timeout.
            val exception = when (e) {
                is HttpRequestTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is ConnectTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is SocketTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is SerializationException, is JsonConvertException -> ParseResponseException(ErrorModel("Failed to parse response"))
                is ResponseException -> {
                    // The failed response's body is read again, this time as BaseResponse.
                    // runCatching turns a body that is unreadable or not JSON into null, so such a
                    // reply yields UnknownException instead of escaping as a new exception.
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

    /**
     * Runs the same pipeline as systemSettings, but built on runCatching. It POSTs the order with
     * the Sign header, prints failures in onFailure, then rethrows them as SDK exceptions inside
     * recoverCatching, which stores the thrown value as the final failure.
     */
    suspend fun createOrder(
        raw: CreateOrderRequestRaw,
        sign: String,
    ): Result<CreateOrderResponseRaw> = runCatching {
        val httpResponse = client.post(endpoints.merchant("/api/merchant/createOrder")) {
            setBody(raw)
            header("Sign", sign)
            contentType(ContentType.Application.Json)
            headers.remove(HttpHeaders.Accept)
            headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
        }
        // An empty body cannot be read into a non-null response model
        val contentLength = httpResponse.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
        if (contentLength == 0L) {
            throw NullPointerException("null cannot be cast to non-null type ua.bridera.sdk.data.model.createOrder.CreateOrderResponseRaw")
        }
        val response: CreateOrderResponseRaw = httpResponse.body()
        // A let that throws has type Nothing, so the elvis yields response only when error is
        // null. That value becomes the successful result of runCatching.
        response.error?.let { error -> throw ApiException(error) } ?: response
    }.onFailure { t -> t.printStackTrace() }.recoverCatching { t ->
        when (t) {
            is HttpRequestTimeoutException,
            is ConnectTimeoutException,
            is SocketTimeoutException
                -> throw TimeoutException(ErrorModel("Network error occurred"))

            is SerializationException, is JsonConvertException
                -> throw ParseResponseException(ErrorModel("Failed to parse response"))


            is ResponseException -> {
                // The error body is optional; an unreadable one falls back to an unknown error
                val error = runCatching { t.response.body<BaseResponse>().error }.getOrNull()
                // Both branches throw, because throwing is how recoverCatching keeps the Result a
                // failure. Returning a value here would turn the failure into a success.
                error
                    ?.let { throw ApiException(it) }
                    ?: throw UnknownException(ErrorModel("Unknown error"))
            }


            is ApiException -> throw t

            else -> throw UnknownException(ErrorModel("Unknown error"))
        }
    }

    /**
     * This is the only call whose URL comes from endpoints.cabinet rather than endpoints.merchant.
     * The pan goes as a query parameter on a GET, and no Sign header is sent.
     */
    suspend fun getPanIssuer(pan: String): Result<PanIssuerResponseRaw> {
        val issuerUrl = endpoints.cabinet("payment-cards/issuer")
        return runCatching {
            val response = client.request {
                method = HttpMethod.Get
                url(issuerUrl)
                parameter("pan", pan)
                contentType(ContentType.Application.Json)
                headers.remove(HttpHeaders.Accept)
                headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
            }
            // A header of "0" selects the null cast below, which throws NullPointerException and
            // ends as UnknownException. An absent or unparsable header gives -1, and the body is
            // deserialized.
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            // An empty body cannot be turned into a response model
            val responseModel: PanIssuerResponseRaw =
                if (contentLength == 0L) null as PanIssuerResponseRaw else response.body()
            // The ApiException thrown here is caught by recoverCatching and rethrown as is, so the
            // caller still receives the server's own error model.
            responseModel.error?.let { throw ApiException(it) }
            responseModel
        }.recoverCatching { e ->
            e.printStackTrace()
            // Map any failure to one of the SDK's own exception types
            throw when (e) {
                is HttpRequestTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is ConnectTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is SocketTimeoutException -> TimeoutException(ErrorModel("Network error occurred"))
                is SerializationException, is JsonConvertException -> ParseResponseException(ErrorModel("Failed to parse response"))
                is ResponseException -> runCatching { e.response.body<BaseResponse>().error }
                    .getOrNull()
                    ?.let(::ApiException)
                    ?: UnknownException(ErrorModel("Unknown error"))
                is ApiException -> e
                else -> UnknownException(ErrorModel("Unknown error"))
            }
        }
    }

    /**
     * Posts a payment to the merchant endpoint and maps any failure to the matching API error.
     */
    suspend fun payment(
        paymentRequestRaw: PaymentRequestRaw,
        sign: String
    ): Result<PaymentResponseRaw> {

        // Both the try and the catch end in an explicit return, so the function's Result always
        // comes from one of those two return statements.
        try {
            val httpResponse: HttpResponse = HttpStatement(
                HttpRequestBuilder().apply {
                    method = HttpMethod.Post
                    url(endpoints.merchant("/api/merchant/payment"))
                    setBody(paymentRequestRaw)
                    header("Sign", sign)
                    contentType(ContentType.Application.Json)
                    headers.remove(HttpHeaders.Accept)
                    headers[HttpHeaders.Accept] = ContentType.Application.Json.toString()
                },
                client
            ).execute()

            // An empty body can't be read as a payment response
            val contentLength = httpResponse.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            val response = if (contentLength == 0L) {
                // Casting null to a non-null type throws NullPointerException at once. This branch
                // never yields a null model, so the error check below only ever sees a parsed
                // response.
                null as PaymentResponseRaw
            } else {
                httpResponse.body<PaymentResponseRaw>()
            }

            // A server-side error found in a successful reply is thrown so that the catch returns
            // it through its ApiException branch.
            response.error?.let { throw ApiException(error = it) }
            return Result.success(response)
        } catch (throwable: Throwable) {

            throwable.printStackTrace()

            // Each branch builds the exception rather than throwing it, and Result.failure below
            // hands it to the caller. An ApiException keeps its own error model, while a
            // NullPointerException from an empty body becomes UnknownException.
            val error = when (throwable) {
                is HttpRequestTimeoutException, is ConnectTimeoutException, is SocketTimeoutException -> {
                    TimeoutException(error = ErrorModel("Network error occurred"))
                }

                is SerializationException, is JsonConvertException -> {
                    ParseResponseException(error = ErrorModel("Failed to parse response"))
                }

                is ResponseException -> {
                    // Reading the error body can itself fail. runCatching and getOrNull turn that
                    // failure into null, and the elvis then falls back to UnknownException.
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
            return Result.failure(error)
        }
    }

    /**
     * sign is optional. When it is null, no Sign header is added at all, rather than an empty one.
     */
    suspend fun paymentResult(sign: String?): Result<PaymentResultResponseRaw> {
        return try {
            val response = client.get {
                url(endpoints.merchant("/api/payment/result"))
                if (sign != null) header("Sign", sign)
                contentType(ContentType.Application.Json)
                headers.remove(HttpHeaders.Accept)
                headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
            }

            // An empty body cannot be turned into a PaymentResultResponseRaw
            val result: PaymentResultResponseRaw = if (response.contentLength() == 0L) {
                // contentLength() is null when the header is absent, and null is not 0L, so only
                // an explicit zero reaches this cast. The cast throws NullPointerException, which
                // ends as UnknownException.
                null as PaymentResultResponseRaw
            } else {
                response.body()
            }

            // A non-null error is thrown rather than returned, so it passes through the same catch
            // and leaves as that ApiException.
            val error = result.error
            if (error == null) {
                Result.success(result)
            } else {
                throw ApiException(error)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Result.failure(
                when (e) {
                    is HttpRequestTimeoutException, is ConnectTimeoutException, is SocketTimeoutException -> TimeoutException(
                        ErrorModel("Network error occurred")
                    )

                    is SerializationException, is JsonConvertException -> ParseResponseException(ErrorModel("Failed to parse response"))

                    is ResponseException -> {
                        // Uses try/catch in place of runCatching. A failure while reading the
                        // error body and an error body whose error is null both end as
                        // UnknownException.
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

    // Receipt request: sends the call through the client matching the content type
    // and maps failures to API errors.
    suspend fun getReceipt(receiptId: Int, amount: Double, contentType: ContentType): Result<ByteArray> {
        // Only a value equal to ContentType.Text.Html selects htmlClient. Any other requested type
        // is fetched through client.
        val useHtml = contentType == ContentType.Text.Html
        val chosenClient = if (useHtml) htmlClient else client

        return runCatching {
            val statement = HttpStatement(
                HttpRequestBuilder().apply {
                    method = HttpMethod.Get
                    url(endpoints.merchant("/api/payment/getReceipt"))
                    parameter("receiptId", receiptId) // Int в query завжди string
                    parameter("amount", amount)       // Double в query завжди string
                    contentType(contentType)
                    headers.remove(HttpHeaders.Accept)
                    // Accept is set to the requested type rather than to JSON, so the reply is
                    // asked for in the same format that picked the client.
                    headers[HttpHeaders.Accept] = contentType.toString()
                },
                chosenClient
            )

            val response = statement.execute()

            // An explicit zero Content-Length means there is no body to read.
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            if (contentLength == 0L) {
                throw NullPointerException("null cannot be cast to non-null type kotlin.ByteArray")
            }

            val bytes = response.body<ByteArray>()
            // handleResult fails only for a BaseResponse that carries an error. A ByteArray is
            // never a BaseResponse, so the bytes come back as success, and getOrThrow simply
            // unwraps them.
            handleResult(bytes).getOrThrow()
        }.recoverCatching { exception ->
            exception.printStackTrace()
            // Uses the same mapping as the other calls. Each branch throws, and recoverCatching
            // stores the thrown value. The mapCatching step below runs only on success, because
            // mapCatching passes failures through untouched.
            when (exception) {
                is HttpRequestTimeoutException -> throw TimeoutException(ErrorModel(message = "Network error occurred"))
                is ConnectTimeoutException     -> throw TimeoutException(ErrorModel(message = "Network error occurred"))
                is SocketTimeoutException      -> throw TimeoutException(ErrorModel(message = "Network error occurred"))
                is SerializationException, is JsonConvertException      -> throw ParseResponseException(ErrorModel(message = "Failed to parse response"))
                is ResponseException           -> {
                    val errorModel = runCatching { exception.response.body<BaseResponse>().error }.getOrNull()
                    if (errorModel != null) {
                        throw ApiException(errorModel)
                    } else {
                        throw UnknownException(ErrorModel(message = "Unknown error"))
                    }
                }
                is ApiException -> throw exception
                else -> throw UnknownException(ErrorModel(message = "Unknown error"))
            }
        }.mapCatching { bytes ->
            // Defensive copy of the received bytes.
            bytes.copyOf()
        }
    }

    // Fails with ApiException when the response model carries an error
    private suspend inline fun <reified T : Any> handleResult(
        responseModel: T
    ): Result<T> {
        // The branch is chosen on the runtime value, not on T. Any BaseResponse with a non-null
        // error becomes failure(ApiException). Every other value, including a BaseResponse without
        // an error, becomes success.
        return when (responseModel) {
            is BaseResponse -> {
                when {
                    // error is read twice. The !! asserts it is still non-null on the second read,
                    // after the null check on the first.
                    responseModel.error != null -> Result.failure(ApiException(responseModel.error!!))
                    else -> Result.success(responseModel)
                }
            }

            else -> Result.success(responseModel)
        }
    }

    /**
     * Retrieves user cards by phone number.
     * 
     * @param phone Phone number whose saved cards are requested
     * @param sign Request signature sent in the "Sign" header
     * @return Result with UserCardsResponseRaw or error
     */
    suspend fun getUserCards(phone: String, sign: String): Result<UserCardsResponseRaw> = runCatching {
        // The phone goes as a query parameter and the signature as the Sign header of a GET. The
        // builder is kept separate and is executed through HttpStatement below.
        val builder = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            url(endpoints.merchant("/api/merchant/tokenCards/get"))
            parameter("phone", phone)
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
        // An explicit zero length makes the null cast throw NullPointerException, which
        // recoverCatching maps to UnknownException. Otherwise the JSON body is decoded into
        // UserCardsResponseRaw.
        val response: UserCardsResponseRaw =
            if (contentLength == 0L) null as UserCardsResponseRaw
            else statementResult.body<UserCardsResponseRaw>()
        
        // A reported error is thrown inside runCatching, so it becomes the failure that
        // recoverCatching rethrows unchanged through its ApiException branch.
        response.error?.let { throw ApiException(it) }
        response
    }.onFailure { it.printStackTrace() }
    .recoverCatching { throwable ->
        throw when(throwable) {
            // Timeout
            is HttpRequestTimeoutException,
            is ConnectTimeoutException,
            is SocketTimeoutException -> { TimeoutException(ErrorModel("Network error occurred")) }
            // Parse error
            is SerializationException, is JsonConvertException -> { ParseResponseException(ErrorModel("Failed to parse response")) }
            // Error status: try to read the error model from the response body
            is ResponseException -> {
                runCatching { throwable.response.body<BaseResponse>().error }.getOrNull()
                    ?.let { ApiException(it) }
                    ?: UnknownException(ErrorModel("Unknown error"))
            }
            is ApiException -> throwable
            else -> UnknownException(ErrorModel("Unknown error"))
        }
    }

    /**
     * Posts the activation body with its signature. The whole try/catch is the function's
     * expression, so each branch's Result is returned directly, without a return statement.
     */
    suspend fun addUserCards(raw: AddCardRequestRaw, sign: String): Result<AddCardResponseRaw> =
        try {
            val builder = HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(endpoints.merchant("api/merchant/tokenCard/activate"))
                setBody(raw)
                header("Sign", sign)
                contentType(ContentType.Application.Json)
                headers.remove(HttpHeaders.Accept)
                headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
            }
            val response = HttpStatement(builder, client).execute()
            // An empty body cannot be read as a response model
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            val responseModel: AddCardResponseRaw =
                if (contentLength == 0L) {
                    // Throwing inside the if keeps responseModel non-null in type. The exception
                    // matches no specific branch of the catch and ends as UnknownException.
                    throw NullPointerException("null cannot be cast to non-null type ua.bridera.sdk.data.model.userCards.AddCardResponseRaw")
                } else {
                    response.body()
                }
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
                        is SerializationException, is JsonConvertException -> ParseResponseException(ErrorModel("Failed to parse response"))
                        is ResponseException ->
                            runCatching {
                                // A failed response is decoded a second time, now as BaseResponse.
                                // If that read fails or yields no error, the chain ends in
                                // UnknownException.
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

    /**
     * The phone is part of the URL path, while the card id is sent as the CardGuid query
     * parameter. The signature is sent as the Sign header. The names come from the companion
     * object.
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
            headers.remove(HttpHeaders.Accept)
            headers[HttpHeaders.Accept] = ContentType.Application.Json.toString()
        }
        // An empty body yields no response model
        val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
        // Unlike the other calls, an explicit zero Content-Length is a success holding null, not a
        // failure. A parsed body is returned only after also has checked it, so a reply with its
        // error set fails with ApiException instead.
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

            is SerializationException, is JsonConvertException -> ParseResponseException(
                ErrorModel("Failed to parse response")
            )

            is ResponseException -> runCatching { error.response.body<BaseResponse>().error }.getOrNull()?.let {
                // The server's error model is wrapped as ApiException. Only a readable
                // BaseResponse with a non-null error reaches this point.
                ApiException(it)
            } ?: UnknownException(ErrorModel("Unknown error"))

            is ApiException -> error

            else -> UnknownException(
                ErrorModel("Unknown error")
            )
        }
    }

    /**
     * These are the header and parameter names read by deleteUserCards. The other calls write the
     * "Sign" header name inline.
     */
    companion object {
        private const val HEADER_SIGN = "Sign"
        private const val PARAM_CARD_GUID = "CardGuid"
    }

    // Sends the tokenization session request through the HTTP client, reads the response body
    // and maps any failure to the SDK's own exception types.
    suspend fun createTokenizationSession(
        raw: CreateTokenizationRequestRaw,
        sign: String
    ): Result<CreateTokenizationResponseRaw> {
        // Each catch branch returns a Result.failure itself instead of throwing, so no exception
        // leaves this method. The outcome matches the four exception types used by the other
        // calls.
        return try {
            val httpResponse: HttpResponse = client.post {
                url(endpoints.merchant("api/merchant/tokenCard/create"))
                setBody(raw)
                header("Sign", sign)
                contentType(ContentType.Application.Json)
                headers.remove(HttpHeaders.Accept)
                headers[HttpHeaders.Accept] = ContentType.Application.Json.toString()
            }
            // An empty body can't be turned into a response model
            val contentLength = httpResponse.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            // An explicit zero length throws NullPointerException before any body read. The
            // catch's else branch turns it into UnknownException.
            if (contentLength == 0L) {
                throw NullPointerException("null cannot be cast to non-null type ua.bridera.sdk.data.model.userCards.CreateTokenizationResponseRaw")
            }
            val response: CreateTokenizationResponseRaw = httpResponse.body()
            response.error?.let { throw ApiException(it) }
            Result.success(response)
        } catch (e: Throwable) {
            e.printStackTrace()
            when (e) {
                is HttpRequestTimeoutException -> Result.failure(TimeoutException(ErrorModel("Network error occurred")))
                is ConnectTimeoutException -> Result.failure(TimeoutException(ErrorModel("Network error occurred")))
                is SocketTimeoutException -> Result.failure(TimeoutException(ErrorModel("Network error occurred")))
                is SerializationException, is JsonConvertException -> Result.failure(ParseResponseException(ErrorModel("Failed to parse response")))
                is ResponseException -> {
                    // The error body may be missing or unreadable
                    val error = runCatching { e.response.body<BaseResponse>().error }.getOrNull()
                    // error is held in a local val, so the null check by let stays valid when it
                    // is passed to ApiException.
                    error?.let { Result.failure(ApiException(error)) }
                        ?: Result.failure(UnknownException(ErrorModel("Unknown error")))
                }

                is ApiException -> Result.failure(e)
                else -> Result.failure(UnknownException(ErrorModel("Unknown error")))
            }
        }
    }

    // Token card info lookup of the API service. It sends the order request with its sign,
    // reads the base response and maps failures to API errors.
    suspend fun getTokenCardInfo(orderId: String, sign: String): Result<BaseResponse> =
        runCatching {
            // The reply is read as plain BaseResponse, so a success carries only what that type
            // holds. The order id goes as a query parameter and the signature as the Sign header.
            val response = client.request {
                method = HttpMethod.Get
                url(endpoints.merchant("api/merchant/tokenCard/info"))
                parameter("orderId", orderId)
                header("Sign", sign)
                contentType(ContentType.Application.Json)
                headers.remove(HttpHeaders.Accept)
                headers.set(HttpHeaders.Accept, ContentType.Application.Json.toString())
            }
            val contentLength = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
            // An empty body cannot be turned into a response model
            val responseModel = if (contentLength == 0L) null as BaseResponse else response.body<BaseResponse>()
            // run makes the model the receiver. A set error throws ApiException, otherwise this,
            // the model itself, is the value of the block and of runCatching.
            responseModel.run {
                error?.let { throw ApiException(it) } ?: this
            }
        }.recoverCatching { throwable ->
            throwable.printStackTrace()
            // The mapped exception is thrown, so recoverCatching records it as the final failure.
            // For example, a SocketTimeoutException leaves as TimeoutException("Network error
            // occurred").
            throw when (throwable) {
                is HttpRequestTimeoutException, is ConnectTimeoutException, is SocketTimeoutException -> {
                    TimeoutException(
                        ErrorModel("Network error occurred")
                    )
                }
                is SerializationException, is JsonConvertException -> {
                    ParseResponseException(
                        ErrorModel("Failed to parse response")
                    )
                }
                is ResponseException -> {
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
