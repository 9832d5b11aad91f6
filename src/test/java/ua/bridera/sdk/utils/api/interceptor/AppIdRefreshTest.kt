/*
 * Runs on the SdkTest setup and its gateway. One settings call makes the SDK store an app id. The
 * gateway then forgets every app, so that stored id is rejected with APPID_NOT_FOUND. The test
 * expects the repeated call to still succeed and a different id to be stored.
 */
package ua.bridera.sdk.utils.api.interceptor

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ua.bridera.sdk.dataStore
import ua.bridera.sdk.SdkTest
import ua.bridera.sdk.data.api.ApiService
import ua.bridera.sdk.utils.getString

class AppIdRefreshTest : SdkTest() {
    @Test fun anUnknownAppIdIsReplacedByANewOneAndTheCallRetried() = runBlocking {
        val api = GlobalContext.get().get<ApiService>()
        assertTrue(api.systemSettings().getOrThrow().systemInfo!!.isNotEmpty())
        val firstAppId = dataStore().getString("pref_app_id")
        assertNotNull(firstAppId)

        gateway.forgetApps() // the gateway now answers APPID_NOT_FOUND to the stored id
        val again = api.systemSettings()
        // The Result's text is the failure message, so a failed call shows its error.
        assertTrue("$again", again.getOrThrow().systemInfo!!.isNotEmpty())
        assertNotEquals(firstAppId, dataStore().getString("pref_app_id"))
    }
}
