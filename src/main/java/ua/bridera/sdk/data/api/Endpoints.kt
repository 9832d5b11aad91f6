package ua.bridera.sdk.data.api

/**
 * Each property holds a base URL for one backend; invoke joins a request path onto it.
 */
interface Endpoints {
    val merchant: Endpoint
    val cabinet: Endpoint
}

/**
 * Endpoints over fixed base URLs (given without a trailing slash).
 */
internal class EndpointsImpl(merchantUrl: String, cabinetUrl: String) : Endpoints {
    override val merchant = Endpoint(merchantUrl)
    override val cabinet = Endpoint(cabinetUrl)
}
