/*
 * Wraps SdkInterceptor as a Ktor client plugin, routing every Send through intercept with this
 * sender.
 */
package ua.bridera.sdk.utils.api.interceptor

import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin

internal fun interceptorPlugin(
    interceptor: SdkInterceptor
) = createClientPlugin("SdkInterceptorPlugin") {
    on(Send) { requestBuilder ->
        interceptor.intercept(requestBuilder, this)
    }
}
