package ua.bridera.sdk.data.api

/**
 * Each property holds a base URL for one backend; invoke joins a request path onto it.
 */
interface Endpoints {
    val merchant: Endpoint
    val cabinet: Endpoint
}
