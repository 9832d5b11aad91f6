/*
 * Sends the request through the given sender, returning its response, or null instead of
 * propagating anything thrown.
 */
package ua.bridera.sdk.utils.api.interceptor

import io.ktor.client.plugins.api.Send
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse

internal suspend fun refreshAppIdResponse(
    sender: Send.Sender,
    refreshRequest: HttpRequestBuilder
): HttpResponse? {
    return runCatching { sender.proceed(refreshRequest).response }.getOrNull()
}
