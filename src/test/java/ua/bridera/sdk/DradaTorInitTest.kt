/*
 * Checks that SDK initialisation, which SdkTest runs before each test, registers the dependencies,
 * stores the partner keys and signs gateway calls with the stored secret.
 */
package ua.bridera.sdk

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ua.bridera.sdk.data.api.ApiService
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.di.Platform
import ua.bridera.sdk.domain.userCards.GetUserCardsUseCase
import ua.bridera.sdk.presentation.userCards.cardsList.CardsListViewModel
import ua.bridera.sdk.utils.api.HandledException

class DradaTorInitTest : SdkTest() {
    /** init (run by SdkTest) starts Koin with all six modules, stores the keys, and calls are signed with them. */
    @Test fun initStartsKoinStoresKeysAndSignsCalls() {
        // Resolving each type throws if its definition is missing from the started Koin graph.
        val koin = GlobalContext.get()
        koin.get<Platform>(); koin.get<Json>(); koin.get<MerchantRepository>(); koin.get<CardsListViewModel>(); koin.get<ApiService>()
        val prefs = runBlocking { dataStore().data.first() }
        assertEquals(PARTNER_KEY, prefs[stringPreferencesKey("pref_partner_key")])
        assertEquals(PARTNER_SECRET, prefs[stringPreferencesKey("pref_partner_secret")])

        val phone = "380501112233"
        gateway.addTokenCard(phone, "4111111111111111", "1230")
        val cards = runBlocking { koin.get<GetUserCardsUseCase>()(phone) }
        // The card comes back masked, with only the first six and last four digits kept.
        assertEquals(listOf("411111******1111"), cards.getOrThrow().map { it.pan })

        // A secret the gateway does not know: the Sign no longer matches and the call is refused.
        runBlocking { dataStore().edit { it[stringPreferencesKey("pref_partner_secret")] = "wrong-secret" } }
        // The same call, made after the stored secret was changed, must now fail; this shows that
        // the secret used for signing is read from DataStore rather than kept from init.
        val refused = runBlocking { koin.get<GetUserCardsUseCase>()(phone) }
        val error = refused.exceptionOrNull()
        // The refusal must surface as a HandledException whose errorCode is SIGN_INVALID; on
        // failure, the message shows the actual error.
        assertTrue("$error", error is HandledException && (error as HandledException).errorModel.errorCode == "SIGN_INVALID")
    }
}
