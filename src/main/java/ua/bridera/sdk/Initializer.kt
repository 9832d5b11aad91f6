/*
 * Registers the SDK's six Koin modules and stores the partner credentials. init either starts Koin
 * with those modules or, if Koin is already running, adds them to it. It then resolves a
 * preferences DataStore from Koin's root scope and writes the secret, the partner key and the
 * optional Apple Pay merchant id to it in the background.
 */
package ua.bridera.sdk

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import ua.bridera.sdk.di.apiModule
import ua.bridera.sdk.di.platformModule
import ua.bridera.sdk.di.repositoryModule
import ua.bridera.sdk.di.sharedModule
import ua.bridera.sdk.di.useCaseModule
import ua.bridera.sdk.di.viewModelModule
import ua.bridera.sdk.utils.getKoinSafely
import ua.bridera.sdk.utils.isKoinInitialized
import ua.bridera.sdk.utils.saveString

object Initializer {

    @OptIn(KoinInternalApi::class)
    fun init(
        config: (KoinApplication.() -> Unit)? = null,
        secret: String,
        partnerKey: String,
        applePayMerchantId: String? = null
    ) {
        // The config block is applied only in the startKoin branch; when Koin is already running,
        // the modules are added to it and config is never invoked.
        isKoinInitialized().let { isInitialized ->
            if (isInitialized) {
                loadKoinModules(listOf(
                    platformModule,
                    sharedModule,
                    repositoryModule,
                    useCaseModule,
                    viewModelModule,
                    apiModule
                ))
            } else {
                startKoin {
                    config?.invoke(this)
                    modules(
                        platformModule,
                        sharedModule,
                        repositoryModule,
                        useCaseModule,
                        viewModelModule,
                        apiModule
                    )
                }
            }
        }

        val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        // This lookup needs a running Koin, which the branch above ensures on either path.
        val dataStore: DataStore<Preferences> = getKoinSafely().scopeRegistry.rootScope.get()

        // The writes run asynchronously, so init returns before they finish, and a read made right
        // after init may not see the values yet.
        coroutineScope.launch(Dispatchers.IO) {
            dataStore.saveString("pref_partner_secret", secret)
            dataStore.saveString("pref_partner_key", partnerKey)
            applePayMerchantId?.let {
                dataStore.saveString("pref_apple_merchant_id", it)
            }
        }
    }
}
