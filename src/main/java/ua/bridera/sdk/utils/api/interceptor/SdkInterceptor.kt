/*
 * Adds PartnerKey, User-Agent, AppId and PageId headers to each Ktor request it intercepts, and
 * keeps the stored app and page ids usable. The ids are read from the DataStore. When either id is
 * missing, or a response body mentions APPID_NOT_FOUND, PAGE_NOT_FOUND or PAGEID_NOT_FOUND, it
 * posts to createApp, saves the returned ids and resends the request with them. appIdMutex
 * serialises these refreshes. Each caller compares the ids it started with against the stored
 * ones, so only the first of several concurrent callers actually refreshes.
 */
package ua.bridera.sdk.utils.api.interceptor

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.body
import io.ktor.client.call.save
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.util.cio.toByteArray
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ua.bridera.sdk.data.api.Endpoints
import ua.bridera.sdk.data.api.invoke
import ua.bridera.sdk.data.model.CreateAppResponseRaw
import ua.bridera.sdk.di.Platform
import ua.bridera.sdk.utils.getString
import ua.bridera.sdk.utils.saveString

internal class SdkInterceptor : KoinComponent {
    private val endpoints: Endpoints = get()
    private val dataStore: DataStore<Preferences> = get()

    private val platform: Platform = get()

    // Synchronizes app id refresh operations
    private val appIdMutex = Mutex()

    suspend fun intercept(
        builder: HttpRequestBuilder,
        sender: Send.Sender,
    ): HttpClientCall {
        // Works on a copy, so headers added below never touch the builder passed in by the caller.
        val requestBuilder = HttpRequestBuilder().apply { takeFrom(builder) }

        // A PartnerKey the caller already set takes precedence over the stored key.
        if (!requestBuilder.headers.contains("PartnerKey")) {
            requestBuilder.header("PartnerKey", getPartnerKey())
        }

        requestBuilder.header("User-Agent", platform.userAgent)

        val (appId, pageId) = getAppIdPageId()

        // Add initial headers
        val updatedRequest = if (appId.isNullOrEmpty() || pageId.isNullOrEmpty()) {
            // The ids are read again under the lock, so a caller that waited here skips the
            // refresh if another caller stored new ids meanwhile.
            appIdMutex.withLock {
                val (newAppId, newPageId) = getAppIdPageId()
                // Nobody has stored new ids in the meantime, so fetch them
                if (appId == newAppId && pageId == newPageId) {
                    refreshAppId(sender = sender)
                }

                // Runs whether or not refreshAppId succeeded, using whatever ids are stored at
                // this moment.
                addHeaderAppIdAndPageId(requestBuilder)
            }
        } else {
            addHeaderAppIdAndPageId(requestBuilder)
        }

        // Proceed with the request
        val response = sender.proceed(updatedRequest).save()
        val responseText = response.response.bodyAsChannel().toByteArray().decodeToString()

        // This is a case-insensitive substring match anywhere in the body, regardless of status
        // code. For example, a body containing "appid_not_found" takes the retry path.
        if (!(responseText.contains("APPID_NOT_FOUND", ignoreCase = true) ||
                responseText.contains("PAGE_NOT_FOUND", ignoreCase = true) ||
                responseText.contains("PAGEID_NOT_FOUND", ignoreCase = true))
        ) {
            return response
        }

        return appIdMutex.withLock {
            val (newAppId, newPageId) = getAppIdPageId()
            // appId and pageId are the values read before sending, so a difference here means
            // another caller refreshed after this request went out.
            if (appId != newAppId || pageId != newPageId) {
                // Another caller already refreshed the app id, use the new one
                return@withLock sender.proceed(cloneWithNewAppIdAndPageId(updatedRequest))
            } else {
                // Still the same app id, so we need to refresh it
                if (refreshAppId(sender = sender)) {
                    // App id refreshed successfully, retry with the new one
                    return@withLock sender.proceed(cloneWithNewAppIdAndPageId(updatedRequest))
                }
                // If the refresh fails, the original not-found response goes back to the caller
                // rather than an exception.
                return@withLock response
            }
        }
    }

    /**
     * Reads both ids from the DataStore on every call, so every caller sees the latest saved
     * values.
     */
    private suspend fun getAppIdPageId(): Pair<String?, String?> {
        val appId = dataStore.getString("pref_app_id")
        val pageId = dataStore.getString("pref_page_id")
        return appId to pageId
    }

    private suspend fun getPartnerKey(): String? {
        return dataStore.getString("pref_partner_key")
    }

    /**
     * Builds a fresh builder for the retry instead of reusing the one already sent. Old AppId and
     * PageId headers are removed first, so the new ids replace them rather than being appended.
     */
    private suspend fun cloneWithNewAppIdAndPageId(builder: HttpRequestBuilder): HttpRequestBuilder {
        val (appId, pageId) = getAppIdPageId()
        return HttpRequestBuilder().apply {
            takeFrom(builder)
            headers.remove("AppId")
            header("AppId", appId)

            headers.remove("PageId")
            header("PageId", pageId)
        }
    }

    /**
     * Unlike cloneWithNewAppIdAndPageId, this mutates and returns the same builder it was given.
     */
    private suspend fun addHeaderAppIdAndPageId(builder: HttpRequestBuilder): HttpRequestBuilder {
        val (appId, pageId) = getAppIdPageId()
        return builder.apply {
            headers.remove("AppId")
            header("AppId", appId)

            headers.remove("PageId")
            header("PageId", pageId)
        }
    }

    /**
     * Returns true only when createApp answers 200 and the body parses as CreateAppResponseRaw;
     * only then are both ids saved.
     */
    private suspend fun refreshAppId(
        sender: Send.Sender,
    ): Boolean {
        // Create a new request for app id refresh
        val refreshRequest = HttpRequestBuilder().apply {
            url(endpoints.merchant("/api/system/createApp"))
            method = HttpMethod.Post
            header("PartnerKey", getPartnerKey())
            // Ktor per-request limits: 10 s for the whole request, 5 s to connect and 10 s between
            // socket reads or writes.
            timeout {
                requestTimeoutMillis = 10000
                connectTimeoutMillis = 5000
                socketTimeoutMillis = 10000
            }
        }

        // Execute the refresh request directly (no recursive intercept)
        val response = withTimeoutOrNull(timeMillis = 15000) {
            // A 15 s coroutine timeout wraps the call; on expiry the result is null, which fails
            // the status check below.
            sender.proceed(refreshRequest).response
        }

        if (response?.status == HttpStatusCode.OK) {
            // A body that cannot be deserialized counts as a failed refresh instead of throwing.
            val callResponse = runCatching {
                response.body<CreateAppResponseRaw>()
            }.getOrNull()

            if (callResponse == null) {
                return false
            }

            dataStore.saveString("pref_app_id", callResponse.appId)
            dataStore.saveString("pref_page_id", callResponse.pageId)
            return true
        }
        return false
    }
}
