/*
 * Koin module that registers the Android-only singletons: data store, platform, toast helper,
 * Google Pay checker and a Wallet payments client.
 */
package ua.bridera.sdk.di

import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import ua.bridera.sdk.data.datastore.createDataStore
import ua.bridera.sdk.utils.AndroidToastHelper
import ua.bridera.sdk.utils.ToastHelper
import ua.bridera.sdk.utils.googlePay.GooglePayChecker

val platformModule = module {
    single {
        createDataStore(
            context = androidContext()
        )
    }
    // Bound to Platform so shared code resolves it through the interface; Koin builds singles
    // lazily, so the checker defined below is found on first use.
    single {
        AndroidPlatform(
            context = androidContext(),
            googlePayChecker = get()
        )
    } bind Platform::class
    single {
        AndroidToastHelper(androidContext())
    } bind ToastHelper::class
    single {
        GooglePayChecker(
            client = get(),
            context = androidContext()
        )
    }
    // Fixed to the production Wallet environment, so this client never targets the test
    // environment.
    single<PaymentsClient> {
        Wallet.getPaymentsClient(
            androidContext(),
            Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
        )
    }
}
