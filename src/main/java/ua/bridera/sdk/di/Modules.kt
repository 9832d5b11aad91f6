/*
 * Wires the SDK's Koin modules, from network setup up to the screens' view models. The shared Json
 * single configures both HTTP clients, and both clients feed ApiService. MerchantRepositoryImpl
 * combines ApiService and Json with the Platform and DataStore that platformModule provides. The
 * use cases and view models are then built from the repository and the dispatcher provider. Each
 * get() is resolved by type when a definition is first created, so every module that supplies
 * these types must be loaded by then.
 */
package ua.bridera.sdk.di

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import ua.bridera.sdk.cabinetApi
import ua.bridera.sdk.data.api.ApiService
import ua.bridera.sdk.data.api.Endpoints
import ua.bridera.sdk.data.api.EndpointsImpl
import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.data.repository.MerchantRepositoryImpl
import ua.bridera.sdk.domain.payment.CreateOrderUseCase
import ua.bridera.sdk.domain.payment.GetPanIssuerUseCase
import ua.bridera.sdk.domain.payment.GetPaymentResultUseCase
import ua.bridera.sdk.domain.payment.GetReceiptHtmlUseCase
import ua.bridera.sdk.domain.payment.GetReceiptPdfUseCase
import ua.bridera.sdk.domain.payment.GetTestDataUseCase
import ua.bridera.sdk.domain.payment.GetVisaTokensUseCase
import ua.bridera.sdk.domain.payment.PaymentUseCase
import ua.bridera.sdk.domain.userCards.AddUserCardUseCase
import ua.bridera.sdk.domain.userCards.CreateCardAddingSessionUseCase
import ua.bridera.sdk.domain.userCards.DeleteUserCardUseCase
import ua.bridera.sdk.domain.userCards.GetUserCardsUseCase
import ua.bridera.sdk.merchantApi
import ua.bridera.sdk.presentation.instruments.PaymentInstrumentViewModel
import ua.bridera.sdk.presentation.paymentResult.PaymentResultViewModel
import ua.bridera.sdk.presentation.receipt.ReceiptViewModel
import ua.bridera.sdk.presentation.userCards.addCard.AddCardViewModel
import ua.bridera.sdk.presentation.userCards.cardsList.CardsListViewModel
import ua.bridera.sdk.utils.api.DispatcherProvider
import ua.bridera.sdk.utils.api.SdkDispatchers
import ua.bridera.sdk.utils.api.interceptor.SdkInterceptor
import ua.bridera.sdk.utils.api.interceptor.interceptorPlugin

/** Qualifier of the client that fetches HTML receipts. */
internal val HTML_CLIENT = named("htmlClient")

/**
 * Base URLs: the constants of BuildSettings, unless the system properties sdk.merchantApi /
 * sdk.cabinetApi name others (runs and tests point the SDK at a local gateway that way).
 */
val apiModule = module {
    single<Endpoints> {
        EndpointsImpl(
            merchantUrl = System.getProperty("sdk.merchantApi") ?: merchantApi,
            cabinetUrl = System.getProperty("sdk.cabinetApi") ?: cabinetApi,
        )
    }
    // This is the unqualified client, which a plain get() of HttpClient returns.
    single { createHttpClient(get()) }
    // The qualifier makes this a second instance of the same type, built with the same settings;
    // only get(HTML_CLIENT) reaches it, as ApiService's htmlClient does.
    single(HTML_CLIENT) { createHttpClient(get()) }
    single { ApiService(client = get(), htmlClient = get(HTML_CLIENT), endpoints = get()) }
}

val sharedModule = module {
    single {
        // ignoreUnknownKeys lets responses carry fields the models lack without failing to decode.
        // encodeDefaults writes properties even when they equal their defaults, such as a null
        // tokenCards.
        Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
        }
    }
    single<DispatcherProvider> { SdkDispatchers }
}

val repositoryModule = module {
    // One instance serves both the implementation type and MerchantRepository, because bind adds
    // the interface as a second key.
    single {
        MerchantRepositoryImpl(
            apiService = get(),
            platform = get(),
            configuredJson = get(),
            dataStore = get()
        )
    } bind MerchantRepository::class
}

val useCaseModule = module {
    // factory builds a new use case on every injection, so use cases keep no state between
    // screens.
    factory { CreateOrderUseCase(get(), get()) }
    factory { GetPanIssuerUseCase(get(), get()) }
    factory { GetPaymentResultUseCase(get(), get()) }
    factory { GetReceiptHtmlUseCase(get(), get()) }
    factory { GetReceiptPdfUseCase(get(), get(), get()) }
    factory { GetTestDataUseCase(get(), get()) }
    factory { GetVisaTokensUseCase(get(), get()) }
    factory { PaymentUseCase(get(), get()) }
    factory { AddUserCardUseCase(get(), get()) }
    factory { CreateCardAddingSessionUseCase(get(), get()) }
    factory { DeleteUserCardUseCase(get(), get()) }
    factory { GetUserCardsUseCase(get(), get()) }
}

val viewModelModule = module {
    viewModel { PaymentInstrumentViewModel(get(), get(), get(), get(), get(), get()) }
    // params.get() takes the injected parameter of the required type, so callers must pass the
    // payment result through parametersOf when they obtain this view model.
    viewModel { params -> ReceiptViewModel(getReceiptHtml = get(), getReceiptPdf = get(), paymentResult = params.get()) }
    // The args parameter is taken the same way, from the caller's parametersOf.
    viewModel { params -> AddCardViewModel(args = params.get(), getPanIssuer = get(), addUserCard = get(), createCardAddingSession = get()) }
    viewModel { CardsListViewModel(get(), get()) }
    viewModel { PaymentResultViewModel() }
}

/**
 * Both clients speak JSON through the shared Json, add the SDK headers (SdkInterceptor) and throw
 * on a non-2xx status, which ApiService turns into the SDK's errors.
 */
private fun createHttpClient(configuredJson: Json) = HttpClient(OkHttp) {
    expectSuccess = true
    install(ContentNegotiation) {
        json(configuredJson)
    }
    install(HttpTimeout) {
        // The whole request may take 60 s and the connection 30 s. A gap of more than 60 s between
        // packets also aborts the call.
        requestTimeoutMillis = 60_000
        connectTimeoutMillis = 30_000
        socketTimeoutMillis = 60_000
    }
    install(interceptorPlugin(SdkInterceptor()))
}
