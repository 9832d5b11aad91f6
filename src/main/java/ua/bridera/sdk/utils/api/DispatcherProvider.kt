/*
 * Abstracts the I/O coroutine dispatcher; SdkDispatchers returns Dispatchers.IO.
 */
package ua.bridera.sdk.utils.api

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun io(): CoroutineDispatcher
}
