package ua.bridera.sdk.utils.api

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dispatchers used by the SDK.
 */
object SdkDispatchers : DispatcherProvider {
    /**
     * Blocking network and disk work runs on the shared IO pool.
     */
    override fun io(): CoroutineDispatcher = Dispatchers.IO
}
