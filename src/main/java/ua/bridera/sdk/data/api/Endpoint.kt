package ua.bridera.sdk.data.api

/** Linked to a specific base URL. */
data class Endpoint(internal val baseUrl: String)
